package com.telvivo.lady.beauty.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.navigation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** S-LOGIN-1, B-LOGIN-1, B-LOGIN-2: log in, register and reset the password from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginModuleActivityTest {

    /**
     * Launcher → protocol dialog → login screen; skips what late callbacks of earlier tests in this JVM show or start.
     * The login screen is the one the launcher starts (after its version answer), waited for as AppRun.follow waits: one
     * made without it would have the launcher's start come later, taken for the next screen of the test.
     */
    private static Activity loginScreen() {
        Activity main = AppRun.launch();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.ok_btn) != null) AppRun.click(d.getWindow().getDecorView(), R.id.ok_btn);
        android.content.Intent[] next = new android.content.Intent[1];
        assertTrue("the launcher started no login screen", AppRun.idleUntil(() -> {
            android.content.Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(LoginModuleActivity.class.getName())) next[0] = i;
            return next[0] != null;
        }, 30000));
        return org.robolectric.Robolectric.buildActivity(LoginModuleActivity.class, next[0]).setup().get();
    }

    private static boolean toast(String text) {
        return AppRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** S-LOGIN-1: empty fields and a short password get the screen's messages; a wrong password shows the server's. */
    @Test
    public void wrongInputShowsItsMessage() {
        AppRun.account(1, "15500000011", "secret1");
        Activity login = loginScreen();
        View root = login.getWindow().getDecorView();
        AppRun.click(root, R.id.btn_submit_login);
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        AppRun.type(root, R.id.login_phone, "15500000011");
        AppRun.type(root, R.id.login_pwd, "secret2");
        AppRun.click(root, R.id.btn_submit_login);
        assertEquals("请先阅读并同意《用户协议》《隐私政策》", ShadowToast.getTextOfLatestToast());
        AppRun.click(root, R.id.chkb);
        AppRun.type(root, R.id.login_pwd, "12345");
        AppRun.click(root, R.id.btn_submit_login);
        assertEquals("密码长度不能小于6位!", ShadowToast.getTextOfLatestToast());
        AppRun.type(root, R.id.login_pwd, "secret2");
        int logins = AppRun.answers("login");
        AppRun.click(root, R.id.btn_submit_login);
        assertTrue(AppRun.answered("login", logins));
        assertTrue(toast("账号或密码错误"));
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }

    /** S-LOGIN-1: a phone registered on two platforms (error 1242) asks for the platform, then logs in there. */
    @Test
    public void phoneOnTwoPlatformsAsksForThePlatform() {
        AppRun.account(1, "15500000012", "secret1");
        AppRun.account(3, "15500000012", "secret1");
        Activity login = loginScreen();
        View root = login.getWindow().getDecorView();
        AppRun.type(root, R.id.login_phone, "15500000012");
        AppRun.type(root, R.id.login_pwd, "secret1");
        AppRun.click(root, R.id.chkb);
        int logins = AppRun.answers("login");
        AppRun.click(root, R.id.btn_submit_login);
        assertTrue(AppRun.answered("login", logins));
        assertTrue(AppRun.idleUntil(() -> AppRun.latestDialog() != null
                && AppRun.latestDialog().findViewById(R.id.ll_yumeiren) != null, 5000));
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ll_yumeiren);
        Activity home = AppRun.follow(login);
        assertEquals(NavigationActivity.class, home.getClass());
        assertEquals(1, AccountUtil.getInstance().getLoginType());
        assertEquals("15500000012", AccountUtil.getInstance().getUserInfo().telephone);
    }

    /** B-LOGIN-1: register with the SMS code; the login screen then logs the new account in. */
    @Test
    public void registerThenLogsIn() {
        Activity login = loginScreen();
        AppRun.click(login.getWindow().getDecorView(), R.id.tv_register);
        Activity reg = AppRun.follow(login);
        View root = reg.getWindow().getDecorView();
        AppRun.type(root, R.id.register_phone, "15500000013");
        int codes = AppRun.answers("app_identify");
        AppRun.click(root, R.id.send_verification);
        assertTrue(AppRun.answered("app_identify", codes));
        assertTrue(toast("验证码发送成功，请注意查收~"));
        AppRun.type(root, R.id.verification, AppRun.server().lastCode("15500000013"));
        AppRun.click(root, R.id.btn_next);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_step_two).getVisibility());
        AppRun.type(root, R.id.register_pwd, "secret3");
        AppRun.type(root, R.id.register_pwd_confirm, "secret4");
        AppRun.click(root, R.id.register_btn);
        assertEquals("密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        AppRun.type(root, R.id.register_pwd_confirm, "secret3");
        AppRun.click(root, R.id.chb_deal);
        int registers = AppRun.answers("user_submit");
        AppRun.click(root, R.id.register_btn);
        assertTrue(AppRun.answered("user_submit", registers));
        assertTrue(AppRun.idleUntil(reg::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // the result of the register screen's own request (the latest started screen may be another: a late start of an earlier test's screen)
        shadowOf(login).receiveResult(reg.getIntent(), Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        Activity home = AppRun.follow(login);
        assertEquals(NavigationActivity.class, home.getClass());
        assertEquals("15500000013", AccountUtil.getInstance().getUserInfo().telephone);
    }

    /** B-LOGIN-2: reset the password by SMS; the new one logs in. */
    @Test
    public void forgetPasswordSetsANewOne() {
        AppRun.account(1, "15500000014", "secret1");
        Activity login = loginScreen();
        View root = login.getWindow().getDecorView();
        AppRun.type(root, R.id.login_phone, "15500000014");
        AppRun.click(root, R.id.tv_forget_pwd);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ll_yumeiren);
        Activity reset = AppRun.follow(login);
        View r = reset.getWindow().getDecorView();
        int codes = AppRun.answers("app_identify");
        AppRun.click(r, R.id.send_verification);
        assertTrue(AppRun.answered("app_identify", codes));
        assertTrue(toast("验证码发送成功，请注意查收~"));
        AppRun.type(r, R.id.verification, AppRun.server().lastCode("15500000014"));
        AppRun.click(r, R.id.btn_next);
        AppRun.type(r, R.id.register_pwd, "newpass1");
        AppRun.type(r, R.id.register_pwd_confirm, "newpass1");
        int resets = AppRun.answers("back_pass");
        AppRun.click(r, R.id.sureBtn);
        assertTrue(AppRun.answered("back_pass", resets));
        assertTrue(AppRun.idleUntil(reset::isFinishing, 5000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        AppRun.type(root, R.id.login_pwd, "newpass1");
        AppRun.click(root, R.id.chkb);
        AppRun.click(root, R.id.btn_submit_login);
        assertEquals(NavigationActivity.class, AppRun.follow(login).getClass());
    }
}
