/*
 * Renders the "mine" tab for the signed-in account and routes each row to another screen. initView
 * binds the views, hides most rows and attaches click handlers. updatePersonInfo then reads the
 * account bean held by AccountUtil, shows the rows allowed for its roleType and fills in the
 * profile, money and status texts, so initView must have run first. Each onResume asks appointer
 * for fresh user info and top-role info; respUserInfoBean and responseInfo store and render such
 * results. Main-thread EventBus messages trigger the same refreshes between resumes.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MyInnerScoreVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventNaviMineFragment;
import com.telvivo.lady.beauty.model.event.EventRoleTypeNameSycn;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.CashDepositPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.GetTopRoleInfoBean;
import com.telvivo.lady.hengboshi.ui.dialog.UI3SupportCenterPopup;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 底部Tab-我的
 */
public class Ui3NaviMineFragment extends LadyBaseFragment {
    private LinearLayout ll_my_wallet;//我的钱包
    public TextView tv_shenhe_count;
    private TextView tv_dfh_count, tv_dsh_count, tv_thtk_count, tv_ycx_count;
    private LinearLayout ll_my_score;//我的积分
    private LinearLayout ll_pay_980;
    private LinearLayout ll_pay_service;
    private LinearLayout ll_my_redpacket;//我的红包
    private LinearLayout ll_bzj;//我的保证金
    private LinearLayout ll_mengdian_chaxun;//门店查询
    private LinearLayout ll_kefu_center;//客服中心
    private LinearLayout ll_setting;//设置
    private LinearLayout ll_logcat;//我的日志
    private LinearLayout ll_wdxx;//我的会员信息
    private TextView tv_tel_rec, tv_role, tv_sex, tv_balance, tv_score, tv_red, tv_deposit, tv_auth,
            tv_nickname, tv_score_xi;
    private ImageView cimg_head;
    private LinearLayout ll_verify;
    private LinearLayout ll_coupons;
    private LinearLayout ll_warehouse;

    private CardView card_view;
    private LinearLayout ll_smrz;
    private LinearLayout ll_sqjm;
    /**
     * Its text doubles as state: getStatus writes one of four fixed strings and the ll_sqjm
     * handler compares against two of them, so the strings in both places must stay identical.
     */
    private TextView tvTopRoleStatus;
    public static Ui3NaviMineFragment newInstance() {
        return new Ui3NaviMineFragment();
    }

    /**
     * Built during field initialization with this fragment; onResume and the EventNaviMineFragment
     * subscriber are the only places that call it.
     */
    private Ui3NaviMineAppointer appointer = new Ui3NaviMineAppointer(this);
    /**
     * Assigned only in respUserInfoBean and only with a non-null bean, so it stays null until the
     * first user info arrives; the tv_role and ll_smrz handlers treat null as unverified.
     */
    private UserInfoHengBean mUserInfoBean;
    /**
     * Holds the last bean passed to getStatus, null included; it is what ll_sqjm hands to
     * beginPayTopRole when the status reads pending payment.
     */
    private GetTopRoleInfoBean mTopRoleInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, matching the unregister below; all three
        // subscribers are delivered on the main thread, so they may touch views directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are reissued on every resume, so coming back from any screen opened here
        // refreshes the profile and the join status.
        appointer.my_info();
        appointer.get_top_role_info();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the base class then receives the inflated layout in
        // the container argument.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_navi_mine, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        card_view = Views.find(view, R.id.card_view);
        ll_my_wallet = Views.find(view, R.id.ll_my_wallet);
        // Rows start GONE here; updatePersonInfo turns on only those allowed for the current
        // roleType, while ll_verify follows hasCheckBtn instead.
        ll_my_wallet.setVisibility(View.GONE);
        ll_pay_980 = Views.find(view, R.id.ll_pay_980);
        ll_pay_980.setVisibility(View.GONE);
        ll_pay_service = Views.find(view, R.id.ll_pay_service);
        ll_pay_service.setVisibility(View.GONE);

        ll_wdxx = Views.find(view, R.id.ll_wdxx);
        ll_wdxx.setVisibility(View.GONE);

