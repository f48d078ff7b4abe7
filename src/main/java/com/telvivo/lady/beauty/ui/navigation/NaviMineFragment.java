/*
 * Shows the logged-in user's profile page: avatar, nickname, phone line, role label, money and
 * score figures, verification state, and entries that each open another screen through
 * AppPageDispatch. Each onResume asks the appointer for profile and score data. respUserInfoBean
 * and respMyInnerScore take those results. The profile result is cached in AccountUtil and then
 * drawn by updatePersonInfo, which always reads the cache rather than its caller's data. The
 * fragment stays registered on the default EventBus from onCreate to onDestroy, and reload events
 * from elsewhere refetch the profile or redraw the role label. updatePersonInfo uses views bound
 * in initView, so it must not run before them.
 */
package com.telvivo.lady.beauty.ui.navigation;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MyInnerScoreVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventNaviMineFragment;
import com.telvivo.lady.beauty.model.event.EventRoleTypeNameSycn;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.CashDepositPopup;
import com.telvivo.lady.beauty.ui.dialog.SupportCenterPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NaviMineFragment extends LadyBaseFragment {

    private LinearLayout ll_logcat;
    private LinearLayout ll_my_redpacket;//红包
    private LinearLayout ll_mengdian_chaxun;//萌店查询
    public TextView tv_shenhe_count;//我的-审核中订单数量
    private TextView tv_dfh_count;//我的-待发货订单数量
    private TextView tv_dsh_count;//我的-待收货订单数量
    private TextView tv_thtk_count;//我的-退货退款订单数量
    private TextView tv_ycx_count;//我的-已撤销订单数量
    private LinearLayout ll_bzj;//保证金
    private TextView tv_balance;//余额
    private TextView tv_score;//积分、推送积分
    private TextView tv_red;//红包
    private TextView tv_deposit;//保证金

    private TextView tv_auth;//认证
    private TextView tv_tel_rec;
    private ImageView cimg_head;
    private TextView tv_nickname;
    private TextView tv_sex;
    private TextView tv_role;
    private LinearLayout ll_wdxx;
    private LinearLayout ll_my_score;
    private TextView tv_score_xi;//系数
    private LinearLayout ll_verify;
    /**
     * Built during field initialisation with a reference back to this fragment. It exists before
     * any lifecycle callback, so onResume can use it right away.
     */
    private NaviMineAppointer appointer = new NaviMineAppointer(this);
    /**
     * Only respUserInfoBean sets this, and only with a non-null response. It stays null until the
     * first profile reply, and the tv_role and ll_smrz tap handlers read it for their verification
     * checks.
     */
    private UserInfoBean mUserInfoBean;//当前登录用户数据
    /**
     * Null until loadData builds it. Until then, showCashDepositDialog returns without doing
     * anything.
     */
    private CashDepositPopup mPopView;

    public static NaviMineFragment newInstance() {
        return new NaviMineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the three @Subscribe handlers receive
        // events on the main thread for the fragment's whole lifetime.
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
        // Refetches on every resume, so returning from the edit, auth or wallet screens shows
        // current values without any extra signal.
        appointer.my_info();
        appointer.my_inner_score();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_navi_mine, container, false);
        // The base class gets the inflated layout, and its return value becomes the fragment's
        // view.
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_tel_rec = Views.find(view, R.id.tv_tel_rec);
        tv_role = Views.find(view, R.id.tv_role);
        tv_sex = Views.find(view, R.id.tv_sex);
        tv_balance = Views.find(view, R.id.tv_balance);
        tv_score = Views.find(view, R.id.tv_score);
        tv_red = Views.find(view, R.id.tv_red);
        tv_deposit = Views.find(view, R.id.tv_deposit);
        tv_auth = Views.find(view, R.id.tv_auth);
        tv_shenhe_count = Views.find(view, R.id.tv_shenhe_count);
        // The count badges start INVISIBLE, which keeps their layout space, unlike GONE. No code
        // in this class makes them visible again, and tv_shenhe_count is public so other code can
        // reach it.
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
        ll_wdxx = Views.find(view, R.id.ll_wdxx);
        ll_wdxx.setVisibility(View.GONE);
        tv_score_xi = Views.find(view, R.id.tv_score_xi);

        Views.find(view, R.id.tv_role).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when logged out. For a logged-in user, only roleType -1 (the
                // role shown as "立即升级") does anything here; other roles do nothing.
                if (!AccountUtil.getInstance().hasLogin()) return;
                if (AccountUtil.getInstance().getUserInfo().roleType == -1) {
                    // The rule is: verified means a non-empty realName and openStatus >= 4. The
                    // same rule is used by the ll_smrz tap and by tv_auth, so keep all three in
                    // sync. If the first my_info response has not arrived yet, mUserInfoBean is
                    // null and the user is treated as unverified.
                    if (mUserInfoBean == null || TextUtils.isEmpty(mUserInfoBean.realName) || mUserInfoBean.openStatus < 4) {
                        showAuthDialog();
                        return;
                    }
                    // A verified user with roleType -1 goes to the class screen. An unverified one
                    // goes to the auth update screen through showAuthDialog.
                    AppPageDispatch.beginMineClassActivity(getContext());
                }
            }
        });
        // The nickname, phone line and avatar share one listener, so all three open the personal
        // edit screen.
        tv_nickname.setOnClickListener(onHeadListener);
        tv_tel_rec.setOnClickListener(onHeadListener);
        cimg_head.setOnClickListener(onHeadListener);
        Views.find(view, R.id.ll_all_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no status argument this opens the full order list. The tabs below pass 1 to
                // 5 to open a specific status.
                AppPageDispatch.beginMineOrderActivity(getContext());
            }
        });
        Views.find(view, R.id.tv_dfh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginMineOrderActivity(getContext(), 1);
            }
        });
        Views.find(view, R.id.tv_dsh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only order tab that checks login first and shows the un-login
                // snackbar. The other tabs open the order screen directly.
                if (!AccountUtil.getInstance().hasLogin()) {
                    showUnLoginSnackbar();
                    return;
                }
                AppPageDispatch.beginMineOrderActivity(getContext(), 2);
            }
        });
        Views.find(view, R.id.tv_dzt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginMineOrderActivity(getContext(), 3);
            }
        });
        Views.find(view, R.id.tv_thtk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginMineOrderActivity(getContext(), 4);
            }
        });
        Views.find(view, R.id.tv_ycx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginMineOrderActivity(getContext(), 5);
            }
        });
        Views.find(view, R.id.ll_kefu_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new SupportCenterPopup is built on every tap, so no popup state is kept
                // between opens.
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(new SupportCenterPopup(getContext()))
                        .show();
            }
        });
        Views.find(view, R.id.ll_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginSettingActivity(getContext());
            }
        });
        Views.find(view, R.id.tv_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginNoticeListActivity(getContext());
            }
        });

        Views.find(view, R.id.ll_smrz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verified users go to the finished-verification screen. Everyone else, including
                // the case where no profile has arrived yet, goes to the plain auth screen rather
                // than the update variant used by the role tap.
                if (mUserInfoBean != null && !TextUtils.isEmpty(mUserInfoBean.realName) && mUserInfoBean.openStatus >= 4) {
                    AppPageDispatch.beginSafetyAuthOverActivity(getContext());
                } else {
                    AppPageDispatch.beginAuthAllInPayActivity(getBaseActivity());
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
                AppPageDispatch.beginMineWalletActivity(getContext());
            }
        });
        Views.find(view, R.id.ll_change_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginChangeBankTelActivity(getContext());
            }
        });
        Views.find(view, R.id.ll_my_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginScoreRecordMineActivity(getContext());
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
        // Hidden until updatePersonInfo sees hasCheckBtn == 1.
        ll_verify.setVisibility(View.GONE);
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
    }

    @Override
    public void loadData() {
        // The shop search entry is always hidden once data loads.
        ll_mengdian_chaxun.setVisibility(View.GONE);
        // This runs while mPopView is still null, so this first redraw never shows the deposit
        // popup. Only later redraws, such as the one after a profile response, can show it.
        updatePersonInfo();
        // Back-press and outside-touch dismissal are off, so once shown the popup can only be
        // closed through its own controls. It is built once and reused by showCashDepositDialog.
        mPopView = (CashDepositPopup) new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new CashDepositPopup(getContext()));
    }

    /**
     * As a field initialiser it is set at construction, so it is non-null by the time initView
     * attaches it.
     */
    private View.OnClickListener onHeadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppPageDispatch.beginPersonalEditActivity(getContext());
        }
    };

    public void respMyInnerScore(MyInnerScoreVO.MapBean data) {
        // data must be non-null. A null or empty direct_score shows as "0"; any other string is
        // shown as-is.
        tv_score_xi.setText(TextUtils.isEmpty(data.direct_score) ? "0" : data.direct_score);
    }

    /**
     * This opens the auth update activity rather than showing a dialog.
     */
    public void showAuthDialog() {
        AppPageDispatch.beginAuthAllInPayUpdateActivity(getBaseActivity());
    }

    public void respUserInfoBean(UserInfoBean data) {
        // A null response is ignored, so the previous bean, the cached user and the displayed
        // values stay as they were.
        if (data != null) {
            mUserInfoBean = data;
            // The cache must be updated before the redraw, because updatePersonInfo reads from
            // AccountUtil, not from data.
            AccountUtil.getInstance().setUserInfo(data);
            updatePersonInfo();
        }
    }

    public void updatePersonInfo() {
        // The update event is sent before the null check, so it fires even when no user is cached.
        DispatchEventBusUtils.sendUpdateUserInfo();
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        if (userInfoBean == null) return;
        ll_verify.setVisibility(userInfoBean.hasCheckBtn == 1 ? View.VISIBLE : View.GONE);
        ImageDisplayUtil.displayAvatarFormUrl(userInfoBean.userHead, cimg_head);
        tv_nickname.setText(TextUtils.isEmpty(userInfoBean.username) ? "" : userInfoBean.username);
        // Both entries are reset to GONE on every redraw, so a role change that no longer
        // qualifies hides the deposit entry again. The red packet entry is never made visible
        // here.
        ll_my_redpacket.setVisibility(View.GONE);
        ll_bzj.setVisibility(View.GONE);
        // Negative roles show only the phone. Role 0 and up also show recoCode, and role 2 and up
        // also show the deposit entry. For example, roleType 1 gives phone plus code with deposit
        // hidden, while roleType 3 shows the deposit entry too.
        if (userInfoBean.roleType < 0) {
            tv_tel_rec.setText("手机号:" + userInfoBean.telephone);
        } else {
            tv_tel_rec.setText("手机号:" + userInfoBean.telephone + "  授权码:" + userInfoBean.recoCode);
            if (userInfoBean.roleType >= 2) {
                ll_bzj.setVisibility(View.VISIBLE);
            }
        }
        ll_wdxx.setVisibility(View.GONE);
        String role = userInfoBean.getRoleName();
        // Only -1 gets the upgrade prompt. Other negative roles still show getRoleName.
        tv_role.setText((userInfoBean.roleType == -1) ? "立即升级" : role);
        // Relative compound drawables need API 17. The icon goes at the start edge when suType ==
        // 1, and passing 0 clears it for every other value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv_role.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    (userInfoBean.suType == 1) ? R.drawable.icon_su_xuan : 0, 0, 0, 0);
        }
        // Money uses two decimals, so a balance of 12.5 shows as "￥12.50". String.format uses the
        // default locale, so the decimal separator follows the device setting.
        tv_balance.setText(String.format("￥%.2f", userInfoBean.balance));
        // sendScore is shown through plain string concatenation with no formatting.
        tv_score.setText(userInfoBean.sendScore + "");
        tv_red.setText(String.format("￥%.2f", userInfoBean.redBalance));
        tv_deposit.setText(String.format("￥%.2f", userInfoBean.deposit));

        // This uses the same verified rule as the role and ll_smrz taps.
        tv_auth.setText((TextUtils.isEmpty(userInfoBean.realName) || userInfoBean.openStatus < 4) ? "未认证" : "已认证");
        // Sex 0 hides the icon but keeps its space. The selected state separates 1 from any other
        // non-zero value.
        if (userInfoBean.sex == 0) {
            tv_sex.setVisibility(View.INVISIBLE);
        } else {
            tv_sex.setVisibility(View.VISIBLE);
            tv_sex.setSelected(userInfoBean.sex == 1);
        }

        // The deposit amount is rechecked on every redraw, so a new profile with a non-zero
        // depositMoney brings the popup back.
        showCashDepositDialog(userInfoBean.depositMoney);
    }

    public void showCashDepositDialog(double depositMoney) {
        // Only an exact 0 skips the popup. Any other value, including a negative one, is shown.
        if (depositMoney == 0) return;
        if (mPopView == null) {
            return;
        }
        // The isShow check stops a second show on a popup that is already open. setMoney still
        // runs, so a later response updates the amount in the visible popup.
        if (!mPopView.isShow()) {
            mPopView.show();
        }
        mPopView.setMoney(depositMoney);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        if (message.getType().equals("login")) {
        } else if (message.getType().equals("logout")) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNaviMineFragment message) {
        if (message.getType().equals("reload")) {//重新加载我的数据
            // A reload refetches only the profile, not the inner score.
            appointer.my_info();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventRoleTypeNameSycn message) {
        if (message.getType().equals("reload")) {//刷新角色名称
            if (!AccountUtil.getInstance().hasLogin()) return;
            UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
            if (userInfoBean != null) {
                // The role label is rebuilt from roleType plus whether provinceType passes
                // DateUtil.isInteger. Unlike updatePersonInfo, this path does not swap in the
                // upgrade prompt for roleType -1.
                tv_role.setText(F.getRoleName(userInfoBean.roleType, DateUtil.isInteger(userInfoBean.provinceType)));
            }
        }
    }

    public void setLoginStateLayout(boolean state) {
    }

}
