/*
 * Shows the logged-in user's sales indicators for a chosen month or quarter. loadData asks the
 * appointer for shop-center data. respShopCenter stores the monthly and quarterly entries, sets
 * the starting year and month, uses the role to decide which period controls and province panel
 * appear, and requests the month's scores. Those scores arrive in respScoreUserList, which fills
 * the labels and totals. mYear and mMonth hold the selected period and are shared by updateMonth,
 * updateSeason and the wheel dialog; initView must run before any response, since every handler
 * writes to the views it finds.
 */
package com.telvivo.lady.beauty.ui.team;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CheckDetailVO;
import com.telvivo.lady.beauty.model.bean.ShopCenterVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.WheelTwoItemDialog;
import com.cncoderx.wheelview.Wheel3DView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MineIndicatorFragment extends LadyBaseFragment {

    public static MineIndicatorFragment newInstance() {
        return new MineIndicatorFragment();
    }

    private Calendar calendar = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is passed to the base class in place of container, and the view
        // returned is whatever the base class builds from it.
        View view = inflater.inflate(R.layout.fragment_mine_indicator, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        tv_breaf = Views.find(view, R.id.tv_breaf);

        tv_month_info = Views.find(view, R.id.tv_month_info);

        tv_money_finish_tag = Views.find(view, R.id.tv_money_finish_tag);
        tv_money_finish = Views.find(view, R.id.tv_money_finish);

        tv_money_target_tag = Views.find(view, R.id.tv_money_target_tag);
        tv_money_target = Views.find(view, R.id.tv_money_target);

        tv_money_finish_all_tag = Views.find(view, R.id.tv_money_finish_all_tag);
        tv_money_finish_all = Views.find(view, R.id.tv_money_finish_all);

        tv_invite_finish_tag = Views.find(view, R.id.tv_invite_finish_tag);
        tv_invite_finish = Views.find(view, R.id.tv_invite_finish);

        tv_invite_finish_tag2 = Views.find(view, R.id.tv_invite_finish_tag2);
        tv_invite_finish2 = Views.find(view, R.id.tv_invite_finish2);

        // The single-month label and the month/quarter radio group stay invisible until
        // respShopCenter knows the role and shows one of them.
        tv_month = view.findViewById(R.id.tv_month);
        tv_month.setVisibility(View.INVISIBLE);

        rg_month = view.findViewById(R.id.rg_month);
        rg_month.setVisibility(View.INVISIBLE);
        rb_yue = view.findViewById(R.id.rb_yue);

        // Tapping the period text opens the picker for year plus month, or year plus quarter.
        Views.find(view, R.id.tv_month_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataWheelDialog();
            }
        });

        rl_invite = Views.find(view, R.id.rl_invite);
        rl_invite2 = Views.find(view, R.id.rl_invite2);
        ll_province = Views.find(view, R.id.ll_province);

    }

    private MineIndicatorAppointer appointer = new MineIndicatorAppointer(this);

    /**
     * Formats the year with the default locale and turns that text into an int through
     * DateUtil.isInteger.
     */
    public int getCurrentYear(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String yearStr = simpleDateFormat.format(date);
        return DateUtil.isInteger(yearStr);
    }

    public String getCurrentDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        return simpleDateFormat.format(date);
    }

    public String getCurrentDate2(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        return simpleDateFormat.format(date);
    }

    /**
     * Looks up the quarter name in season_array at the quarter number minus one, so the array
     * needs at least four entries; month 8 gives quarter 3 and index 2.
     */
    public String getSeasonStr(int month) {
        int season = getSeason(month);
        String[] seasonArr = getResources().getStringArray(R.array.season_array);
        return seasonArr[season - 1];
    }

    /**
     * Maps a month to the first month of its quarter, e.g. 11 gives quarter 4, which gives 10.
     */
    public int getSeasonMonthFirst(int month) {
        int season = getSeason(month);
        return getSeasonMonthFirst2(season);
    }

    private UserInfoBean mUserInfoBean;
    /**
     * Role level, first set from cached user info in loadData and then replaced by the server's
     * value in respShopCenter; level 3 and above may choose month or quarter, lower levels only
     * months.
     */
    private float mRoleType;


    @Override
    public void loadData() {
        // Nothing is requested when no one is logged in, so the views keep their initial state.
        if (AccountUtil.getInstance().hasLogin()) {
            mUserInfoBean = AccountUtil.getInstance().getUserInfo();
            mRoleType = mUserInfoBean.roleType;

            // The province panel stays hidden until respShopCenter decides whether this user sees
            // it.
            ll_province.setVisibility(View.GONE);
            if (mRoleType > 3) {
            } else if (mRoleType == 3) {
            }
            appointer.shop_center();
        }
    }

    /**
     * Latest monthly and quarterly entries from respShopCenter; each is null until a response
     * contains it, and the radio listener skips a switch whose entry is missing.
     */
    ShopCenterVO.ListBean monthListBean = null;//月度数据
    ShopCenterVO.ListBean quarterListBean = null;//季度数据

    private float mSex;
    /**
     * Selected period; mMonth is a month from 1 to 12, and after a quarter is picked it holds that
     * quarter's first month, which updateSeason maps back to the quarter.
     */
    private int mYear;
    private int mMonth;

    public void respScoreUserList(CheckDetailVO vo) {
        if (vo == null) return;
        CheckDetailVO.DataBean data = vo.data;
        if (data == null) return;

        // The formula text is set only for roles 3 and 4; other roles keep whatever text the
        // layout has.
        if (mRoleType == 3) {
            tv_breaf.setText("总完成业绩 = 完成业绩 + 新增省代（1个省代=" + data.inviteToBox + "元）");
        } else if (mRoleType == 4) {
            tv_breaf.setText("总完成业绩 = 完成业绩 + 新增省代（1个省代=" + data.inviteToBox + "元）" + " + 新增CEO（1个CEO=" + data.inviteToCeoBox + "元）");
        }
        // infoType 1 is a month and 2 a quarter; any other value leaves the figures untouched.
        if (data.infoType == 1) {
            tv_money_finish_all_tag.setText("当月总完成(元)");
            // Total is the parsed finished amount plus a fixed value per new province agent and
            // per new CEO, e.g. finished 1000, 2 agents at 500 and 1 CEO at 3000 gives 5000.00,
            // formatted with the default locale.
            float sum = DateUtil.isFloat(data.finishMoney) + data.inviteToBox * data.inviteUserNum + data.inviteToCeoBox * data.inviteCeoNum;
            tv_money_finish_all.setText(String.format("%.2f", sum));

            tv_money_target_tag.setText("当月目标(元)");
            tv_money_target.setText("" + data.targetMoney);

            tv_invite_finish_tag.setText("当月新增省代(人)");
            tv_invite_finish.setText("" + data.inviteUserNum);

            tv_invite_finish_tag2.setText("当月新增CEO(人)");
            tv_invite_finish2.setText("" + data.inviteCeoNum);

        } else if (data.infoType == 2) {
            tv_money_finish_all_tag.setText("当季总完成(元)");
            float sum = DateUtil.isFloat(data.finishMoney) + data.inviteToBox * data.inviteUserNum + data.inviteToCeoBox * data.inviteCeoNum;
            tv_money_finish_all.setText(String.format("%.2f", sum));

            tv_money_target_tag.setText("当季目标(元)");
            tv_money_target.setText("" + data.targetMoney);

            tv_invite_finish_tag.setText("当季新增省代(人)");
            tv_invite_finish.setText("" + data.inviteUserNum);

            tv_invite_finish_tag2.setText("当季新增CEO(人)");
            tv_invite_finish2.setText("" + data.inviteCeoNum);
        }

    }

    public void setCalendar() {

    }

    private RadioGroup rg_month;
    private RadioButton rb_yue;

    private TextView tv_breaf;
    private TextView tv_month_info;
    private TextView tv_money_finish;
    private TextView tv_money_finish_tag;

    private TextView tv_money_target;
    private TextView tv_money_target_tag;

    private TextView tv_money_finish_all;
    private TextView tv_money_finish_all_tag;

    private TextView tv_invite_finish;
    private TextView tv_invite_finish_tag;

    private TextView tv_invite_finish2;
    private TextView tv_invite_finish_tag2;

    private TextView tv_month;
    private RelativeLayout rl_invite;
    private RelativeLayout rl_invite2;
    private LinearLayout ll_province;//省代X 业绩 XX

    public void respShopCenter(final ShopCenterVO shopCenterVO) {
        // Entries are matched by infoType, and a later entry of the same type replaces an earlier
        // one; neither field is cleared first, so an entry from an earlier response remains if the
        // new list lacks that type.
        for (ShopCenterVO.ListBean bean : shopCenterVO.list) {
            if (bean.infoType == 1) {
                monthListBean = bean;
            } else if (bean.infoType == 2) {
                quarterListBean = bean;
            }
        }
        // The year always comes from the device clock and the month from the server's monthly
        // entry; without that entry mMonth keeps its previous value, which is 0 on the first load.
        Date curDate = new Date();
        mYear = getCurrentYear(curDate);
        if (monthListBean != null) {
            mMonth = monthListBean.inMonth;//当月
        }
        float roleType = shopCenterVO.data.roleType;
        mRoleType = roleType;
        // Only role 3 with provinceType 1 sees the province panel with the yearly finished amount;
        // a null map is guarded on both reads.
        if (roleType == 3) {
            ShopCenterVO.Map map = shopCenterVO.map;
            Integer provinceType = DateUtil.isInteger(map == null ? "" : shopCenterVO.map.provinceType);
            if (provinceType == 1) {
                ll_province.setVisibility(View.VISIBLE);
                tv_money_finish_tag.setText("年度已完成(元)");
                tv_money_finish.setText(shopCenterVO.map == null ? "" : shopCenterVO.map.yearM);
            } else {
                ll_province.setVisibility(View.GONE);
            }
        } else {
            ll_province.setVisibility(View.GONE);
        }

        // Roles 3 and up choose between month and quarter, and the listener requests scores again
        // whenever the choice changes.
        if (roleType >= 3) {
            tv_month.setVisibility(View.GONE);
            rg_month.setVisibility(View.VISIBLE);
            rg_month.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_yue) {//月
                        if (monthListBean != null) {
                            updateMonth();
                        }
                    } else if (checkedId == R.id.rb_ji) {
                        if (quarterListBean != null) {
                            updateSeason();
                        }
                    }
                }
            });
            // check() notifies the listener only when the selection changes, so the direct request
            // below also covers the case where the month button was already checked; otherwise the
            // listener has already called updateMonth as well.
            rg_month.check(R.id.rb_yue);

            if (monthListBean != null) {
                tv_month_info.setText(mYear + "年" + mMonth + "月");
                appointer.score_user_list(1, mYear, mMonth, 0);
            }
        } else if (roleType >= 2 && roleType <= 3) {
            tv_month.setVisibility(View.VISIBLE);
            rg_month.setVisibility(View.GONE);
            if (monthListBean != null) {
                updateMonth();
            }
        }
    }

    /**
     * Request type 1 asks for a single month, and the last argument is sent as 0.
     */
    public void updateMonth() {
        tv_month_info.setText(mYear + "年" + mMonth + "月");
        appointer.score_user_list(1, mYear, mMonth, 0);
    }

    /**
     * Request type 2 covers a quarter from its first to its last month, e.g. mMonth 5 gives
     * quarter 2 and months 4 to 6.
     */
    public void updateSeason() {
        tv_month_info.setText(mYear + "年" + getSeasonStr(mMonth));
        int monthFirst = getSeasonMonthFirst(mMonth);
        appointer.score_user_list(2, mYear, monthFirst, monthFirst + 3 - 1);
    }

    public void showDataWheelDialog() {
        // The period text stays selected while the dialog is open and is cleared again in
        // onDismiss.
        tv_month_info.setSelected(true);
        WheelTwoItemDialog dialog = new WheelTwoItemDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dia) {
                Dialog dialog = (Dialog) dia;
                Wheel3DView wheel3d_year = Views.find(dialog, R.id.wheel3d);
                // The year wheel always opens at index 10 of its entries, whatever mYear is.
                int yearRes = 10;
                wheel3d_year.setCurrentIndex(yearRes);

                Wheel3DView wheel3d = Views.find(dialog, R.id.wheel3d_2v);
                // The second wheel shows months for roles up to 2 or while the month button is
                // checked, otherwise quarters, and starts at the current month or quarter.
                if (mRoleType <= 2) {
                    wheel3d.setEntries(getResources().getStringArray(R.array.month_array));
                    wheel3d.setCurrentIndex(mMonth - 1);
                } else {

                    if (rb_yue.isChecked()) {//月
                        wheel3d.setEntries(getResources().getStringArray(R.array.month_array));
                        wheel3d.setCurrentIndex(mMonth - 1);
                    } else {//季
                        wheel3d.setEntries(getResources().getStringArray(R.array.season_array));
                        wheel3d.setCurrentIndex(getSeason(mMonth) - 1);
                    }
                }
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                Dialog Dialog = (Dialog) dialog;
                Wheel3DView wheel3d = Views.find(Dialog, R.id.wheel3d);
                Wheel3DView wheel3d_2v = Views.find(Dialog, R.id.wheel3d_2v);
                // Only the submit button changes the period; other clicks do nothing here.
                switch (view.getId()) {
                    case R.id.submit:
                        int idx = wheel3d.getCurrentIndex();
                        // The year is read from year_array at the wheel's index, so the wheel's
                        // entries must be in that array's order.
                        String year = getResources().getStringArray(R.array.year_array)[idx];
                        mYear = DateUtil.isInteger(year);
                        if (mRoleType <= 2) {
                            //月
                            mMonth = wheel3d_2v.getCurrentIndex() + 1;
                            updateMonth();
                        } else {
                            if (rb_yue.isChecked()) {//月
                                mMonth = wheel3d_2v.getCurrentIndex() + 1;
                                updateMonth();
                            } else {//季
                                // A picked quarter is stored as its first month, e.g. the third
                                // entry gives 7, and updateSeason converts it back.
                                int sea = wheel3d_2v.getCurrentIndex() + 1;
                                mMonth = getSeasonMonthFirst2(sea);
                                updateSeason();
                            }
                        }
                        break;
                }
            }
        });

        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tv_month_info.setSelected(false);
            }
        });
        // Showing it through the child fragment manager makes the dialog belong to this fragment.
        dialog.show(getChildFragmentManager(), null);
    }

    //获取当前月所在的季度
    public int getSeason(int month) {
        // Any month above 9, even past 12, counts as quarter 4, and 0 or less counts as quarter 1.
        if (month <= 3) {
            return 1;
        }
        if (month <= 6) {
            return 2;
        }
        if (month <= 9) {
            return 3;
        }
        return 4;
    }

    //获取当前月所在的季度的第一个月
    public int getSeasonMonthFirst2(int season) {
        // Quarter 4 and any number outside 1 to 3 fall through to 10.
        int month01 = 10;
        switch (season) {
            case 1:
                month01 = 1;
                break;
            case 2:
                month01 = 4;
                break;
            case 3:
                month01 = 7;
                break;
        }
        return month01;
    }
}
