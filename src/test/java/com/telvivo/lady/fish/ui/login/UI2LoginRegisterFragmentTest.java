/*
 * Robolectric tests that drive the login screen's two account flows through the app's test
 * helpers: registering a new account from the register menu, and resetting a password from the
 * forgot link. loginScreen is shared by both tests and returns the activity that a fresh launch
 * starts once its opening dialog is confirmed. Each flow first gives bad input and checks the
 * toast it causes, then gives good input. Verification codes are read back from the test server
 * after send_verification, so each flow waits for the server to hold a code before typing it. Each
 * test uses its own phone number, so the server's records of one test cannot match the other's
 * checks.
 */
package com.telvivo.lady.fish.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.activity.MainActivity;
import com.telvivo.lady.beauty.ui.navigation.NavigationActivity;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F-LOGIN-1 and F-LOGIN-2: register a UI 2 account from the login screen's register menu, then reset its password from the forgot link. */
@RunWith(RobolectricTestRunner.class)
public class UI2LoginRegisterFragmentTest {

    /**
     * Reaches the login screen from a fresh launch. The dialog's ok button must be pressed first.
     * The wait on Robolectric's peekNextStartedActivity, which looks at the next started intent
     * without taking it, makes sure an activity has been started before follow is asked for it.
     */
    private static Activity loginScreen() {
        MainActivity main = AppRun.launch();
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        AppRun.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        return AppRun.follow(main);
    }

    @Test
    public void registerThenLogInToUi2Home() {
        Activity login = loginScreen();
        shadowOf(login).clickMenuItem(R.id.action_rigister);
        // The register menu opens a choice dialog, and its ll_ruijian entry leads to the register
        // screen used below.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ll_ruijian);
        Activity reg = AppRun.follow(login);
        View r = FishRun.root(reg);
        AppRun.type(r, R.id.register_phone, "11000000051");
        // Next is pressed with no code typed, so the empty-code toast is checked before any code
        // is sent.
        AppRun.click(r, R.id.btn_next);
        assertEquals("验证码不能为空", FishRun.toast());
        AppRun.click(r, R.id.send_verification);
        // The code exists on the server only after the send, so the test waits for it rather than
        // reading it at once.
        assertTrue(AppRun.idleUntil(() -> AppRun.server().lastCode("11000000051") != null, 5000));
        AppRun.type(r, R.id.verification, AppRun.server().lastCode("11000000051"));
        AppRun.click(r, R.id.btn_next);
        AppRun.type(r, R.id.register_pwd, "abc123");
        // The confirmation differs from the password only in its last character, abc124 against
        // abc123, which is enough to get the mismatch toast.
        AppRun.type(r, R.id.register_pwd_confirm, "abc124");
        AppRun.click(r, R.id.register_btn);
        assertEquals("密码和确认密码不一致", FishRun.toast());
        AppRun.type(r, R.id.register_pwd_confirm, "abc123");
        ((android.widget.CheckBox) r.findViewById(R.id.chb_deal)).setChecked(true);
        // With matching passwords and the agreement box ticked, the register button must finish
        // the register screen.
        AppRun.click(r, R.id.register_btn);
        assertTrue(AppRun.idleUntil(reg::isFinishing, 5000));
        FishRun.back(login, reg);
        // After the register screen is gone, the home screen is the activity the login screen
        // starts.
        Activity home = AppRun.follow(login);
        assertEquals(NavigationActivity.class, home.getClass());
        // The client must hold login type 2, and the server's user record must carry the same 2 in
        // isType. String.valueOf lets the check match whether the record stores the value as a
        // number or as a string.
        assertEquals(2, AccountUtil.getInstance().getLoginType());
        assertTrue(AppRun.server().records("user").stream().anyMatch(u -> "11000000051".equals(u.get("telephone")) && "2".equals(String.valueOf(u.get("isType")))));
    }

    @Test
    public void resetPasswordThenLogIn() {
        // The account exists with the old password before the screen opens, so the reset has a
        // password to change.
        AppRun.account(2, "11000000052", "old123");
        Activity login = loginScreen();
        AppRun.type(FishRun.root(login), R.id.login_phone, "11000000052");
        AppRun.click(FishRun.root(login), R.id.tv_forget_pwd);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ll_ruijian);
        Activity reset = AppRun.follow(login);
        // The reset screen is identified by the class of its first fragment, not by the activity
        // that hosts it.
        assertEquals(UI2LoginForgetPwdFragment.class.getSimpleName(), ((androidx.fragment.app.FragmentActivity) reset)
                .getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
        View r = FishRun.root(reset);
        AppRun.type(r, R.id.register_phone, "11000000052");
        AppRun.click(r, R.id.send_verification);
        assertTrue(AppRun.idleUntil(() -> AppRun.server().lastCode("11000000052") != null, 5000));
        AppRun.type(r, R.id.verification, AppRun.server().lastCode("11000000052"));
        AppRun.click(r, R.id.btn_next);
        // A five-character password, new12, checks the length toast before the six-character
        // new123 is accepted.
        AppRun.type(r, R.id.register_pwd, "new12");
        AppRun.type(r, R.id.register_pwd_confirm, "new12");
        AppRun.click(r, R.id.sureBtn);
        assertEquals("密码长度不能小于6位!", FishRun.toast());
        AppRun.type(r, R.id.register_pwd, "new123");
        AppRun.type(r, R.id.register_pwd_confirm, "new123");
        AppRun.click(r, R.id.sureBtn);
        assertTrue(AppRun.idleUntil(reset::isFinishing, 5000));
        // The success toast is read only after the reset screen has finished.
        assertEquals("密码修改成功", FishRun.toast());
        View l = FishRun.root(login);
        AppRun.type(l, R.id.login_pwd, "new123");
        AppRun.click(l, R.id.chkb);
        AppRun.click(l, R.id.btn_submit_login);
        // Logging in with the new password must reach the same home screen as the register flow.
        assertEquals(NavigationActivity.class, AppRun.follow(login).getClass());
    }
}
