/*
 * Holds the current hot-sale activity from the user info in static state and answers whether goods
 * need buying or shipping, whether a role may buy, and how many privileges a selection earns.
 * setUserInfo must run first: it stores the activity and parses its JSON fields into the
 * needed-goods list and id map, the activity-goods list, the step list and the blocked-role set,
 * and while no activity is stored the activity checks return false or 0. fitKillActGoods filters a
 * selection against the needed-goods map, scores it through getScore and diguiScore, which apply
 * the steps from the largest threshold down, and shows a hint popup. The remaining helpers turn
 * goods and ListNumVo counts into lists and maps.
 */
package com.telvivo.lady.beauty.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.KillActVo;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.lady.beauty.model.bean.GoodVo;
import com.telvivo.lady.beauty.model.bean.ListNumVo;
import com.telvivo.lady.beauty.model.bean.StepSpVo;
import com.telvivo.lady.beauty.ui.dialog.SecondKillSpHintPop;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 爆款活动
 */
public class ActKillGoodUtil {

    /**
     * 获取活动标识
     *
     * @return
     */
    public static String getActKillId() {
        // Returns null rather than an empty string when no activity is stored, otherwise the
        // numeric id as text.
        if (mKillActVo == null) {
            return null;
        }
        return mKillActVo.id + "";
    }

    /**
     * Shared by every method and every instance; replaced on each setUserInfo call, with null
     * meaning no activity.
     */
    private static KillActVo mKillActVo;
    static private List<GoodVo> needGoodList = new ArrayList<>();
    /**
     * Keyed by GoodVo.id; hasKillActGood and the ac_type 2 branch look goods up here, and when the
     * parsed list repeats an id the last entry wins.
     */
    static private Map<Integer, GoodVo> needGoodMap = new HashMap<>();
    //no_buy_role_types 不能购买商品的职位
    static private Set<Float> noBuyRoleSet = new HashSet<>();

    static private List<GoodVo> activityGoodList = new ArrayList<>();
    /**
     * Privilege steps; setUserInfo sorts them by ascending limitNum, but getScore re-sorts this
     * same list in place into descending order, so the order depends on which of the two ran last.
     */
    static private List<StepSpVo> stepList = new ArrayList<>();

    public static void setUserInfo(UserInfoBean userInfoBean) {
        // A null activity clears every cached collection, so later checks find no goods and no
        // blocked roles.
        mKillActVo = userInfoBean.activity;
        if (mKillActVo == null) {
            needGoodList.clear();
            needGoodMap.clear();

            activityGoodList.clear();
            stepList.clear();
            noBuyRoleSet.clear();
            return;
        }

        if (!TextUtils.isEmpty(mKillActVo.no_buy_role_types)) {
            String[] splitTypes = mKillActVo.no_buy_role_types.split(",");
            noBuyRoleSet.clear();
            for (String splitType : splitTypes) {
                // Each comma-separated entry goes through DateUtil.isFloat before it is stored, so
                // hasNoBuyRole matches on that float value, not on the raw text.
                noBuyRoleSet.add(DateUtil.isFloat(splitType));
            }
        }

        Type type = new TypeToken<List<GoodVo>>() {
        }.getType();
        // need_good_ids holds a JSON array of GoodVo objects; Gson returns null for null or empty
        // input, which leaves the caches below empty.
        List<GoodVo> goodVos = Gsons.get().fromJson(mKillActVo.need_good_ids, type);
        // The list and the map are always cleared, and only refilled when parsing yields a list.
        needGoodList.clear();
        needGoodMap.clear();
        if (goodVos != null) {
            needGoodList.addAll(goodVos);
            for (GoodVo goodVo : goodVos) {
                needGoodMap.put(goodVo.id, goodVo);
            }
        }

        Type typeActGood = new TypeToken<List<GoodVo>>() {
        }.getType();
        List<GoodVo> goodVosActGoods = Gsons.get().fromJson(mKillActVo.activity_good_ids, typeActGood);
        activityGoodList.clear();
        if (goodVosActGoods != null) {
            activityGoodList.addAll(goodVosActGoods);
        }

        Type typeSteps = new TypeToken<List<StepSpVo>>() {
        }.getType();
        List<StepSpVo> stepSpVos = Gsons.get().fromJson(mKillActVo.steps, typeSteps);
        if (stepSpVos != null) {
            stepList.clear();
            if (stepSpVos != null) {
                stepList.addAll(stepSpVos);

                //升序排序
                Collections.sort(stepList, new Comparator<StepSpVo>() {
                    @Override
                    public int compare(StepSpVo o1, StepSpVo o2) {
                        // Subtracting the thresholds gives ascending limitNum, e.g. 5 before 10.
                        return o1.limitNum - o2.limitNum;
                    }
                });

            }
        }
    }

