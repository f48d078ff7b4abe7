/*
 * Shows the personal tab: the profile header, balances, authentication state and a set of entries
 * whose visibility depends on the user's role type. Each onResume with a logged-in account asks
 * UI2NaviTabFourAppointer for fresh data. The appointer replies through respUserInfoBean, which
 * stores the user in AccountUtil and redraws through updatePersonInfo, and through respAreaInfo,
 * which fills the area card. loadData builds the deposit popup before its first updatePersonInfo,
 * because showCashDepositDialog does nothing while mPopView is null. Every entry except rl_qufu
 * shares one click listener that routes by view id to other screens.
 */
package com.telvivo.lady.fish.ui.navigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.resp.AreaUserVo;
import com.telvivo.lady.fish.model.resp.MineInfoRuiVo;
import com.telvivo.lady.fish.ui.dialog.UI2CashDepositPopup;
import com.telvivo.lady.fish.ui.dialog.UI2SupportCenterPopup;
import com.lxj.xpopup.XPopup;

/**
 * 导航--个人界面
 */
public class UI2NaviTabFourFragment extends LadyBaseFragment {


    private TextView tv_grade;
    private View ll_bzj;
    private LinearLayout ll_my_wallet;
    private LinearLayout ll_smrz;
    private View ll_shop;
    private LinearLayout ll_setting;

    private View rl_qufu;
    private TextView tv_area_name;
    private ImageView img_area_head;
    private ImageView img_msg;

    /**
     * Last user drawn by updatePersonInfo. The ll_smrz click reads it to choose between the two
     * authentication screens, and it stays null until a cached user exists.
     */
    private UserInfoRuiBean mUserInfo;

    public static UI2NaviTabFourFragment newInstance() {
        return new UI2NaviTabFourFragment();
    }

    /**
     * Created by the field initialiser, so it already holds this fragment before any lifecycle
     * method runs.
     */
    private UI2NaviTabFourAppointer appointer = new UI2NaviTabFourAppointer(this);
    private View rl_mine;
    private ImageView cimg_head;
    private TextView tv_nickname;
    private TextView tv_role;
    private TextView tv_tel_rec;
    private TextView tv_balance;
    private TextView tv_deposit;
    private TextView tv_sex;
    private TextView tv_auth;
    private View ll_team;
    private UI2CashDepositPopup mPopView;
    private View ll_mine_addr;
    private View ll_shop_addr;
    private View ll_kefu_center;
    private View ll_bankcard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a login no request is sent, and the screen keeps whatever updatePersonInfo drew
        // from the cached user.
        if (AccountUtil.getInstance().hasLogin()) {
            appointer.my_info();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_navi_tab_four, container, false);
        // The inflated layout is handed to the base class in place of container, and the base
        // class's return value, not the layout itself, becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_grade = (TextView) rootView.findViewById(R.id.tv_grade);
        ll_bzj = rootView.findViewById(R.id.ll_bzj);
        ll_my_wallet = (LinearLayout) rootView.findViewById(R.id.ll_my_wallet);
        ll_smrz = (LinearLayout) rootView.findViewById(R.id.ll_smrz);
        ll_shop = rootView.findViewById(R.id.ll_shop);
        ll_setting = (LinearLayout) rootView.findViewById(R.id.ll_setting);

        rl_qufu = rootView.findViewById(R.id.rl_qufu);
        tv_area_name = (TextView) rootView.findViewById(R.id.tv_area_name);
        img_area_head = (ImageView) Views.find(rootView, R.id.img_area_head);

        cimg_head = (ImageView) Views.find(rootView, R.id.cimg_head);
        tv_nickname = (TextView) Views.find(rootView, R.id.tv_nickname);
        tv_role = (TextView) Views.find(rootView, R.id.tv_role);
        tv_tel_rec = (TextView) Views.find(rootView, R.id.tv_tel_rec);
        tv_balance = (TextView) Views.find(rootView, R.id.tv_balance);
        tv_deposit = (TextView) Views.find(rootView, R.id.tv_deposit);
        tv_sex = (TextView) Views.find(rootView, R.id.tv_sex);
        tv_auth = (TextView) Views.find(rootView, R.id.tv_auth);

