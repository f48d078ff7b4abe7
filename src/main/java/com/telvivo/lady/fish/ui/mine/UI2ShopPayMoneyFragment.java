/*
 * Fragment showing the amount due for a shop application and starting payment. The application id
 * and amount are read once in onCreate from the hosting activity's intent, and loadData prints the
 * amount with a ￥ prefix. Tapping the charge area builds a shop-apply pay bean from both values as
 * strings, opens the payment-type screen and finishes this one.
 */
package com.telvivo.lady.fish.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.UI2PayTypeBean;

/**
 * 缴纳金额
 */
public class UI2ShopPayMoneyFragment extends LadyBaseFragment {

    private TextView tv_price_all;
    private TextView tv_inmoney;
    private UI2ShopPayMoneyAppointer appointer = new UI2ShopPayMoneyAppointer(this);
    private int mPosiSelected;
    private int infoId;
    private double money;

    public static UI2ShopPayMoneyFragment newInstance() {
        return new UI2ShopPayMoneyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras default to 0 for both the id and the amount.
        infoId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        money = getBaseActivity().getIntent().getDoubleExtra("KEY_CONTENT", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,
                (ViewGroup) inflater.inflate(R.layout.ui2_fragment_shop_pay_money, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Makes the toolbar transparent with a white back icon and white title, so it sits over
        // the accent background the activity sets.
        setThemeTransparent();

        tv_price_all = Views.find(view, R.id.tv_price_all);

        Views.find(view, R.id.fl_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are passed as text, so infoId 12 and money 99.5 become "12" and
                // "99.5".
                UI2PayTypeBean bean = UI2PayTypeBean.getPayShopApplyBean("" + infoId, "" + money);
                AppPageDispatch2.beginUI2PayTypeActivity(getBaseActivity(), bean);
                getBaseActivity().finish();
            }
        });
    }

    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        tv_price_all.setText("￥" + F.getPriceFormat(money));
    }

    /**
     * Saves the fetched profile to AccountUtil, then redraws the amount. The amount itself still
     * comes from the intent, not from the profile.
     */
    public void respUserInfoBean(UserInfoBean data) {
        AccountUtil.getInstance().setUserInfo(data);
        loadData();
    }

    public void respBalanceInfo(BalanceInfoVO data) {
        if (data != null) {
            // Both values use two decimals, so inMoney 5 shows ￥5.00 and balance 12.5 shows 12.50
            // with no sign. The balance replaces the amount label. data.map must be non-null.
            tv_inmoney.setText(String.format("￥%.2f", data.map.inMoney));
            tv_price_all.setText(String.format("%.2f", data.map.balance));
        }
    }
}