    /**
     * 是否有活动需要购买的商品
     *
     * @return
     */
    public static boolean hasKillActGoodBuy() {
        if (mKillActVo == null) {
            return false;
        }

        // 是否需要购进
        if (mKillActVo.info_type == 1) {
            return false;
        }

        // info_type 1 is the shipping kind of activity, so buying applies only to the other types
        // and only while the device clock in milliseconds has not passed end_time.
        long curTime = System.currentTimeMillis();

        if (curTime > mKillActVo.end_time) {
            return false;
        }

        return true;
    }


    /**
     * 是否有需要购买的商品
     *
     * @param goodId
     * @return
     */
    public static boolean hasKillActGood(int goodId) {
        if (mKillActVo == null) {
            return false;
        }

        // Checks only membership in the parsed needed-goods map; neither the activity type nor
        // end_time matters here.
        if (needGoodMap.containsKey(goodId)) {
            return true;
        }
        return false;
    }

    /**
     * Combines the buy check above with the per-good lookup: true only for a stored, non-shipping
     * activity that hasn't ended and that lists this goodId.
     */
    public static boolean hasKillActGoodBuy(int goodId) {
        if (mKillActVo == null) {
            return false;
        }

        // 是否需要购进
        if (mKillActVo.info_type == 1) {
            return false;
        }

        long curTime = System.currentTimeMillis();

        if (curTime > mKillActVo.end_time) {
            return false;
        }

        if (needGoodMap.containsKey(goodId)) {
            return true;
        }
        return false;
    }

    /**
     * 是否有活动需要发货的商品
     *
     * @return
     */
    public static boolean hasKillActGoodSend() {
        // True exactly when info_type is 1; unlike the buy checks, end_time is not consulted.
        if (mKillActVo == null) {
            return false;
        }

        // 是否需要发货
        if (mKillActVo.info_type == 1) {
            // 是，需要发货
        } else {
            return false;
        }

        return true;
    }

    /**
     * 是否有活动需要发货的商品
     *
     * @param goodId
     * @return
     */
    public static boolean hasKillActGoodSend(int goodId) {
        if (mKillActVo == null) {
            return false;
        }

        // 是否需要发货
        if (mKillActVo.info_type == 2
                || mKillActVo.info_type == 3) {
            // 否，不需要发货
            return false;
        }

        // Reached for any info_type other than 2 or 3, so a type outside 1 to 3 also counts as
        // shipping here; end_time is not consulted.
        if (needGoodMap.containsKey(goodId)) {
            return true;
        }
        return false;
    }


    /**
     * 当前角色是否有权限购买
     *
     * @return
     */
    public static boolean hasNoBuyRole(float type) {
        // Matches by Float equality against the set built in setUserInfo; the set is empty when
        // setUserInfo last saw no activity.
        return noBuyRoleSet.contains(type);
    }

    public int getAcType() {
        if (mKillActVo == null) {
            return 0;
        }
        // 0 when no activity is stored; fitKillActGoods handles 1 (step-based privileges) and 2
        // (per-good buy ratios).
        return mKillActVo.ac_type;
    }