        ll_team = Views.find(rootView, R.id.ll_team);
        ll_shop = Views.find(rootView, R.id.ll_shop);
        ll_bzj = Views.find(rootView, R.id.ll_bzj);
        ll_shop_addr = Views.find(rootView, R.id.ll_shop_addr);
        rl_mine = Views.find(rootView, R.id.rl_mine);
        ll_mine_addr = Views.find(rootView, R.id.ll_mine_addr);
        ll_kefu_center = Views.find(rootView, R.id.ll_kefu_center);
        ll_bankcard = Views.find(rootView, R.id.ll_bankcard);

        // A new entry needs both a setOnClickListener call here and a branch in listener. rl_qufu
        // is left out because respAreaInfo gives it its own listener once area data arrives.
        tv_grade.setOnClickListener(listener);
        ll_bzj.setOnClickListener(listener);
        ll_my_wallet.setOnClickListener(listener);
        ll_smrz.setOnClickListener(listener);
        ll_shop.setOnClickListener(listener);
        ll_setting.setOnClickListener(listener);
        ll_team.setOnClickListener(listener);
        ll_shop_addr.setOnClickListener(listener);
        rl_mine.setOnClickListener(listener);
        ll_mine_addr.setOnClickListener(listener);
        ll_bankcard.setOnClickListener(listener);
        ll_kefu_center.setOnClickListener(listener);
    }

    @Override
    public void loadData() {
        // The popup cannot be dismissed by the back key or by a touch outside it. It is built here
        // but is only shown by showCashDepositDialog.
        mPopView = (UI2CashDepositPopup) new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new UI2CashDepositPopup(getContext()));
        // Draws the cached user at once, before any network reply, and may open the popup that was
        // just built.
        updatePersonInfo();
    }

    /**
     * Compares the clicked view's id against each id in turn. An id not listed falls through with
     * no action.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_grade) {
                AppPageDispatch2.beginUI2MineClassActivity(getBaseActivity());
            } else if (v.getId() == R.id.ll_bzj) {
                AppPageDispatch2.beginUI2CashDepositActivity(getBaseActivity());
            } else if (v.getId() == R.id.ll_my_wallet) {
                AppPageDispatch2.beginUI2MineWalletActivity(getBaseActivity());
            } else if (v.getId() == R.id.ll_team) {
                AppPageDispatch2.beginUI2DistrictAgentActivity(getBaseActivity());
            } else if (v.getId() == R.id.ll_smrz) {
                // Counts as authenticated only with a non-empty realName and an openStatus of at
                // least 4, the same test updatePersonInfo uses for tv_auth. For example, a
                // realName with openStatus 3, or a null mUserInfo, opens the authentication flow.
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.realName)
                        && mUserInfo.openStatus >= 4) {
                    AppPageDispatch2.beginUI2SafetyAuthOverActivity(getContext());
                } else {
                    AppPageDispatch2.beginUI2AuthAllInPayActivity(getBaseActivity());
                }
            } else if (v.getId() == R.id.ll_shop) {
                AppPageDispatch2.beginUI2ShopOpenupActivity(getBaseActivity());
            } else if (v.getId() == R.id.ll_shop_addr) {
                AppPageDispatch2.beginUI2ShopListActivity(getBaseActivity());
            } else if (v.getId() == R.id.ll_setting) {
                AppPageDispatch2.beginUI2SettingActivity(getBaseActivity());
            } else if (v.getId() == R.id.rl_mine) {
                AppPageDispatch2.beginUI2PersonalEditActivity(getBaseActivity());
            } else if (v.getId() == R.id.ll_mine_addr) {
                // The only entry started with the fragment itself and a request code, 110, rather
                // than with the activity.
                AppPageDispatch2.beginUI2AddressListActivity(UI2NaviTabFourFragment.this, 110);
            } else if (v.getId() == R.id.ll_bankcard) {
                AppPageDispatch2.beginUI2BankMgrActivity(getBaseActivity());
            } else if (v.getId() == R.id.ll_kefu_center) {
                // Unlike mPopView, this popup is built anew on every click and sets no dismiss
                // options.
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(new UI2SupportCenterPopup(getBaseActivity()))
                        .show();
            }
        }
    };

    /**
     * A null user leaves both the stored account and the screen as they were.
     */
    public void respUserInfoBean(UserInfoRuiBean userInfo) {
        if (userInfo != null) {
            AccountUtil.getInstance().setUserInfoRui(userInfo);
            updatePersonInfo();
        }
    }

    public void respAreaInfo(MineInfoRuiVo.MapBean map) {
        if (null == map) {
            return;
        }
        // Final so that the click listener below can capture it.
        final AreaUserVo areaUser = map.areaUser;
        if (null == areaUser) {
            return;

        }
        tv_area_name.setText(areaUser.username);
        ImageDisplayUtil.displayAvatarFormUrl(areaUser.head, img_area_head);
        // The listener is replaced on each reply, so the dial action uses the telephone of the
        // latest area user.
        rl_qufu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == areaUser) {
                    return;
                }
                AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(), areaUser.telephone);
            }
        });
    }

    /**
     * Reads the user from AccountUtil rather than from a parameter, so it shows whatever
     * respUserInfoBean last stored. With no cached user it changes nothing, not even mUserInfo.
     */
    private void updatePersonInfo() {
        UserInfoRuiBean userInfo = AccountUtil.getInstance().getUserInfoRui();
        if (userInfo == null) {
            return;
        }
        mUserInfo = userInfo;
        ImageDisplayUtil.displayAvatarFormUrl(userInfo.userHead, cimg_head);
        tv_nickname.setText(userInfo.username);

        // A negative roleType hides tv_role and shows only the phone. Any other value shows
        // F.getRoleNameRui(roleType) and appends recoCode to the phone line.
        if (userInfo.roleType < 0) {
            tv_role.setVisibility(View.GONE);
            tv_tel_rec.setText("手机号:" + userInfo.telephone);
        } else {
            tv_role.setVisibility(View.VISIBLE);
            tv_role.setText(F.getRoleNameRui(userInfo.roleType));
            tv_tel_rec.setText("手机号:" + userInfo.telephone + "  授权码:" + userInfo.recoCode);
        }

        // All role-dependent views are hidden first, so a view shown for an earlier user cannot
        // stay visible, and each branch below turns on only its own set.
        tv_grade.setVisibility(View.GONE);
        rl_qufu.setVisibility(View.GONE);

        ll_team.setVisibility(View.GONE);
        ll_shop.setVisibility(View.GONE);
        ll_bzj.setVisibility(View.GONE);
        ll_shop_addr.setVisibility(View.GONE);
        // roleType 11 shows only rl_qufu. 22 shows tv_grade, rl_qufu and ll_shop. 44 shows
        // rl_qufu, ll_team, ll_shop, ll_bzj and ll_shop_addr. Any other value, negative ones
        // included, shows only tv_grade.
        if (userInfo.roleType == 11) {
            rl_qufu.setVisibility(View.VISIBLE);
        } else if (userInfo.roleType == 22) {
            tv_grade.setVisibility(View.VISIBLE);
            rl_qufu.setVisibility(View.VISIBLE);
            ll_shop.setVisibility(View.VISIBLE);
        } else if (userInfo.roleType == 44) {
            rl_qufu.setVisibility(View.VISIBLE);
            ll_team.setVisibility(View.VISIBLE);
            ll_shop.setVisibility(View.VISIBLE);
            ll_bzj.setVisibility(View.VISIBLE);
            ll_shop_addr.setVisibility(View.VISIBLE);
        } else {
            tv_grade.setVisibility(View.VISIBLE);
        }

        // Amounts get two decimals after the currency sign, so a balance of 12.5 becomes ￥12.50.
        // String.format uses the default locale, which decides the decimal separator.
        tv_balance.setText(String.format("￥%.2f", userInfo.balance));
        tv_deposit.setText(String.format("￥%.2f", userInfo.deposit));
        tv_auth.setText(TextUtils.isEmpty(userInfo.realName) || userInfo.openStatus < 4 ? "未认证" : "已认证");
        // A sex of 0 hides the view but keeps its space. Any other value shows it, selected only
        // when sex is 1.
        if (userInfo.sex == 0) {
            tv_sex.setVisibility(View.INVISIBLE);
        } else {
            tv_sex.setVisibility(View.VISIBLE);
            tv_sex.setSelected(userInfo.sex == 1);
        }
        // Runs on every redraw, so the popup comes back each time depositMoney is non-zero.
        showCashDepositDialog(userInfo.depositMoney);
    }

    /**
     * Returns at once when money is exactly 0 or when loadData has not yet built the popup. A
     * popup that is already showing is not shown again but still receives the new amount.
     */
    public void showCashDepositDialog(double money) {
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
}