        ll_my_score = Views.find(view, R.id.ll_my_score);
        ll_my_score.setVisibility(View.GONE);
        ll_my_redpacket = Views.find(view, R.id.ll_my_redpacket);
        ll_my_redpacket.setVisibility(View.GONE);

        ll_bzj = Views.find(view, R.id.ll_bzj);
        ll_bzj.setVisibility(View.GONE);

        ll_smrz = Views.find(view, R.id.ll_smrz);
        ll_smrz.setVisibility(View.GONE);

        ll_sqjm = Views.find(view, R.id.ll_sqjm);
        ll_sqjm.setVisibility(View.GONE);
        tvTopRoleStatus = Views.find(view, R.id.tv_top_role_status);

        ll_mengdian_chaxun = Views.find(view, R.id.ll_mengdian_chaxun);
        ll_mengdian_chaxun.setVisibility(View.GONE);
        ll_kefu_center = Views.find(view, R.id.ll_kefu_center);
        ll_kefu_center.setVisibility(View.GONE);

        ll_setting = Views.find(view, R.id.ll_setting);
        ll_setting.setVisibility(View.GONE);

        ll_verify = Views.find(view, R.id.ll_verify);
        ll_verify.setVisibility(View.GONE);
        ll_coupons = Views.find(view, R.id.ll_coupons);
        ll_coupons.setVisibility(View.GONE);
        TextView tvCouponNum = Views.find(view, R.id.couponNum);
        // The badge shows the count as digits only when it is nonzero, e.g. 3 gives "3" and 0
        // gives empty text.
        int couponNum = AccountUtil.getInstance().getUserInfoHeng().couponNum;
        tvCouponNum.setText(couponNum != 0 ? String.valueOf(couponNum) : "");
        ll_warehouse = Views.find(view, R.id.ll_warehouse);
        ll_warehouse.setVisibility(View.GONE);
        tv_tel_rec = Views.find(view, R.id.tv_tel_rec);
        tv_role = Views.find(view, R.id.tv_role);
        tv_sex = Views.find(view, R.id.tv_sex);
        tv_balance = Views.find(view, R.id.tv_balance);
        tv_score = Views.find(view, R.id.tv_score);
        tv_red = Views.find(view, R.id.tv_red);
        tv_deposit = Views.find(view, R.id.tv_deposit);
        tv_auth = Views.find(view, R.id.tv_auth);

        tv_shenhe_count = Views.find(view, R.id.tv_shenhe_count);
        // Count badges start INVISIBLE, which keeps their layout space, unlike the rows hidden
        // with GONE.
        tv_shenhe_count.setVisibility(View.INVISIBLE);
        tv_dfh_count = Views.find(view, R.id.tv_dfh_count);
        tv_dfh_count.setVisibility(View.INVISIBLE);
        tv_dsh_count = Views.find(view, R.id.tv_dsh_count);
        tv_dsh_count.setVisibility(View.INVISIBLE);
        tv_thtk_count = Views.find(view, R.id.tv_thtk_count);
        tv_thtk_count.setVisibility(View.INVISIBLE);
        tv_ycx_count = Views.find(view, R.id.tv_ycx_count);
        tv_ycx_count.setVisibility(View.INVISIBLE);


