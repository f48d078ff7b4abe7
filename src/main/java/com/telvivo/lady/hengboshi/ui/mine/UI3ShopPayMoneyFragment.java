/*
 * Shows the amount due for a shop application and forwards the user to payment type selection. The
 * application id and amount are read from the launching intent under "key_id" and "KEY_CONTENT",
 * defaulting to 0, and loadData prints the amount. Tapping the charge area opens the pay-type
 * screen with both values as strings and closes this screen. respUserInfoBean stores the profile
 * and re-runs loadData. respBalanceInfo overwrites the price text with a balance.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.UI2PayTypeBean;

public class UI3ShopPayMoneyFragment extends LadyBaseFragment {
    private TextView tv_price_all;
    private TextView tv_inmoney;
    private int mPosiSelected;
    private int infoId;
    private double money;
    public static UI3ShopPayMoneyFragment newInstance() {
        return new UI3ShopPayMoneyFragment();
    }

    public UI3ShopPayMoneyFragment() {
    }

    private UI3ShopPayMoneyAppointer appointer = new UI3ShopPayMoneyAppointer(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the values are ready before initView wires the click listener and
        // loadData prints the amount.
        infoId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        money = getBaseActivity().getIntent().getDoubleExtra("KEY_CONTENT", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_shop_pay_money, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        setThemeTransparent();
        tv_price_all = Views.find(view, R.id.tv_price_all);
        Views.find(view, R.id.fl_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are turned into strings by concatenation: infoId 42 becomes "42" and
                // money 99.5 becomes "99.5".
                AppPageDispatch2.beginUI2PayTypeActivity(
                        getBaseActivity(),
                        UI2PayTypeBean.getPayShopApplyBean(infoId + "", money + ""));
                // This screen is finished, so Back from the pay-type screen does not return here.
                getBaseActivity().finish();
            }
        });
    }

    /**
     * Makes the toolbar transparent and its back icon and title white, so they show against the
     * accent background set by the activity.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        tv_price_all.setText("￥" + F.getPriceFormat(money));
    }
    public void respUserInfoBean(UserInfoHengBean userInfoBean) {
        AccountUtil.getInstance().setUserInfoHeng(userInfoBean);
        loadData();
    }

    public void respBalanceInfo(BalanceInfoVO vo) {
        if (vo != null) {
            if (tv_inmoney != null) {
                // tv_inmoney is written only when it is non-null.
                tv_inmoney.setText(String.format("￥%.2f", vo.map.inMoney));
            }
            // "%.2f" always prints two decimals, so a balance of 3.5 shows "3.50". Unlike
            // loadData, no currency sign is added, and the default locale decides the decimal
            // separator.
            tv_price_all.setText(String.format("%.2f", vo.map.balance));
        }
    }
}