    /**
     * Totals from the last fitKillActGoods call; they live on the instance, while the activity
     * data is static.
     */
    int mCountAll;
    float mPriceAll;
    int mScoreAll;
    public boolean fitKillActGoods(Context context, List<GoodVo> selectGoodList, View.OnClickListener onClickListener) {
        if (mKillActVo == null) {
            return false;
        }

        long curTime = System.currentTimeMillis();

        if (curTime > mKillActVo.end_time) {
            return false;
        }

        // Only the count and the price are reset here; mScoreAll is overwritten by getScore in the
        // ac_type 1 branch.
        mCountAll = 0;
        mPriceAll = 0;
        if (mKillActVo.ac_type == 1) {
            //条件 1
            List<GoodVo> fitSelectGoodList = new ArrayList<>();
            for (GoodVo goodVo : selectGoodList) {
                if (hasKillActGood(goodVo.id)) {
                    mCountAll += goodVo.num;
                    // proxy_price is text turned into a number by DateUtil.isFloat; the summed
                    // amount only feeds the info_type 3 message.
                    mPriceAll += goodVo.num * DateUtil.isFloat(goodVo.proxy_price);
                    fitSelectGoodList.add(goodVo);
                }
            }
            if (fitSelectGoodList.size() == 0) {
                return false;
            }
            mScoreAll = getScore(fitSelectGoodList);
            // A zero score means the selection reaches no step, so no popup is shown and false is
            // returned.
            if (mScoreAll == 0) {
                return false;
            }

            String title;
            String descrip;
            // info_type picks the wording: 1 reports shipped units, 2 bought units, 3 the bought
            // amount through F.getPriceFormat; any other type shows nothing but still returns
            // true.
            if (mKillActVo.info_type == 1) {
                descrip = "发货" + mCountAll + "件商品，将获得特权";
                title = "继续发货";

                new XPopup.Builder(context)
                        .hasShadowBg(true)
                        .asCustom(new SecondKillSpHintPop(context, mScoreAll + "", descrip, title, onClickListener))
                        .show();
            } else if (mKillActVo.info_type == 2) {
                descrip = "购进" + mCountAll + "件商品，将获得特权";
                title = "继续购进";

                new XPopup.Builder(context)
                        .hasShadowBg(true)
                        .asCustom(new SecondKillSpHintPop(context, mScoreAll + "", descrip, title, onClickListener))
                        .show();
            } else if (mKillActVo.info_type == 3) {
                descrip = "购进金额" + F.getPriceFormat(mPriceAll) + "元，将获得特权";
                title = "继续购进";

                new XPopup.Builder(context)
                        .hasShadowBg(true)
                        .asCustom(new SecondKillSpHintPop(context, mScoreAll + "", descrip, title, onClickListener))
                        .show();
            }
        } else if (mKillActVo.ac_type == 2) {
            List<GoodVo> fitSelectGoodList = new ArrayList<>();
            for (GoodVo goodVo : selectGoodList) {
                if (hasKillActGood(goodVo.id)) {
                    fitSelectGoodList.add(goodVo);
                }
            }
            if (fitSelectGoodList.size() == 0) {
                return false;
            }
            String title = "";
            String descrip = "";
            if (mKillActVo.info_type == 2) {
                for (GoodVo goodVo : fitSelectGoodList) {
                    GoodVo itemGoodVo = needGoodMap.get(goodVo.id);
                    // Integer division gives whole privileges per good, e.g. 7 selected with
                    // buyNum 3 yields 2; the map entry exists because hasKillActGood filtered on
                    // the same key.
                    int rate = goodVo.num / itemGoodVo.buyNum;
                    if (rate > 0) {
                        descrip += String.format("购买 '%s' 商品%s件，送%s个特权\n", goodVo.good_name, goodVo.num, rate + "");
                    }
                }
                // Empty when no good reaches its buyNum, e.g. 2 selected with buyNum 3, so no
                // popup is shown.
                if (TextUtils.isEmpty(descrip)) {
                    return false;
                }
                title = "继续购进";

                new XPopup.Builder(context)
                        .hasShadowBg(true)
                        .asCustom(new SecondKillSpHintPop(context, "", descrip, title, onClickListener))
                        .show();
            }
        }

        // Reached after a popup, or without one for ac_type 2 with an info_type other than 2 and
        // for ac_type values other than 1 and 2.
        return true;
    }


    /**
     * 获取总共获得特权数
     *
     * @param selectGoodList
     * @return
     */
    int mLimitNumAll;
    int mSendNumAll;
    /**
     * Turns a selection into a threshold value, units for info_type 1 or 2 and whole currency for
     * 3, then walks the steps from the largest limitNum down and returns the privileges collected
     * in mSendNumAll. Needs a stored activity because it reads mKillActVo.info_type;
     * fitKillActGoods calls it only after its own null check.
     */
    public int getScore(List<GoodVo> selectGoodList) {
        if (selectGoodList == null) {
            return 0;
        }

        mLimitNumAll = 0;
        mSendNumAll = 0;
        float priceAll = 0;

        for (GoodVo goodVo : selectGoodList) {
            // 是否需要发货
            if (mKillActVo.info_type == 1
                    || mKillActVo.info_type == 2) {
                mLimitNumAll += goodVo.num;
            } else if (mKillActVo.info_type == 3) {
                // For info_type 3 the threshold is money. The amounts are summed as a float and
                // the total is truncated once after the loop.
                priceAll += goodVo.num * DateUtil.isFloat(goodVo.proxy_price);
            }
        }
        // For info_type 1 or 2 priceAll stays 0; for 3, amounts summing to 22.8 add 22.
        mLimitNumAll += (int) priceAll;
        if (stepList == null) {
            return 0;
        }

        //降序排序
        Collections.sort(stepList, new Comparator<StepSpVo>() {
            @Override
            public int compare(StepSpVo o1, StepSpVo o2) {
                // The negated difference sorts descending, so the largest threshold is used first.
                return 0 - (o1.limitNum - o2.limitNum);
            }
        });
        // The return value is always 0 and is ignored; the result is what diguiScore added to
        // mSendNumAll.
        diguiScore(stepList, 0, mLimitNumAll);


        return mSendNumAll;
    }