        cimg_head = Views.find(view, R.id.cimg_head);
        tv_nickname = Views.find(view, R.id.tv_nickname);
        tv_score_xi = Views.find(view, R.id.tv_score_xi);
        Views.find(view, R.id.tv_role).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out taps are ignored, and only roleType -1 does anything here. Once
                // updatePersonInfo writes the upgrade label it sets a new listener on tv_role,
                // which replaces this one because a view keeps a single click listener.
                if (!AccountUtil.getInstance().hasLogin())
                    return;
                if (AccountUtil.getInstance().getUserInfoHeng().roleType == -1) {
                    // If no user info response has arrived yet (mUserInfoBean null), the user is
                    // treated as unverified.
                    if (mUserInfoBean == null || TextUtils.isEmpty(mUserInfoBean.username) || mUserInfoBean.openStatus < 4) {
                        showAuthDialog();
                        return;
                    }
                    AppPageDispatch3.beginMineClassActivity(getContext());
                }
            }
        });

        // The second argument is 0 here, 1 for tv_will_pay, 2 for tv_finish and 3 for tv_cancel;
        // the third is 1 in all four calls.
        Views.find(view, R.id.ll_all_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginMineOrderActivity(getContext(), 0, 1);
            }
        });
        Views.find(view, R.id.tv_will_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginMineOrderActivity(getContext(), 1, 1);
            }
        });
        Views.find(view, R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the four order entries only tv_finish checks login; the others open the order
                // screen either way.
                if (!AccountUtil.getInstance().hasLogin()) {
                    showUnLoginSnackbar();
                    return;
                }
                AppPageDispatch3.beginMineOrderActivity(getContext(), 2, 1);
            }
        });
        Views.find(view, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginMineOrderActivity(getContext(), 3, 1);
            }
        });

        Views.find(view, R.id.ll_kefu_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, shown over a shadowed background.
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(new UI3SupportCenterPopup(getContext()))
                        .show();
            }
        });
        Views.find(view, R.id.ll_pay_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends to the auth screen when roleType is at least -1 and openStatus isn't 4.
                // E.g. roleType 0 with openStatus 3 goes to auth; roleType 0 with openStatus 4
                // opens the pay list with getInfoType(0) = 1; roleType 5 with openStatus 4 passes
                // type 2. ll_sqjm, ll_pay_980 and ll_my_wallet use the same gate.
                float roleType = AccountUtil.getInstance().getUserInfoHeng().roleType;
                int openStatus = AccountUtil.getInstance().getUserInfoHeng().openStatus;
                if (roleType >= -1 && openStatus != 4) {
                    // 去认证
                    AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
                } else {
                    AppPageDispatch3.beginUI3PayListActivity(getContext(), getInfoType(roleType));
                }
            }
        });

        Views.find(view, R.id.ll_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3SettingActivity(getContext());
            }
        });
        Views.find(view, R.id.tv_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginNoticeListActivity(getContext());
            }
        });

        // 认证中心
        Views.find(view, R.id.ll_smrz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same verified test as the tv_auth text: non-empty username and
                // openStatus of at least 4 open the completed screen; anything else, including no
                // response yet, opens the auth flow.
                if (mUserInfoBean != null) {
                    if (TextUtils.isEmpty(mUserInfoBean.username) || mUserInfoBean.openStatus < 4) {
                        AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
                    } else {
                        AppPageDispatch3.beginSafetyAuthOverActivity(getContext());
                    }
                } else {
                    //认证
                    AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
                }

            }
        });
        // 申请加盟
        Views.find(view, R.id.ll_sqjm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float roleType = AccountUtil.getInstance().getUserInfoHeng().roleType;
                int openStatus = AccountUtil.getInstance().getUserInfoHeng().openStatus;
                if (roleType >= -1 && openStatus != 4) {
                    // 去认证
                    AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
                } else {
                    // Branches on the text getStatus wrote: pending review opens the join list
                    // with 1, pending payment opens the pay screen with the stored bean, and any
                    // other text, including what it holds before any response, opens the join list
                    // with 0.
                    if (tvTopRoleStatus.getText().toString().equals("待审核")) {
                        // 进入审核状态
                        AppPageDispatch3.beginJoinGroupListActivity(getContext(), 1);
                    } else if (tvTopRoleStatus.getText().toString().equals("待支付")) {
                        AppPageDispatch3.beginPayTopRole(getBaseActivity(), mTopRoleInfoBean);
                    } else {
                        AppPageDispatch3.beginJoinGroupListActivity(getContext(), 0);
                    }
                }
            }
        });
        Views.find(view, R.id.ll_pay_980).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float roleType = AccountUtil.getInstance().getUserInfoHeng().roleType;
                int openStatus = AccountUtil.getInstance().getUserInfoHeng().openStatus;
                if (roleType >= -1 && openStatus != 4) {
                    // 去认证
                    AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
                } else {
                    AppPageDispatch3.beginMineClassTaskActivity(getContext(), null);
                }
            }
        });
        Views.find(view, R.id.tv_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginNoticeListActivity(getContext());
            }
        });

        ll_my_redpacket = Views.find(view, R.id.ll_my_redpacket);
        ll_my_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginRedPacketActivity(getContext());
            }
        });

        ll_bzj = Views.find(view, R.id.ll_bzj);
        ll_bzj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginCashDepositActivity(getContext());
            }
        });

        Views.find(view, R.id.ll_my_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double roleType = AccountUtil.getInstance().getUserInfoHeng().roleType;
                int openStatus = AccountUtil.getInstance().getUserInfoHeng().openStatus;
                // roleType is read as a double here, but the gate and its two outcomes match
                // ll_pay_service.
                if (roleType >= -1 && openStatus != 4) {
                    // 去认证
                    AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
                } else {
                    AppPageDispatch3.beginMineWalletActivity(getContext());
                }

            }
        });
        Views.find(view, R.id.ll_change_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改银行卡绑定的手机号
                AppPageDispatch.beginChangeBankTelActivity(getContext());
            }
        });

        Views.find(view, R.id.ll_my_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginScoreRecordMineActivity(getContext());
            }
        });

        ll_mengdian_chaxun = Views.find(view, R.id.ll_mengdian_chaxun);
        ll_mengdian_chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginAMapShopSearchActivity(getContext());
            }
        });
        ll_logcat = Views.find(view, R.id.ll_logcat);
        ll_logcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ll_wdxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginMineScoreActivity(getBaseActivity());
            }
        });
        ll_verify = Views.find(view, R.id.ll_verify);
        ll_verify.setVisibility(View.GONE);
        // 权限管理
        ll_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginClassVerifyMgrActivity(getBaseActivity());
            }
        });

        Views.find(view, R.id.tv_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

        // One shared listener opens profile editing from the avatar, the nickname and the phone
        // text.
        cimg_head.setOnClickListener(onHeadListener);
        Views.find(view, R.id.tv_nickname).setOnClickListener(onHeadListener);
        Views.find(view, R.id.tv_tel_rec).setOnClickListener(onHeadListener);
        Views.find(view, R.id.ll_coupons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginCouponsActivity(getBaseActivity());
            }
        });
        Views.find(view, R.id.ll_warehouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored account's id tells the shop screen whose shop to open.
                int id = AccountUtil.getInstance().getUserInfoHeng().id;
                AppPageDispatch3.beginMineShopActivity(getContext(), id);
            }
        });
    }

    /**
     * Assigned when the fragment is constructed, so it is already non-null when initView attaches
     * it.
     */
    private View.OnClickListener onHeadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppPageDispatch3.beginPersonalEditActivity(getContext());
        }
    };

    @Override
    public void loadData() {
        // No role branch in updatePersonInfo turns this row on, so it stays hidden after every
        // load.
        ll_mengdian_chaxun.setVisibility(View.GONE);
        // updatePersonInfo runs before mPopView is assigned, so on the first loadData its
        // showCashDepositDialog call returns at the null check and the popup can only come from
        // later updates.
        updatePersonInfo();
        // The deposit popup can't be closed with back or by touching outside it.
        mPopView = (CashDepositPopup) new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new CashDepositPopup(getContext()));
    }

    public void respMyInnerScore(MyInnerScoreVO.MapBean mapBean) {
        // A null or empty direct_score shows "0"; mapBean itself must be non-null.
        String direct_score = "0";
        if (!TextUtils.isEmpty(mapBean.direct_score))
            direct_score = mapBean.direct_score;
        tv_score_xi.setText(direct_score);
    }


    /**
     * Opens the auth screen directly; no dialog is shown.
     */
    public void showAuthDialog() {
        AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
    }

    public void respUserInfoBean(UserInfoHengBean userInfoBean) {
        // Null responses are dropped, keeping the previous bean both on screen and in AccountUtil.
        if (userInfoBean != null) {
            mUserInfoBean = userInfoBean;
            AccountUtil.getInstance().setUserInfoHeng(userInfoBean);
            updatePersonInfo();
        }
    }

    public void updatePersonInfo() {

        // This call comes before the null check, so it runs even when no bean is stored.
        DispatchEventBusUtils.sendUpdateUserInfo();
        UserInfoHengBean userInfoHengBean = AccountUtil.getInstance().getUserInfoHeng();
        if (userInfoHengBean == null)
            return;

        // The branches only turn rows on, except ll_sqjm for role 3, so rows shown for an earlier
        // role stay visible if a later call sees another role; a roleType outside -1, 0, 1, 2, 3
        // and 5, such as 4, changes no row.
        if (userInfoHengBean.roleType == -1) {
            card_view.setVisibility(View.VISIBLE);
            ll_my_wallet.setVisibility(View.VISIBLE);
            ll_pay_980.setVisibility(View.VISIBLE);
            ll_smrz.setVisibility(View.VISIBLE);
            ll_sqjm.setVisibility(View.VISIBLE);
            ll_kefu_center.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.VISIBLE);

        } else if (userInfoHengBean.roleType == 0) {
            card_view.setVisibility(View.VISIBLE);
            ll_my_wallet.setVisibility(View.VISIBLE);
            ll_pay_service.setVisibility(View.VISIBLE);
            ll_my_score.setVisibility(View.VISIBLE);
            ll_smrz.setVisibility(View.VISIBLE);
            ll_sqjm.setVisibility(View.VISIBLE);
            ll_kefu_center.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.VISIBLE);
            ll_warehouse.setVisibility(View.VISIBLE);
            ll_pay_service.setVisibility(View.VISIBLE);
        } else if (userInfoHengBean.roleType == 1 || userInfoHengBean.roleType == 2 || userInfoHengBean.roleType == 3) {
            card_view.setVisibility(View.VISIBLE);
            ll_my_wallet.setVisibility(View.VISIBLE);
            ll_coupons.setVisibility(View.VISIBLE);
            ll_my_score.setVisibility(View.VISIBLE);
            ll_smrz.setVisibility(View.VISIBLE);
            // Role 3 gets every row that roles 1 and 2 get except ll_sqjm.
            if (userInfoHengBean.roleType == 3) {
                ll_sqjm.setVisibility(View.GONE);
            } else {
                ll_sqjm.setVisibility(View.VISIBLE);
            }

            ll_kefu_center.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.VISIBLE);
            ll_pay_service.setVisibility(View.VISIBLE);
        } else if (userInfoHengBean.roleType == 5) {
            card_view.setVisibility(View.VISIBLE);
            ll_smrz.setVisibility(View.VISIBLE);
            ll_kefu_center.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.VISIBLE);
            ll_pay_service.setVisibility(View.VISIBLE);
        }

        // Recomputed on every call: hasCheckBtn 1 shows the row, any other value hides it with
        // GONE.
        ll_verify.setVisibility(userInfoHengBean.hasCheckBtn == 1 ? View.VISIBLE : View.GONE);
        ImageDisplayUtil.displayAvatarFormUrl(userInfoHengBean.userHead, cimg_head);
        tv_nickname.setText(TextUtils.isEmpty(userInfoHengBean.username) ? "" : userInfoHengBean.username);
        // Negative roles show only the phone number; the others append the recommend code, e.g.
        // roleType 1 gives "手机号:<telephone>  授权码:<recommendCode>".
        if (userInfoHengBean.roleType < 0) {
            tv_tel_rec.setText("手机号:" + userInfoHengBean.telephone);
        } else {
            tv_tel_rec.setText("手机号:" + userInfoHengBean.telephone + "  授权码:" + userInfoHengBean.recommendCode);
        }
        String roleName = AccountUtil.getInstance().getUserInfoHeng().getRoleName();
        // If the role name isn't "未定义", roles 0 and -1 get the upgrade label "立即升级" and every
        // other role shows its role name; otherwise tv_role is hidden.
        if (!roleName.equals("未定义")) {
            tv_role.setText(AccountUtil.getInstance().getUserInfoHeng().roleType == 0 ? "立即升级" : AccountUtil.getInstance().getUserInfoHeng().roleType == -1 ? "立即升级" : AccountUtil.getInstance().getUserInfoHeng().getRoleName());
        } else {
            tv_role.setVisibility(View.GONE);
        }
        // The label text decides the handler, so it must match the one written above; this
        // replaces the tv_role listener from initView, and taps then open the purchase screen.
        if (tv_role.getText().toString().equals("立即升级")) {
            tv_role.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch3.beginGoodBuyActivity(getContext(), "立即升级");
                }
            });
        }
        // Relative compound drawables need API 17; the start drawable is the icon when suType is
        // 1, and 0 clears it.
        if (Build.VERSION.SDK_INT >= 17)
            tv_role.setCompoundDrawablesRelativeWithIntrinsicBounds(AccountUtil.getInstance().getUserInfoHeng().suType == 1 ? R.drawable.icon_su_xuan : 0, 0, 0, 0);
        // Two decimals after the currency sign, e.g. balance 12.5 gives "￥12.50"; String.format
        // uses the default locale.
        tv_balance.setText(String.format("￥%.2f", userInfoHengBean.balance));
        tv_score.setText("" + userInfoHengBean.sendScore);
        tv_red.setText(String.format("￥%.2f", userInfoHengBean.redBalance));
        double deposit = userInfoHengBean.deposit;
        tv_deposit.setText(String.format("￥%.2f", deposit));
        // Shown as verified only when username is non-empty and openStatus is at least 4, e.g.
        // openStatus 3 gives "未认证".
        tv_auth.setText(TextUtils.isEmpty(userInfoHengBean.username) || userInfoHengBean.openStatus < 4 ? "未认证" : "已认证");

        // Sex 0 hides the icon but keeps its space; 1 marks it selected, and any other nonzero
        // value shows it unselected.
        if (userInfoHengBean.sex == 0) {
            tv_sex.setVisibility(View.INVISIBLE);
        } else {
            tv_sex.setVisibility(View.VISIBLE);
            tv_sex.setSelected(userInfoHengBean.sex == 1);
        }
        // A nonzero depositMoney brings up the deposit popup on every update.
        showCashDepositDialog(userInfoHengBean.depositMoney);
    }

    /**
     * Assigned in loadData and null until then; showCashDepositDialog skips the popup while it is
     * null.
     */
    private CashDepositPopup mPopView;

    public void showCashDepositDialog(double money) {
        // Exactly zero means nothing is shown. Otherwise the popup opens once and the amount is
        // updated on each call: 50 then 80 shows a single popup that ends with 80.
        if (money == 0) {
            return;
        }
        if (mPopView == null) {
            return;
        }
        if (!mPopView.isShow()) {
            mPopView.show();
        }
        mPopView.setMoney(money);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {

        if (message.getType().equals("login")) {
        } else if (message.getType().equals("logout")) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNaviMineFragment message) {
        // "reload" refreshes only the user info and "sqjm_refresh" only the top-role info; other
        // types are ignored.
        if (message.getType().equals("reload")) {
            appointer.my_info();
        } else if (message.getType().equals("sqjm_refresh")) {
            appointer.get_top_role_info();
        }

    }

    public void setLoginStateLayout(boolean login) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventRoleTypeNameSycn event) {
        if (event.getType().equals("reload")) {
            // When logged out the re-render is skipped, leaving the current texts on screen.
            if (!AccountUtil.getInstance().hasLogin()) {
                return;
            }
            updatePersonInfo();
        }

    }

    public void responseInfo(GetTopRoleInfoBean bean) {
        getStatus(bean);
    }

    private void getStatus(GetTopRoleInfoBean bean) {
        // Stored before the null checks, so a null response clears the bean that ll_sqjm would
        // pass to the pay screen.
        mTopRoleInfoBean = bean;
        if (bean == null) {
            return;
        }
        if (bean.data == null) {
            return;
        }
        // Status values outside 1 to 4 leave the previous text unchanged, so ll_sqjm keeps acting
        // on it.
        if (bean.data.status == 1) {
            tvTopRoleStatus.setText("待审核");
        } else if (bean.data.status == 2) {
            tvTopRoleStatus.setText("待支付");
        } else if (bean.data.status == 3) {
            tvTopRoleStatus.setText("已完成");
        } else if (bean.data.status == 4) {
            tvTopRoleStatus.setText("已拒绝");
        }
    }

    /**
     * Returns 1 for roleType 0 to 3 and 2 for anything else, e.g. -1 or 5 gives 2; the comparison
     * is exact, so 1.5 also gives 2.
     */
    private int getInfoType(float roleType) {
        int type = 1;
        if (roleType == 0 || roleType == 1 || roleType == 2 || roleType == 3) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }
}
