/*
 * Hosts one of the login-module fragments, chosen by the intent's "type" extra, and sets a toolbar
 * title to match. The register and reset fragments are kept in fields so onBackPressed can pass
 * the back key to whichever one exists. The plain login screen instead sends a login-close message
 * before the normal back handling. Activity results are also forwarded to UMShareAPI so the Umeng
 * social library can finish the authorization started from the login fragment.
 */
package com.telvivo.lady.beauty.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.dialog.MeizhuRulePopup;
import com.telvivo.lady.fish.ui.login.UI2LoginForgetPwdFragment;
import com.telvivo.lady.fish.ui.login.UI2LoginRegisterFragment;
import com.telvivo.lady.hengboshi.ui.login.UI3LoginForgetPwdFragment;
import com.telvivo.lady.hengboshi.ui.login.UI3LoginRegisterFragment;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.UMShareAPI;

public class LoginModuleActivity extends LadyBaseActivity {
    /**
     * Values of the "type" extra. Types 1 to 6 are the same numbers as the request codes
     * LoginLoginFragment passes when it opens each page.
     */
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_FORGET_PWD = 2;
    public static final int TYPE_REGISTER_RUIJIANG = 3;
    public static final int TYPE_FORGET_PWD_RUIJIANG = 4;
    public static final int TYPE_REGISTER_HENGBOSHI = 5;
    public static final int TYPE_FROGET_PWD_HENGBOSHI = 6;

    /**
     * Each getFragment branch sets at most one of these fields; the one that is non-null decides
     * how back presses are handled.
     */
    public LoginRegisterFragment mLoginRegisterFragment;
    public LoginForgetPwdFragment mLoginForgetPwdFragment;
    public UI2LoginRegisterFragment mUI2LoginRegisterFragment;
    public UI2LoginForgetPwdFragment mUI2LoginForgetPwdFragment;
    public UI3LoginRegisterFragment mUI3LoginRegisterFragment;
    public UI3LoginForgetPwdFragment mUI3LoginForgetPwdFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    protected Fragment getFragment() {
        // A missing type defaults to TYPE_LOGIN, and an unknown value also falls through to the
        // login fragment at the end.
        int type = getIntent().getIntExtra("type", TYPE_LOGIN);
        if (type == TYPE_LOGIN) {
            return LoginLoginFragment.newInstance();
        } else if (type == TYPE_REGISTER) {
            // Every page other than login clears the toolbar back icon.
            setBackNavigationIcon(null);
            mLoginRegisterFragment = LoginRegisterFragment.newInstance();
            return mLoginRegisterFragment;
        }  else if (type == TYPE_FORGET_PWD) {
            setBackNavigationIcon(null);
            mLoginForgetPwdFragment = LoginForgetPwdFragment.newInstance();
            return mLoginForgetPwdFragment;
        }  else if (type == TYPE_REGISTER_RUIJIANG) {
            setBackNavigationIcon(null);
            mUI2LoginRegisterFragment = UI2LoginRegisterFragment.newInstance();
            return mUI2LoginRegisterFragment;
        } else if (type == TYPE_FORGET_PWD_RUIJIANG) {
            setBackNavigationIcon(null);
            mUI2LoginForgetPwdFragment = UI2LoginForgetPwdFragment.newInstance();
            return mUI2LoginForgetPwdFragment;
        }  else if (type == TYPE_REGISTER_HENGBOSHI) {
            setBackNavigationIcon(null);
            mUI3LoginRegisterFragment = UI3LoginRegisterFragment.newInstance();
            return mUI3LoginRegisterFragment;
        }  else if (type == TYPE_FROGET_PWD_HENGBOSHI) {
            setBackNavigationIcon(null);
            mUI3LoginForgetPwdFragment = UI3LoginForgetPwdFragment.newInstance();
            return mUI3LoginForgetPwdFragment;
        }
        return LoginLoginFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Reading the title also clears the logout flag, whatever the type is.
        DispatchEventBusUtils.isLogout = false;
        int type = getIntent().getIntExtra("type", TYPE_LOGIN);
        LogUtil.LogD("" + type);
        if (type == TYPE_LOGIN) {
            return "登录";
        } else if (type == TYPE_REGISTER
                || type == TYPE_REGISTER_RUIJIANG
                || type == TYPE_REGISTER_HENGBOSHI) {
            return "注册";
        } else if (type == TYPE_FORGET_PWD
                || type == TYPE_FORGET_PWD_RUIJIANG
                || type == TYPE_FROGET_PWD_HENGBOSHI) {
            return "找回密码";
        }
        return "登录";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever the request code, so the Umeng share API can complete
        // the WEIXIN authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Checked in a fixed order. The first non-null fragment handles back, and the activity's
        // own back handling is skipped.
        if (mLoginRegisterFragment != null) {
            mLoginRegisterFragment.onBackClick();
            return;
        }
        if (mLoginForgetPwdFragment != null) {
            mLoginForgetPwdFragment.onBackClick();
            return;
        }
        if (mUI2LoginRegisterFragment != null) {
            mUI2LoginRegisterFragment.onBackClick();
            return;
        }
        if (mUI2LoginForgetPwdFragment != null) {
            mUI2LoginForgetPwdFragment.onBackClick();
            return;
        }
        if (mUI3LoginRegisterFragment != null) {
            mUI3LoginRegisterFragment.onBackClick();
            return;
        }
        if (mUI3LoginForgetPwdFragment != null) {
            mUI3LoginForgetPwdFragment.onBackClick();
            return;
        }
        // Only the login type announces it is closing; the default type also counts as login here.
        int type = getIntent().getIntExtra("type", TYPE_LOGIN);
        if (type == TYPE_LOGIN) {
            DispatchEventBusUtils.sendMsgLoginClose();
        }
        super.onBackPressed();
    }

    /**
     * Shows MeizhuRulePopup over this activity with a shaded background.
     */
    public void onMeizhuRulePopup() {
        new XPopup.Builder(LoginModuleActivity.this)
                .hasShadowBg(true)
                .asCustom(new MeizhuRulePopup(LoginModuleActivity.this))
                .show();
    }
}
