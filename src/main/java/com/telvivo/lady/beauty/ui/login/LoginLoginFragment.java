/*
 * Drives the login screen. It collects an account and password, or starts a WEIXIN authorization,
 * checks the input locally, and sends every login request through appointer. The register and
 * password-reset pages are opened with request codes. onActivityResult turns codes 1, 3 and 5 into
 * login types 1, 2 and 3, refills the form and logs in again, while code 2 only puts back the
 * phone number. On success, the respLoginSuccess overload that matches the user bean stores the
 * user info, token and login type in the AccountUtil singleton, starts the next screen and
 * finishes the host activity.
 */
package com.telvivo.lady.beauty.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.LoginTokenBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.AgreementAlertDialog;
import com.telvivo.lady.beauty.ui.navigation.NavigationActivity;
import com.telvivo.lady.beauty.umeng.UmengSocialUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.ui.dialog.UI3LoginTypeAlertPop;
import com.telvivo.lady.hengboshi.ui.dialog.UI3RegisterTypePopup;
import com.telvivo.lady.hengboshi.ui.dialog.UI3ResetPwdTypePopup;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginLoginFragment extends LadyBaseFragment {

    /**
     * Plain factory with no arguments; LoginModuleActivity uses it for the login type and for any
     * unknown type.
     */
    public static LoginLoginFragment newInstance() {
        return new LoginLoginFragment();
    }

    /**
     * Agreement checkbox. The password path (through loginCheckPhone) and beginWxLogin both stop
     * while it is unchecked, and results coming back from the register pages tick it
     * automatically.
     */
    private CheckBox chkb;

    // 登陆 and 注册 相关
    private EditText loginAccountEditText; //登陆帐号-手机号
    private EditText loginPwdEditText; //登陆密码

    /**
     * Given this fragment when it is built; every login request made in this class goes through
     * this one instance.
     */
    private LoginLoginAppointer appointer = new LoginLoginAppointer(this);

    private TextView txt_debug;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called, so the register menu entry would
        // not appear.
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_login, container, false);
        // Returns what the base class builds from the inflated layout, not the layout itself.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        chkb = Views.find(view, R.id.chkb);
        TextView btn_register = view.findViewById(R.id.tv_register); //跳转注册
        loginAccountEditText = view.findViewById(R.id.login_phone);
        loginPwdEditText = view.findViewById(R.id.login_pwd);
        //查看注册页面按钮
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 sends the register result back to the login-type-1 branch of
                // onActivityResult.
                AppPageDispatch.beginRegister(LoginLoginFragment.this, 1);
            }
        });
        //找回密码布局
        TextView btn_forget = view.findViewById(R.id.tv_forget_pwd);
        btn_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three choices start different reset pages. Request code 2 sends the phone
                // number back to onActivityResult; request codes 4 and 6 have no branch there. The current
                // account text is passed along so the reset page can start with it.
                new XPopup.Builder(getContext())
                        .asCustom(new UI3ResetPwdTypePopup(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                switch (id) {
                                    case R.id.ll_yumeiren:
                                        AppPageDispatch.beginForgetPwd(LoginLoginFragment.this, loginAccountEditText.getText().toString(), 2);
                                        break;
                                    case R.id.ll_ruijian:
                                        AppPageDispatch2.beginUI2ForgetPwd(LoginLoginFragment.this, loginAccountEditText.getText().toString(), 4);
                                        break;
                                    case R.id.ll_hengboshi:
                                        AppPageDispatch3.beginUI3ForgetPwd(LoginLoginFragment.this, loginAccountEditText.getText().toString(), 6);
                                        break;
                                }
                            }
                        }))
                        .show();
            }
        });
        //校验登录信息
        TextView btn_submit_login = view.findViewById(R.id.btn_submit_login);
        btn_submit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginUserName = loginAccountEditText.getText().toString();
                String loginUserPwd = loginPwdEditText.getText().toString();
                // The text is used exactly as typed, with no trimming, so a password with a
                // trailing space fails the space check in loginCheckParams.
                if (loginCheckParams(loginUserName, loginUserPwd)) {
                    // Login type 0 is used only by this manual login; every other requestLogin
                    // call in this class passes 1, 2 or 3.
                    appointer.requestLogin(0, loginUserName, loginUserPwd);
                }
            }
        });
        Views.find(view, R.id.img_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginWxLogin();
            }
        });

        Views.find(view, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page and then the privacy page, one right after the
                // other.
                AppPageDispatch.beginProtocolUser(getContext());
                AppPageDispatch.beginProtocolPrivacy(getContext());
            }
        });

        Views.find(view, R.id.btn_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live stream center directly, with no login or agreement check.
                AppPageDispatch.beginLiveStreamCenterActivity(getContext());
            }
        });

        txt_debug = Views.find(view, R.id.txt_debug);
    }

    /**
     * Needs the agreement checkbox, like the password path. From the platform info map only openid
     * is passed on, to the single-argument appointer.requestLogin.
     */
    public void beginWxLogin() {
        if (!chkb.isChecked()) {
            getBaseActivity().showToast("请先阅读并同意《用户协议》《隐私政策》");
            return;
        }
        showProgress();
        UmengSocialUtil.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // A null map ends the callback without sending any request.
                if (data == null) {
                    return;
                }
                LogUtil.LogD(data.toString());
                // openid is the only value sent on. The other keys are read with a fallback to a
                // second spelling, for example accessToken first and access_token when the first
                // is empty.
                String openid = data.get("openid");
                String accessToken = TextUtils.isEmpty(data.get("accessToken")) ? data.get("access_token") : data.get("accessToken");
                String name = TextUtils.isEmpty(data.get("name")) ? data.get("screen_name") : data.get("name");
                String iconurl = data.get("iconurl");
                iconurl = TextUtils.isEmpty(iconurl) ? data.get("profile_image_url") : iconurl;
                appointer.requestLogin(openid);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                dismissProgress();
                showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                dismissProgress();
            }
        });
    }

    /**
     * Opens the WEIXIN register page for this openid with request code 1. Its result returns to
     * the type-1 branch of onActivityResult, which logs in again through the openid path when an
     * openId comes back.
     */
    public void respBindWxPhone(String openid) {
        AppPageDispatch.beginRegisterWx(openid, LoginLoginFragment.this, 1);
    }

    /**
     * Shows the agreement dialog as a child fragment; only its OK button has an action, which
     * opens the privacy page.
     */
    public void onMeizhuRulePopup() {
        final AgreementAlertDialog dialog = new AgreementAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView title = Views.find((Dialog) dialog, R.id.tv_title);
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int position) {
                switch (v.getId()) {
                    case R.id.ok_btn:
                        AppPageDispatch.beginProtocolPrivacy(getContext());
                        break;
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            AccountUtil.getInstance().setLoginType(1);
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String phone = bundle.getString("phone");
                String pwd = bundle.getString("pwd");
                String openId = bundle.getString("openId");
                // Ticking the box first lets loginCheckParams pass its agreement check for this
                // automatic login.
                chkb.setChecked(true);
                // A non-empty openId takes the openid login path, and phone and pwd are then
                // ignored.
                if (!TextUtils.isEmpty(openId)) {
                    appointer.requestLogin(openId);
                } else {
                    loginAccountEditText.setText(phone);
                    loginPwdEditText.setText(pwd);
                    if (loginCheckParams(phone, pwd)) {
                        appointer.requestLogin(1, phone, pwd);
                    }
                }

            }
        } else if (requestCode == 3) {
            AccountUtil.getInstance().setLoginType(2);
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String phone = bundle.getString("phone");
                String pwd = bundle.getString("pwd");
                String openId = bundle.getString("openId");
                chkb.setChecked(true);
                if (!TextUtils.isEmpty(openId)) {
                    appointer.requestLogin(openId);
                } else {
                    loginAccountEditText.setText(phone);
                    loginPwdEditText.setText(pwd);
                    if (loginCheckParams(phone, pwd)) {
                        appointer.requestLogin(2, phone, pwd);
                    }
                }

            }
        } else if (requestCode == 5) {
            AccountUtil.getInstance().setLoginType(3);
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String phone = bundle.getString("phone");
                String pwd = bundle.getString("pwd");
                String openId = bundle.getString("openId");
                chkb.setChecked(true);
                if (!TextUtils.isEmpty(openId)) {
                    appointer.requestLogin(openId);
                } else {
                    loginAccountEditText.setText(phone);
                    loginPwdEditText.setText(pwd);
                    if (loginCheckParams(phone, pwd)) {
                        appointer.requestLogin(3, phone, pwd);
                    }
                }

            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String phone = bundle.getString("phone");
                loginAccountEditText.setText(phone);
            }
        }
    }

    /**
     * 登录帐号-校验
     */
    private boolean loginCheckParams(String username, String pwd) {
        if (!loginCheckPhone(username)) {
            return false;
        }

        if (TextUtils.isEmpty(pwd)) {
            getBaseActivity().showToast("请输入密码!", 1);
            loginPwdEditText.requestFocus();
            return false;
        }

        if (pwd.indexOf(" ") != -1) {
            getBaseActivity().showToast("密码禁止含义空格!", 1);
            loginPwdEditText.requestFocus();
            return false;
        }

        if (pwd.length() < 6) {
            getBaseActivity().showToast("密码长度不能小于6位!", 1);
            loginPwdEditText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Only checks that the number is not empty, not its format. The agreement check sits here, so
     * every call to loginCheckParams goes through it.
     */
    private boolean loginCheckPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            getBaseActivity().showToast("手机号不能为空!", 1);
            loginAccountEditText.requestFocus();
            return false;
        }
        if (!chkb.isChecked()) {
            getBaseActivity().showToast("请先阅读并同意《用户协议》《隐私政策》");
            return false;
        }
        return true;
    }

    /**
     * Lets the user pick which login type to retry the same credentials with; ll_yumeiren,
     * ll_ruijian and ll_hengboshi map to types 1, 2 and 3.
     */
    public void showLoginType(String phone, String pwd) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new UI3LoginTypeAlertPop(getBaseActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.ll_yumeiren) {
                            appointer.requestLogin(1, phone, pwd);
                        } else if (v.getId() == R.id.ll_ruijian) {
                            appointer.requestLogin(2, phone, pwd);
                        } else if (v.getId() == R.id.ll_hengboshi) {
                            appointer.requestLogin(3, phone, pwd);
                        }
                    }
                })).show();
    }

    /**
     * Type-1 success: stores the user info and token, then picks the next screen from roleType and
     * openStatus. For example, roleType 0 with openStatus 2 opens the pay-agreement page, while
     * roleType -1 or openStatus 4 opens NavigationActivity.
     */
    public void respLoginSuccess(String token, UserInfoBean userInfoBean, LoginTokenBean loginTokenBean) {
        int agreeStatus = loginTokenBean.agreeStatus;
        float roleType = userInfoBean.roleType;
        int openStatus = userInfoBean.openStatus;
        AccountUtil.getInstance().setUserInfo(userInfoBean);
        AccountUtil.getInstance().setToken(token);
        AccountUtil.getInstance().setLoginType(1);

        Intent intent;
        if (roleType > -1 && openStatus != 4) {
            AppPageDispatch.beginAuthAllInPayAgreeActivity(getBaseActivity());
        } else {
            intent = new Intent(getBaseActivity(), NavigationActivity.class);
            startActivity(intent);
        }

        // The login host is finished after either screen starts, so pressing back does not return
        // to the login page.
        getActivity().finish();


    }

    /**
     * Same flow for type 2, using the Rui user bean and the AppPageDispatch2 pages.
     */
    public void respLoginSuccess(String token, UserInfoRuiBean userInfoBean, LoginTokenBean loginTokenBean) {
        int agreeStatus = loginTokenBean.agreeStatus;
        float roleType = userInfoBean.roleType;
        int openStatus = userInfoBean.openStatus;
        AccountUtil.getInstance().setUserInfoRui(userInfoBean);
        AccountUtil.getInstance().setToken(token);
        AccountUtil.getInstance().setLoginType(2);

        if (roleType > -1 && openStatus != 4) {
            AppPageDispatch2.beginUI2AuthAllInPayAgreeActivity(getBaseActivity());
        } else {
            AppPageDispatch2.beginUI2NavigationActivity(getBaseActivity());
        }

        getActivity().finish();


    }

    /**
     * Type 3 skips the roleType and openStatus check and always opens the AppPageDispatch3
     * navigation page.
     */
    public void respLoginSuccess(String token, UserInfoHengBean userInfoBean, LoginTokenBean loginTokenBean) {
        int agreeStatus = loginTokenBean.agreeStatus;
        float roleType = userInfoBean.roleType;
        int openStatus = userInfoBean.openStatus;
        AccountUtil.getInstance().setUserInfoHeng(userInfoBean);
        AccountUtil.getInstance().setToken(token);
        AccountUtil.getInstance().setLoginType(3);

        AppPageDispatch3.beginNavigationActivity(getBaseActivity());

        getActivity().finish();


    }

    /**
     * Saves the token and closes the host only when perfect is true; otherwise nothing changes.
     */
    public void respPerfectInfo(boolean perfect, String token) {
        if (perfect) {
            AccountUtil.getInstance().setToken(token);
            getActivity().finish();
        }
    }

    /**
     * Any reported login error closes the whole host activity.
     */
    public void respLoginError() {
        getActivity().finish();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu whose action_rigister item opens showRegisterTypeDialog.
        inflater.inflate(R.menu.menu_register, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_rigister) {
            showRegisterTypeDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData() {

    }

    /**
     * Each choice opens its register page with its own request code (1, 3 or 5). onActivityResult
     * turns these into login types 1, 2 and 3.
     */
    public void showRegisterTypeDialog() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .enableDrag(false)
                .asCustom(new UI3RegisterTypePopup(getBaseActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.ll_yumeiren) {
                            AppPageDispatch.beginRegister(LoginLoginFragment.this, 1);
                        } else if (v.getId() == R.id.ll_ruijian) {
                            AppPageDispatch2.beginUI2Register(LoginLoginFragment.this, 3);
                        } else if (v.getId() == R.id.ll_hengboshi) {
                            AppPageDispatch3.beginUI3Register(LoginLoginFragment.this, 5);
                        }
                    }
                }))
                .show();
    }

}
