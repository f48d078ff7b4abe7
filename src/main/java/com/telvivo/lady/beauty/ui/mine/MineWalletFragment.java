/*
 * Shows the wallet screen: two money labels filled from the cached user record, plus buttons for
 * charge, take-cash, transfer, records and bank management. Which buttons show, and where they
 * lead, depends on that record's role, province, delStatus and openStatus fields. initView caches
 * the views and wires the listeners first; loadData then copies the cached UserInfoBean into
 * mUserInfoBean and sets the labels and visibility. Every click handler reads mUserInfoBean, so
 * clicks do nothing until loadData has found a user. Each resume asks the appointer for fresh
 * balance figures; respBalanceInfo rewrites only the two labels, while respUserInfoBean stores a
 * new record and reruns loadData.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class MineWalletFragment extends LadyBaseFragment {
    /**
     * Bound to this fragment at construction and driven from onResume.
     */
    private MineWalletAppointer appointer = new MineWalletAppointer(this);

    public static MineWalletFragment newInstance() {
        return new MineWalletFragment();
    }

    private int mPosiSelected;

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read from the "key_id" argument; it stays 0 when no arguments were passed or the key
            // is absent.
            mPosiSelected = bundle.getInt("key_id", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back from the charge or take-cash
        // screens asks for the balance again.
        appointer.balance_info();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false and passed to the base class's onCreateView in place of
        // the container; the returned view is whatever the base class makes of it.
        View inflate = inflater.inflate(R.layout.fragment_mine_wallet, container, false);
        return super.onCreateView(inflater, inflate, savedInstanceState);
    }

    private TextView tv_inmoney, tv_price_all;
    private View vw_takecash, fl_takecash, vw_trans, fl_trans, vw_charge, fl_charge, tv_bank;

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

        Views.find(rootView, R.id.tv_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfoBean == null) {
                    return;
                }
                // An openStatus below 2 (e.g. 0 or 1) opens the account authentication screen; 2
                // or more opens charging.
                if (mUserInfoBean != null && mUserInfoBean.openStatus < 2) {
                    AppPageDispatch.beginAuthAllInPayActivity(getBaseActivity());
                } else {
                    AppPageDispatch.beginChargeCashActivity(getContext());
                }
            }
        });
        Views.find(rootView, R.id.tv_takecash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfoBean == null) {
                    return;
                }
                // The role check is skipped when delStatus is 2, so such a user goes on to the
                // openStatus check even without role permission; anyone else lacking permission
                // gets a toast and nothing opens.
                if (!F.isTakecashEnable(mUserInfoBean.roleType, mUserInfoBean.provinceType) && mUserInfoBean.delStatus != 2) {
                    showToast("您的等级暂无权限提现，请先升级到市服务商或者减肥单项市服务");
                    return;
                }
                // Take-cash needs an openStatus of at least 4: with 3 the user gets a toast and
                // the authentication screen, with 4 the take-cash screen.
                if (mUserInfoBean.openStatus < 4) {
                    showToast("提现请先实名认证");
                    AppPageDispatch.beginAuthAllInPayActivity(getBaseActivity());
                } else {
                    AppPageDispatch.beginTakeCashActivity(getContext());
                }
            }
        });
        Views.find(rootView, R.id.ll_security).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Views.find(rootView, R.id.tv_trans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfoBean == null) {
                    return;
                }
                // Unlike take-cash, transfer has no delStatus exception, so the role check alone
                // decides.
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
                AppPageDispatch.beginTraderRecordActivity(getContext());
            }
        });
        Views.find(rootView, R.id.ll_saler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginSalerRecordActivity(getContext());
            }
        });

        // Hidden here until loadData finds an openStatus of 4 or more.
        tv_bank.setVisibility(View.GONE);
        tv_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginBankMgrActivity(getContext());
            }
        });
    }

    /**
     * 隐藏主题颜色
     */
    public void setThemeTransparent() {
        // Clears the toolbar background, swaps in the white back icon and recolours the title
        // text.
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.app_text_color_primary));
    }


    /**
     * Null until loadData finds a cached user; the click handlers return early while it is null.
     */
    private UserInfoBean mUserInfoBean;

    @Override
    public void loadData() {
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        // With no cached user, the labels and visibility stay as the layout set them.
        if (userInfo == null) {
            return;
        }

        mUserInfoBean = userInfo;
        // String.format uses the default locale, so 12.5 shows as ￥12.50, or with a comma
        // separator in some locales.
        tv_inmoney.setText(String.format("￥%.2f", userInfo.inMoney));
        tv_price_all.setText(String.format("%.2f", userInfo.balance));
        // The three visibility blocks run in order and later ones win. A zero or negative balance
        // hides take-cash, a role without permission hides take-cash and transfer, and delStatus 2
        // then shows take-cash again and hides charge. E.g. a balance of 0 with delStatus 2 still
        // shows take-cash.
        if (DateUtil.isDouble(userInfo.balance) <= 0) {
            vw_takecash.setVisibility(View.GONE);
            fl_takecash.setVisibility(View.GONE);
        }
        if (!F.isTakecashEnable(userInfo.roleType, userInfo.provinceType)) {
            vw_takecash.setVisibility(View.GONE);
            fl_takecash.setVisibility(View.GONE);
            vw_trans.setVisibility(View.GONE);
            fl_trans.setVisibility(View.GONE);
        }
        if (userInfo.delStatus == 2) {
            vw_takecash.setVisibility(View.VISIBLE);
            fl_takecash.setVisibility(View.VISIBLE);
            vw_charge.setVisibility(View.GONE);
            fl_charge.setVisibility(View.GONE);
        }
        // An openStatus of 3 hides bank management and 4 shows it, the same threshold the
        // take-cash button uses.
        tv_bank.setVisibility(userInfo.openStatus < 4 ? View.GONE : View.VISIBLE);
    }

    public void respUserInfoBean(UserInfoBean userInfoBean) {
        // Stored first because loadData reads the record back from AccountUtil, not from the
        // argument.
        AccountUtil.getInstance().setUserInfo(userInfoBean);
        loadData();
    }

    public void respBalanceInfo(BalanceInfoVO balanceInfoVO) {
        // A null result is ignored; only the labels change, so visibility and mUserInfoBean keep
        // the values from the last loadData.
        if (balanceInfoVO != null) {
            tv_inmoney.setText(String.format("￥%.2f", balanceInfoVO.map.inMoney));
            tv_price_all.setText(String.format("%.2f", balanceInfoVO.map.balance));
        }
    }
}
