/*
 * Shows the user's wallet: an income figure, a balance and a third amount, plus buttons for
 * charging, taking cash and transferring, and links to record and bank screens. On every resume it
 * asks UI3MineWalletAppointer for a fresh profile and balance. The profile is cached in
 * AccountUtil, and loadData reads that cache back into mUserInfoBean and the income and balance
 * labels. The balance response writes the same two labels and also sets tv_inmoney2. The charge,
 * take-cash and transfer buttons return early while mUserInfoBean is null, so they do nothing
 * until a cached profile has been loaded.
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
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

public class UI3MineWalletFragment extends LadyBaseFragment {

    public static UI3MineWalletFragment newInstance() {

        return new UI3MineWalletFragment();
    }

    private View vw_takecash;
    private View fl_takecash;
    private View vw_trans;
    private View fl_trans;
    private View vw_charge;
    private View fl_charge;

    private View ll_saler;
    private View ll_saler2;
    private TextView tv_inmoney2;
    private View tv_bank;
    private TextView tv_inmoney;
    private TextView tv_price_all;

    private UI3MineWalletAppointer appointer = new UI3MineWalletAppointer(this);

    private int mPosiSelected = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mPosiSelected keeps its default of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPosiSelected = bundle.getInt("key_id", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on each resume, so the figures are fetched again every time the screen
        // comes back to the front.
        appointer.my_info();
        appointer.balance_info();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui3_fragment_mine_wallet, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Restyles the host toolbar before the views are looked up.
        setThemeTransparent();

        tv_inmoney = (TextView) Views.find(view, R.id.tv_inmoney);
        tv_price_all = (TextView) Views.find(view, R.id.tv_price_all);

        vw_takecash = Views.find(view, R.id.vw_takecash);
        fl_takecash = Views.find(view, R.id.fl_takecash);
        vw_trans = Views.find(view, R.id.vw_trans);
        fl_trans = Views.find(view, R.id.fl_trans);
        vw_charge = Views.find(view, R.id.vw_charge);
        fl_charge = Views.find(view, R.id.fl_charge);

        tv_bank = Views.find(view, R.id.tv_bank);
        ll_saler = Views.find(view, R.id.ll_saler);
        ll_saler2 = Views.find(view, R.id.ll_saler2);

        tv_inmoney2 = (TextView) Views.find(view, R.id.tv_inmoney2);

        Views.find(view, R.id.tv_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Until a profile is cached, the tap is ignored.
                    if (mUserInfoBean == null) {
                        return;
                    }

                    if (mUserInfoBean != null) {
                        // An openStatus below 2 opens the auth screen instead of charging; for
                        // example, 1 goes to auth, while 2 or more opens the charge screen.
                        if (mUserInfoBean.openStatus < 2) {
                            AppPageDispatch3.beginAuthAllInPayActivity(getBaseActivity());
                            return;
                        }
                    }

                    AppPageDispatch3.beginUI3ChargeCashActivity(getContext());
            }
        });
        Views.find(view, R.id.tv_takecash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfoBean == null) {
                    return;
                }

                // Taking cash needs openStatus 4 or more; for example, 3 shows a real-name
                // verification toast and opens the auth update screen.
                if(mUserInfoBean.openStatus < 4){
                    showToast("提现请先实名认证");
                    AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
                    return;
                }

                AppPageDispatch3.beginUI3TakeCashActivity(getContext());
            }
        });

        Views.find(view, R.id.tv_trans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfoBean == null) {
                    return;
                }

                // A false result from F.isTakecashEnable(roleType, provinceType) stops the
                // transfer with a toast about insufficient level.
                if (!F.isTakecashEnable(mUserInfoBean.roleType, mUserInfoBean.provinceType)) {
                    showToast("您的等级暂无权限转账，请先升级到市服务商或者减肥单项市服务");
                    return;
                }

                AppPageDispatch.beginTransferAccountActivity(getContext());
            }
        });
        Views.find(view, R.id.ll_trader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3TraderRecordActivity(getContext());
            }
        });
        Views.find(view, R.id.ll_saler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3SalerRecordActivity(getContext());
            }
        });
        Views.find(view, R.id.ll_saler2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3SalerMoneyRecordActivity(getContext());
            }
        });

        tv_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3BankMgrActivity(getBaseActivity());
            }
        });
    }

    /**
     * Makes the toolbar transparent and sets a white back icon and white title, so they appear
     * over the gradient set by UI3MineWalletActivity; it needs the host activity's toolbar to
     * exist.
     */
    public void setThemeTransparent(){
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor( getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        // If nothing is cached, mUserInfoBean and both labels are left as they were. For example,
        // inMoney 12.5 shows as "￥12.50" and balance 3 shows as "3.00".
        UserInfoHengBean bean = AccountUtil.getInstance().getUserInfoHeng();
        if (bean != null) {
            mUserInfoBean = bean;

            tv_inmoney.setText(String.format("￥%.2f", bean.inMoney));
            tv_price_all.setText(String.format("%.2f", bean.balance));
        }
    }

    public void respUserInfoBean(UserInfoHengBean bean) {
        // Caches the bean first; loadData then reads it back, so the labels and the button gates
        // both come from the cache.
        AccountUtil.getInstance().setUserInfoHeng(bean);

        loadData();
    }

    public void respBalanceInfo(BalanceInfoVO vo) {
        if (vo != null) {
            // Writes the same two labels as loadData, so whichever response arrives last decides
            // what is shown.
            tv_inmoney.setText(String.format("￥%.2f", vo.map.inMoney));
            tv_price_all.setText(String.format("%.2f",vo.map.balance));

            // Without cached user info, the current text is kept as the fallback.
            UserInfoHengBean cached = AccountUtil.getInstance().getUserInfoHeng();
            String defaultPrice = cached != null ? cached.sendMoney : tv_inmoney2.getText().toString();

            // A teaMoney of 0 shows the fallback. Any other value is shown through plain string
            // concatenation, without the two-decimal format used above.
            tv_inmoney2.setText(vo.map.teaMoney==0?defaultPrice:(vo.map.teaMoney+""));
        }
    }

    /**
     * Set only in loadData; it stays null until a cached profile exists, and the button handlers
     * check it.
     */
    private UserInfoHengBean mUserInfoBean;
}
