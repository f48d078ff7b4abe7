/*
 * Builds an order-creation screen for a shop user. It reads the shop id from the host activity's
 * intent, asks its appointer for the shop user's details, and lists two groups of goods, held in
 * the static stores GoodShopData and GoodShopOtherData, as editable rows. Each add, delete,
 * quantity change or unit-price change adjusts running totals through updatePriceOff, while
 * updateGoodsView rebuilds both lists and recomputes the totals from scratch. Submitting validates
 * the input, fills a SettleOrderReq and opens the confirm screen. A "settle_order" event on the
 * EventBus closes the host activity.
 */
package com.telvivo.lady.fish.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.GoodShopData;
import com.telvivo.lady.fish.model.bean.GoodShopOtherData;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.req.SettleOrderReq;
import com.telvivo.lady.fish.model.resp.GroupGoodVo;
import com.telvivo.lady.fish.model.resp.ShopUserInfoVo;
import com.telvivo.lady.fish.ui.dialog.UI2GoodNumEditPop;
import com.telvivo.lady.fish.ui.dialog.UI2GoodPriceEditPop;
import com.telvivo.lady.fish.ui.dialog.UI2LampMsgAlertPop;
import com.lxj.xpopup.XPopup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class UI2GoodOrderCreateFragment extends LadyBaseFragment {

    /**
     * Holds a back-reference to this fragment; loadData asks it for the shop user info of mShopId.
     */
    private UI2GoodOrderCreateAppointer appointer = new UI2GoodOrderCreateAppointer(this);
    /**
     * Reused for the whole screen: respShopInfo stores the shop user in it, and submit fills the
     * remaining fields before handing it to the confirm screen.
     */
    private SettleOrderReq mReq = new SettleOrderReq();
    private int mShopId;
    /**
     * Running totals. updateGoodsMain and updateGoodsOther rebuild mTotalNum and mTotalPrice, and
     * updatePriceOff adjusts them step by step. mActualPrice is the amount to collect; every
     * updatePriceOff call resets it to mTotalPrice, and only the actual-price popup can set it
     * lower.
     */
    private int mTotalNum;
    private float mTotalPrice;
    private float mActualPrice;

    private TextView tv_title, tv_name, tv_phone, tv_addr, tv_total_num, tv_total_price, tv_actual_price;
    private EditText et_remark;
    private EditText et_name_visit;
    private LinearLayout ll_addview_main;
    private LinearLayout ll_addview_other;
    private View rl_total_price2;

    public static UI2GoodOrderCreateFragment newInstance() {
        return new UI2GoodOrderCreateFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the settle_order listener stays live
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        // Defaults to 0 when the intent carries no "key_id" extra.
        mShopId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only the extra-goods store is cleared here; GoodShopData is left as it is.
        GoodShopOtherData.clearAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_good_order_create, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_addr = view.findViewById(R.id.tv_addr);
        tv_total_num = view.findViewById(R.id.tv_total_num);
        tv_total_price = view.findViewById(R.id.tv_total_price);
        tv_actual_price = view.findViewById(R.id.tv_total_price2);
        et_remark = view.findViewById(R.id.et_remark);
        et_name_visit = view.findViewById(R.id.et_name_visit);
        ll_addview_main = view.findViewById(R.id.ll_addview_main);
        ll_addview_other = view.findViewById(R.id.ll_addview_other);
        rl_total_price2 = view.findViewById(R.id.rl_total_price2);

        Views.find(view, R.id.tv_good_add1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 110 marks a return from the selector for the main goods;
                // onActivityResult then rebuilds the rows from GoodShopData.
                AppPageDispatch2.beginUI2GoodShopSelectActivity(UI2GoodOrderCreateFragment.this, 2, 110);
            }
        });
        Views.find(view, R.id.tv_good_add2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 120 marks a return from the selector for extra goods; the result
                // bundle carries the chosen GroupGoodVo and its quantity, which onActivityResult
                // adds to GoodShopOtherData.
                AppPageDispatch2.beginUI2GoodShopSelectActivity(UI2GoodOrderCreateFragment.this, 1, 120);
            }
        });
        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        //设置可编辑
        rl_total_price2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the actual amount be lowered by hand. Accepted values lie in (0,
                // mTotalPrice]: with a total of 100, 80 is taken, while 0 and 120 are rejected
                // with a toast. Any later updatePriceOff call resets it to the total.
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .autoOpenSoftInput(true)
                        .asCustom(new UI2GoodPriceEditPop(getContext(), mActualPrice, new UI2GoodPriceEditPop.OnGoodPriceListener() {
                            @Override
                            public void onEdit(float newPrice) {
                                if (newPrice <= 0) {
                                    showToast("实收金额不能为0");
                                    return;
                                }
                                if (newPrice > mTotalPrice) {
                                    showToast("实收金额已超过商品总额");
                                    return;
                                }
                                tv_actual_price.setText(newPrice <= 0 ? "--" : F.getPriceFormat(newPrice));
                                mActualPrice = newPrice;
                            }
                        }))
                        .show();
            }
        });
    }

    /**
     * Checks the client name, then that GoodShopData holds goods, then that every main good has a
     * price above 0, then that the actual amount does not exceed the total. The first failure
     * shows a message and stops. A null or empty main list returns without any message.
     */
    private void submit() {
        String clientUsername = et_name_visit.getText().toString();
        if(TextUtils.isEmpty(clientUsername)){
            showToast("客户姓名不能为空");
            return;
        }
        if (GoodShopData.getGoodNum() <= 0) {
            showToast("主要商品数量不能为空");
            return;
        }
        List<GroupGoodVo> listGood = GoodShopData.getGoodList();
        if(listGood == null || listGood.size() == 0){
            return;
        }
        for (GroupGoodVo item : listGood) {
            // Main goods start at price 0 through initGoodPriceZero, so each one must be priced in
            // its row's price editor before it can be submitted.
            float price = DateUtil.isFloat(item.shopCartprice);

            if (price <= 0) {
                showMsgPopup("'" + item.good_name + "' 商品未编辑价格");
                return;
            }
        }
        if (mActualPrice > mTotalPrice) {
            showMsgPopup("实收总金额已高于商品总额，请先重新编辑相关商品单价");
            return;
        }

        //参数
        mReq.shop_user_id = mShopId;
        mReq.client_username = clientUsername;
        try {
            // Builds one goods field from both the main and the extra list; getGoodsJson can throw
            // JSONException.
            mReq.goods = mReq.getGoodsJson(GoodShopData.getGoodList(), GoodShopOtherData.getGoodList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mReq.commend = et_remark.getText().toString();
        // Amounts go out as strings formatted by F.getPriceFormat, and the count goes out as an
        // int.
        mReq.realPay = F.getPriceFormat(mActualPrice);
        mReq.totalPrice = F.getPriceFormat(mTotalPrice);
        mReq.totalNum = mTotalNum;

        AppPageDispatch2.beginUI2GoodOrderConfirmActivity(getBaseActivity(), mReq);
    }

    @Override
    public void loadData() {
        // Prices are zeroed before the shop info is requested, because respShopInfo rebuilds the
        // rows and totals from these prices.
        initGoodPriceZero();
        appointer.shop_user_info(mShopId);
    }

    /*** 转卖商品， 商品价格默认0 */
    private void initGoodPriceZero() {
        // Overwrites shopCartprice on each main good in GoodShopData, so the totals start at 0
        // until the prices are edited.
        List<GroupGoodVo> listGood = GoodShopData.getGoodList();
        if (listGood == null || listGood.size() == 0) {
            return;
        }
        for (GroupGoodVo item : listGood) {
            item.shopCartprice = "0";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches act only on RESULT_OK with a non-null extras bundle.
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras() == null) {
                    return;
                }
                // The selection is not read from the bundle; the rows are rebuilt from
                // GoodShopData.
                updateGoodsView();
            }
        } else if (requestCode == 120) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                GroupGoodVo bean = (GroupGoodVo) bundle.getSerializable("GroupGoodVo");
                // The quantity defaults to 1 when the bundle has no "num".
                int shopCartNum = bundle.getInt("num", 1);
                // good_price is forced to "0" before the good is stored, and that is the value its
                // row shows.
                bean.good_price = "0";
                GoodShopOtherData.addGood(bean, shopCartNum);
                updateGoodsView();
            }
        }
    }

    /**
     * Opens a quantity popup seeded with the current count, and ignores values of 0 or less.
     * Otherwise the difference is applied to the totals: a change from 2 to 5 at a unit price of
     * 12.5 gives offNum 3 and adds 37.5 to mTotalPrice.
     */
    private void showNumEdit(final TextView textView, final GroupGoodVo bean) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .autoOpenSoftInput(true)
                .asCustom(new UI2GoodNumEditPop(getContext(), bean.shopCartNum, new UI2GoodNumEditPop.OnGoodNumListener() {
                    @Override
                    public void onEdit(int newNum) {
                        if (newNum <= 0) {
                            return;
                        }
                        // Must be computed before bean.shopCartNum is overwritten below, since it
                        // needs the old count.
                        int offNum = newNum - bean.shopCartNum;
                        updatePriceOff(offNum, DateUtil.isFloat(bean.good_price)*offNum , DateUtil.isFloat(bean.shopCartprice)*offNum);
                        bean.shopCartNum = newNum;
                        textView.setText("" + bean.shopCartNum);
                    }
                }))
                .show();
    }

    /**
     * Opens a unit-price popup for a main good. A price below the good's special_price shows the
     * minimum-price alert and changes nothing. Otherwise the total moves by the unit difference
     * times the quantity, so a change from 10 to 12 with 3 pieces adds 6.
     */
    private void showPriceEdit(final TextView textView, final GroupGoodVo bean) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .autoOpenSoftInput(true)
                .asCustom(new UI2GoodPriceEditPop(getContext(), DateUtil.isFloat(bean.shopCartprice), new UI2GoodPriceEditPop.OnGoodPriceListener() {
                    @Override
                    public void onEdit(float newPrice) {
                        if (newPrice < DateUtil.isFloat(bean.special_price)) {
                            showPriceLowAlert(bean.special_price);
                            return;
                        }
                        float originOff = DateUtil.isFloat(bean.good_price);
                        float newOff = newPrice;
                        //数量不变，价格差乘以该商品数量
                        float totalOff = (newOff-DateUtil.isFloat(bean.shopCartprice)) * bean.shopCartNum;
                        updatePriceOff(0, 0, totalOff);

                        // Stored only after totalOff is computed, because that difference reads
                        // the old shopCartprice.
                        bean.shopCartprice = F.getPriceFormat(newPrice);
                        textView.setText(F.getPriceFormat(newPrice));
                    }
                }))
                .show();
    }

    /*** 提示最低售价 */
    private void showPriceLowAlert(String sale_price) {
        // Shows the lowest allowed price, formatted by F.getPriceFormat, in an alert that passes
        // no callback.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new UI2LampMsgAlertPop(getBaseActivity(), "商品价格低于销售最低价￥" + F.getPriceFormat(sale_price), "返回修改", null))
                .show();
    }

    /**
     * Receives the shop user details; null leaves the screen unchanged. Otherwise the info is kept
     * on mReq for the confirm screen and shown in the header, and then the goods rows and totals
     * are rebuilt.
     */
    public void respShopInfo(ShopUserInfoVo pay) {
        if (pay == null) {
            return;
        }
        mReq.shopUserInfo = pay;
        tv_title.setText(pay.shopName);
        tv_name.setText(pay.username);
        tv_phone.setText(pay.telephone);
        // The address parts are joined with no separator.
        tv_addr.setText(pay.province + pay.city + pay.district + pay.detail);

        updateGoodsView();
    }

    /*** 计算商品数量，总额，实收总额 */
    private void updatePriceOff(int numOff, float priceOff, float totalOff) {
        // Adds numOff to the count and totalOff to the total, then makes the actual amount equal
        // to the new total, which drops any hand-edited value. With a total of 50, a plus tap on a
        // 12.5 item gives 62.5 for both the total and the actual amount.
        mTotalNum += numOff;
        mTotalPrice += totalOff;
        mActualPrice = mTotalPrice;
        tv_total_num.setText(mTotalNum + "件");
        tv_total_price.setText("￥" + F.getPriceFormat(mTotalPrice));
        // An actual amount of 0 or less is shown as "--".
        tv_actual_price.setText("￥" + (mActualPrice <= 0 ? "--" : F.getPriceFormat(mActualPrice)));
    }

    /**
     * Order matters: updateGoodsMain zeroes the totals and updateGoodsOther only adds to them, so
     * swapping the two calls would leave the extra goods out of the totals. The final zero call
     * refreshes the labels and sets the actual amount to the total.
     */
    public void updateGoodsView() {
        updateGoodsMain();
        updateGoodsOther();
        updatePriceOff(0, 0, 0);
    }

    /*** 主要商品 */
    public void updateGoodsMain() {
        //初始化
        mTotalPrice = 0;
        mActualPrice = 0;
        mTotalNum = 0;
        ll_addview_main.removeAllViews();

        // An empty list returns with the totals at 0 and no rows; updateGoodsOther still adds its
        // goods afterwards.
        List<GroupGoodVo> listGood = GoodShopData.getGoodList();
        if(listGood == null || listGood.size() == 0){
            return;
        }
        for (GroupGoodVo item : listGood) {
            // Each row adds quantity times shopCartprice, so 3 × 12.5 adds 37.5.
            mTotalPrice += item.shopCartNum * DateUtil.isFloat(item.shopCartprice);
            mActualPrice += item.shopCartNum * DateUtil.isFloat(item.shopCartprice);
            mTotalNum += item.shopCartNum;
            ll_addview_main.addView(getSubViewMainInfo(item));
        }
    }

    /**
     * Inflates one editable row bound to a main good. Its listeners change the bean in place and
     * adjust the totals step by step through updatePriceOff instead of rebuilding the list.
     */
    private View getSubViewMainInfo(final GroupGoodVo bean) {
        View itemview = View.inflate(getContext(), R.layout.ui2_item_good_edit_num, null);
        ImageView imgPic = Views.find(itemview, R.id.img_pic);
        TextView tvTitle = Views.find(itemview, R.id.tv_title);
        TextView tvDel = Views.find(itemview, R.id.tv_del);
        final TextView cartItemLess = Views.find(itemview, R.id.cart_item_less);
        final TextView cart_item_number = Views.find(itemview, R.id.cart_item_number);
        TextView cartItemPlus = Views.find(itemview, R.id.cart_item_plus);
        LinearLayout llPrice = Views.find(itemview, R.id.ll_price);
        final TextView tv_price = Views.find(itemview, R.id.tv_price);
        TextView tvPriceEdit = Views.find(itemview, R.id.tv_price_edit);

        ImageDisplayUtil.displayImage(bean.list_pic, imgPic);
        tvTitle.setText(bean.good_name);
        tvDel.setVisibility(View.VISIBLE);
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the whole quantity times price off the totals before the good leaves the
                // store, so 3 at 12.5 removes 37.5.
                int offNum = 0 - bean.shopCartNum;
                updatePriceOff(offNum, DateUtil.isFloat(bean.good_price)*offNum, DateUtil.isFloat(bean.shopCartprice)*offNum);

                GoodShopData.removeGood(bean.id);
                ll_addview_main.removeView(itemview);
            }
        });

        cart_item_number.setText("" + bean.shopCartNum);
        cart_item_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumEdit(cart_item_number, bean);
            }
        });
        cartItemLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never goes below 1. A tap at 1 leaves the totals untouched, and a
                // row is removed only through the delete button.
                if (bean.shopCartNum <= 1) {
                    bean.shopCartNum = 1;
                } else {
                    bean.shopCartNum -= 1;
                    //减少部分数量，部分价格，总额价格
                    updatePriceOff(-1, 0-DateUtil.isFloat(bean.good_price), 0-DateUtil.isFloat(bean.shopCartprice));
                }
                cart_item_number.setText("" + bean.shopCartNum);
            }
        });

        cartItemPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.shopCartNum += 1;
                //增加部分数量，部分价格，总额价格
                updatePriceOff(1, DateUtil.isFloat(bean.good_price), DateUtil.isFloat(bean.shopCartprice));

                cart_item_number.setText("" + bean.shopCartNum);
            }
        });
        // A price of 0, as set by initGoodPriceZero, is shown as "--".
        tv_price.setText((DateUtil.isFloat(bean.shopCartprice) == 0 ? "--" : bean.shopCartprice));
        tvPriceEdit.setVisibility(View.VISIBLE);
        llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPriceEdit(tv_price, bean);
            }
        });
        return itemview;
    }

    //店家新商品
    public void updateGoodsOther() {
        // Unlike updateGoodsMain, this does not reset the totals; it adds to whatever that method
        // left, so it must run after it.
        ll_addview_other.removeAllViews();
        List<GroupGoodVo> listGood = GoodShopOtherData.getGoodList();

        if(listGood == null || listGood.size() == 0){
            return;
        }
        for (GroupGoodVo item : listGood) {
            mTotalPrice += item.shopCartNum * DateUtil.isFloat(item.shopCartprice);
            mActualPrice += item.shopCartNum * DateUtil.isFloat(item.shopCartprice);
            mTotalNum += item.shopCartNum;
            ll_addview_other.addView(getSubViewOtherInfo(item));
        }
    }

    /**
     * Builds the same row layout as the main list, but delete removes the good from
     * GoodShopOtherData and the price is read-only: the label shows good_price and the edit hint
     * is hidden.
     */
    private View getSubViewOtherInfo(final GroupGoodVo bean) {
        View itemview = View.inflate(getContext(), R.layout.ui2_item_good_edit_num, null);
        ImageView imgPic = Views.find(itemview, R.id.img_pic);
        TextView tvTitle = Views.find(itemview, R.id.tv_title);
        TextView tvDel = Views.find(itemview, R.id.tv_del);
        final TextView cartItemLess = Views.find(itemview, R.id.cart_item_less);
        final TextView cart_item_number = Views.find(itemview, R.id.cart_item_number);
        TextView cartItemPlus = Views.find(itemview, R.id.cart_item_plus);
        LinearLayout llPrice = Views.find(itemview, R.id.ll_price);
        final TextView tvPrice = Views.find(itemview, R.id.tv_price);
        TextView tvPriceEdit = Views.find(itemview, R.id.tv_price_edit);

        ImageDisplayUtil.displayImage(bean.list_pic, imgPic);
        tvTitle.setText(bean.good_name);
        tvDel.setVisibility(View.VISIBLE);
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int offNum = 0 - bean.shopCartNum;
                updatePriceOff(offNum, DateUtil.isFloat(bean.good_price)*offNum, DateUtil.isFloat(bean.shopCartprice)*offNum);

                GoodShopOtherData.removeGood(bean.id);
                ll_addview_other.removeView(itemview);
            }
        });

        cart_item_number.setText("" + bean.shopCartNum);
        cart_item_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumEdit(cart_item_number, bean);
            }
        });
        cartItemLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.shopCartNum <= 1) {
                    bean.shopCartNum = 1;
                } else {
                    bean.shopCartNum -= 1;
                    //减少部分数量，部分价格，总额价格
                    updatePriceOff(-1, 0 - DateUtil.isFloat(bean.good_price), 0- DateUtil.isFloat(bean.shopCartprice));
                }
                cart_item_number.setText("" + bean.shopCartNum);
            }
        });

        cartItemPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.shopCartNum += 1;
                //增加部分数量，部分价格，总额价格
                updatePriceOff(1, DateUtil.isFloat(bean.good_price), DateUtil.isFloat(bean.shopCartprice));

                cart_item_number.setText("" + bean.shopCartNum);
            }
        });
        // Shows good_price, which onActivityResult sets to "0" for goods added there, while the
        // totals are computed from shopCartprice.
        tvPrice.setText(bean.good_price);
        tvPriceEdit.setVisibility(View.GONE);
        return itemview;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject responseObject) {
        // Other event types are ignored; "settle_order" closes the host activity and ends this
        // order flow.
        if (responseObject.getType().equals("settle_order")) {
            getBaseActivity().finish();
        }
    }
}
