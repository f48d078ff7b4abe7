/*
 * Shows the wallet screen: income, total balance and a second income figure, with buttons for
 * charging, cash withdrawal and transfer, and links to record screens. On every resume it asks the
 * appointer for both the profile and the balance. The profile response is stored in AccountUtil
 * and then read back by loadData, which refreshes the cached user bean and the amounts. Both
 * responses write the same income and balance views, so whichever arrives last is what stays on
 * screen. The charge, withdrawal and transfer handlers do nothing until a profile has been loaded.
 */
package com.telvivo.lady.fish.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;

public class UI2MineWalletFragment extends LadyBaseFragment {
    /**
     * The appointer holds this fragment as its view from construction, so its callbacks call
     * straight back into the methods below.
     */
    private UI2MineWalletAppointer appointer = new UI2MineWalletAppointer(this);

    // 首次进入被选择的Tab
    private int mPosiSelected;

    private TextView tv_inmoney, tv_price_all, tv_inmoney2;
    private View vw_takecash, fl_takecash;
    private View vw_trans, fl_trans;
    private View vw_charge, fl_charge;
    private View tv_bank, ll_saler2;

    /**
     * Holds the last profile read from AccountUtil. It stays null until loadData finds one, and
     * while it is null the charge, withdrawal and transfer buttons do nothing.
     */
    private UserInfoRuiBean mUserInfoBean;

    public static UI2MineWalletFragment newInstance() {
        return new UI2MineWalletFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            // "key_id" defaults to 0 when the bundle lacks it. newInstance sets no arguments, so
            // on that path args is null and the field keeps 0.
            mPosiSelected = args.getInt("key_id", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both requests run on every resume, not only the first, so the values refresh after
        // returning from the charge, withdrawal or transfer screens.
        appointer.my_info();
        appointer.balance_info();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.ui2_fragment_mine_wallet, container, false);
        // The inflated layout is passed to the base class as the container, and the view the base
        // class returns becomes the root.
        inflate = super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
        return inflate;
    }

    @Override
    protected void initView(View rootView) {
        setThemeTransparent();

        tv_inmoney = Views.find(rootView, R.id.tv_inmoney);
        tv_price_all = Views.find(rootView, R.id.tv_price_all);

        vw_takecash = Views.find(rootView, R.id.vw_takecash);
        fl_takecash = Views.find(rootView, R.id.fl_takecash);
        vw_trans = Views.find(rootView, R.id.vw_trans);
        fl_trans = Views.find(rootView, R.id.fl_trans);
        vw_charge = Views.find(rootView, R.id.vw_charge);
        fl_charge = Views.find(rootView, R.id.fl_charge);
        tv_bank = Views.find(rootView, R.id.tv_bank);
        ll_saler2 = Views.find(rootView, R.id.ll_saler2);
        // The sales-money row starts hidden, and loadData shows it only for role types 22 and 44.
        ll_saler2.setVisibility(View.GONE);
        tv_inmoney2 = Views.find(rootView, R.id.tv_inmoney2);

        Views.find(rootView, R.id.tv_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mUserInfoBean) {
                    return;
                }

                if (mUserInfoBean != null && mUserInfoBean.openStatus < 2) {
                    AppPageDispatch.beginAuthAllInPayActivity(getBaseActivity()); // 未实名认证
                    return;
                }

                AppPageDispatch2.beginUI2ChargeCashActivity(getContext());
            }
        });
        Views.find(rootView, R.id.tv_takecash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mUserInfoBean) {
                    return;
                }

                // Withdrawal needs an openStatus of at least 4, while charging only needs 2. For
                // example, a status of 3 may charge but is sent here to the verification page with
                // a toast.
                if (mUserInfoBean.openStatus < 4) {
                    showToast("提现请先实名认证");
                    AppPageDispatch.beginAuthAllInPayActivity(getBaseActivity()); // 未实名认证
                    return;
                }

                AppPageDispatch2.beginUI2TakeCashActivity(getContext());
            }
        });

        Views.find(rootView, R.id.tv_trans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mUserInfoBean) {
                    return;
                }

                // Transfer permission comes from F.isTakecashEnable, using the role and province
                // types, not from openStatus.
                if (!F.isTakecashEnable(mUserInfoBean.roleType, mUserInfoBean.provinceType)) {
                    showToast("您的等级暂无权限转账，请先升级到市服务商或者减肥单项市服务");
                    return;
                }

                AppPageDispatch.beginTransferAccountActivity(getContext());
            }
        });

        Views.find(rootView, R.id.ll_trader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2TraderRecordActivity(getContext());
            }
        });
        Views.find(rootView, R.id.ll_saler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2SalerRecordActivity(getContext());
            }
        });
        Views.find(rootView, R.id.ll_saler2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2SalerMoneyRecordActivity(getContext());
            }
        });
    }

    /**
     * Makes the toolbar transparent and gives it a white back icon and a white title, so they show
     * over the header background.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        UserInfoRuiBean bean = AccountUtil.getInstance().getUserInfoRui();
        if (null != bean) {
            mUserInfoBean = bean;
            // Amounts are shown with two decimals. For example, an inMoney of 12.5 shows as
            // ￥12.50, while the balance is shown without a currency sign.
            tv_inmoney.setText(String.format("￥%.2f", bean.inMoney));
            tv_price_all.setText(String.format("%.2f", bean.balance));

            if (bean.roleType == 22 ||
                    bean.roleType == 44) {
                ll_saler2.setVisibility(View.VISIBLE);
            } else {
                ll_saler2.setVisibility(View.GONE);
            }
        }
    }

    public void respUserInfoBean(UserInfoRuiBean body) {
        // The profile is saved to AccountUtil first because loadData reads it back from there, not
        // from this argument.
        AccountUtil.getInstance().setUserInfoRui(body);

        loadData();
    }

    public void respBalanceInfo(BalanceInfoVO body) {
        if(body != null) {
            // The balance response overrides the income and balance taken from the profile, and it
            // is the only source of the second income figure.
            tv_inmoney.setText(String.format("￥%.2f", body.map.inMoney));
            tv_price_all.setText(String.format("%.2f", body.map.balance));

            tv_inmoney2.setText(String.format("￥%.2f", body.map.teaMoney));
        }
    }
}