    /**
     * 递归
     *
     * @param stepList
     * @param index
     * @param limitNum
     * @return
     */
    public int diguiScore(List<StepSpVo> stepList, int index, int limitNum) {
        // Stops past the last step; the running total lives in mSendNumAll, not in the return
        // value.
        if (index > stepList.size() - 1) {
            return 0;
        }

        StepSpVo stepSpVo = stepList.get(index);
        int sLimitNum = stepSpVo.limitNum;
        int sSendNum = stepSpVo.sendNum;

        if (limitNum >= sLimitNum) {
            // Uses each step as many times as it fits and passes only the remainder on. With steps
            // (10 gives 3) and (5 gives 1) and a total of 23: 23/10 = 2 adds 6 and leaves 3, which
            // is below 5, so the result is 6.
            int rate = limitNum / sLimitNum;
            mSendNumAll += rate * sSendNum;

            int leftLimitNum = limitNum - sLimitNum * rate;

            return diguiScore(stepList, index + 1, leftLimitNum);
        }
        return diguiScore(stepList, index + 1, limitNum);
    }


    /**
     * 获取真实数据
     *
     * @param filterZero 是否过滤0数值
     * @return
     */
    public List<GoodVo> getListNumGoods(List<GoodVo> listNumGoods, List<ListNumVo> listNums, boolean filterZero) {
        // Without filtering, listNums is ignored and each entry's buyGoodId, buyPic, buyGoodName
        // and buyNum become the id, picture, name and quantity of a new GoodVo.
        if (!filterZero) {
            List<GoodVo> realListGoods = new ArrayList<>();
            for (GoodVo sListNumGood : listNumGoods) {
                GoodVo listNumGood = new GoodVo();
                listNumGood.id = sListNumGood.buyGoodId;
                listNumGood.list_pic = sListNumGood.buyPic;
                listNumGood.good_name = sListNumGood.buyGoodName;
                listNumGood.num = sListNumGood.buyNum;
                listNumGood.proxy_price = sListNumGood.proxy_price;
                realListGoods.add(listNumGood);
            }
            return realListGoods;
        }

        Map<Integer, GoodVo> realGoodMap = new HashMap<>();

        for (GoodVo sListNumGood : listNumGoods) {
            // Indexed by buyGoodId; when ids repeat, the last entry wins.
            realGoodMap.put(sListNumGood.buyGoodId, sListNumGood);
        }

        List<GoodVo> realListGoods = new ArrayList<>();
        if (listNums != null) {
            for (ListNumVo listNumVo : listNums) {
                // Zero counts are skipped, and so are counts whose goodId has no source entry or
                // whose source has no buyPic; the quantity comes from listNums, not from buyNum.
                if (filterZero && listNumVo.num == 0) {
                    continue;
                }

                GoodVo goodVo = realGoodMap.get(listNumVo.goodId);
                if (goodVo != null && !TextUtils.isEmpty(goodVo.buyPic)) {
                    GoodVo listNumGood = new GoodVo();
                    listNumGood.id = listNumVo.goodId;
                    listNumGood.list_pic = goodVo.buyPic;
                    listNumGood.good_name = goodVo.buyGoodName;
                    listNumGood.num = listNumVo.num;
                    listNumGood.proxy_price = goodVo.proxy_price;
                    realListGoods.add(listNumGood);
                }
            }
        }
        return realListGoods;
    }

    /**
     * 获取当地数据
     *
     * @param listNums
     * @return
     */
    public Map<Integer, ListNumVo> getListNumMap(List<ListNumVo> listNums) {
        Map<Integer, ListNumVo> listNumMap = new HashMap<>();

        if (listNums != null) {
            for (ListNumVo listNumVo : listNums) {
                // Zero counts are left out, and a repeated goodId keeps the last entry.
                if (listNumVo.num == 0) {
                    continue;
                }
                listNumMap.put(listNumVo.goodId, listNumVo);
            }
        }

        return listNumMap;
    }
}
