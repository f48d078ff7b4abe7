/*
 * Runs the UI 3 forgot-password flow under Robolectric, starting from the login screen that
 * UI3LoginRegisterFragmentTest.loginScreen opens. resetScreen is the shared path: it types the
 * phone, taps forgot password, picks the ll_hengboshi entry in the dialog that opens, and returns
 * the reset activity. It also stores the login activity in a field. The first test completes the
 * reset with the code the server sent, checks the stored password, and then logs in with it. The
 * second test checks a local length refusal and a server refusal, and confirms the stored password
 * is unchanged.
 */
package com.telvivo.lady.hengboshi.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;
import com.telvivo.lady.hengboshi.ui.navigation.UI3NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H-LOGIN-1: reset a UI 3 password by SMS from the login screen; the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class UI3LoginForgetPwdFragmentTest {

    /**
     * Set by each call to resetScreen; the first test returns to this form after the reset, so
     * resetScreen must run before the field is read.
     */
    private Activity login;

    private Activity resetScreen(String tel) {
        login = UI3LoginRegisterFragmentTest.loginScreen();
        AppRun.type(UI3Run.root(login), R.id.login_phone, tel);
        AppRun.click(UI3Run.root(login), R.id.tv_forget_pwd);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ll_hengboshi);
        // The reset screen is the activity started from the login screen, not a dialog, so it is
        // followed from the login activity.
        return AppRun.follow(login);
    }

    @Test
    public void resetBySmsThenLogInWithTheNewPassword() {
        String tel = "13130070001";
        AppRun.account(3, tel, UI3Run.PWD);
        Activity reset = resetScreen(tel);
        View root = UI3Run.root(reset);
        AppRun.click(root, R.id.send_verification);
        // The code is read from the server only once it exists; reading it earlier would type null
        // into the field.
        assertTrue(UI3Run.until(() -> AppRun.server().lastCode(tel) != null));
        AppRun.type(root, R.id.verification, AppRun.server().lastCode(tel));
        AppRun.click(root, R.id.btn_next);
        AppRun.type(root, R.id.register_pwd, "newpw789");
        AppRun.type(root, R.id.register_pwd_confirm, "newpw789");
        AppRun.click(root, R.id.sureBtn);
        assertTrue(UI3Run.until(() -> "密码修改成功".equals(UI3Run.toast())));
        // The password is checked on the server before the login, so a failed login can be told
        // apart from a failed reset.
        assertEquals("newpw789", UI3Run.user(tel).get("_password"));
        // The phone typed by resetScreen is still in this form, so only the new password is
        // entered.
        View form = UI3Run.root(login);
        AppRun.type(form, R.id.login_pwd, "newpw789");
        AppRun.click(form, R.id.chkb);
        AppRun.click(form, R.id.btn_submit_login);
        assertEquals(UI3NavigationActivity.class, AppRun.follow(login).getClass());
    }

    /** H-LOGIN-1 rules: a wrong code shows the server's refusal; a short password is refused locally. */
    @Test
    public void wrongCodeAndShortPassword() {
        String tel = "13130070002";
        AppRun.account(3, tel, UI3Run.PWD);
        Activity reset = resetScreen(tel);
        View root = UI3Run.root(reset);
        // No code was requested for this number, so 999999 cannot match any code the server holds.
        AppRun.type(root, R.id.verification, "999999");
        AppRun.click(root, R.id.btn_next);
        AppRun.type(root, R.id.register_pwd, "abc");
        AppRun.type(root, R.id.register_pwd_confirm, "abc");
        AppRun.click(root, R.id.sureBtn);
        // The toast is read at once, without waiting, because "abc" is 3 characters and is refused
        // before anything is sent.
        assertEquals("密码长度不能小于6位!", UI3Run.toast());
        AppRun.type(root, R.id.register_pwd, "newpw789");
        AppRun.type(root, R.id.register_pwd_confirm, "newpw789");
        AppRun.click(root, R.id.sureBtn);
        // Six characters pass the local check, so the request goes out and the wrong code is
        // refused by the server; that reply arrives later, which is why the test waits.
        assertTrue(UI3Run.until(() -> "验证码错误".equals(UI3Run.toast())));
        // Both refusals leave the stored password as it was set up.
        assertEquals(UI3Run.PWD, UI3Run.user(tel).get("_password"));
    }
}
