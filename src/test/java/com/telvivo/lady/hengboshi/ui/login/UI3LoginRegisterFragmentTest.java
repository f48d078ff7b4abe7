/*
 * Tests the registration menu on the login screen for platform 3. loginScreen is shared with the
 * forgot-password test: it launches MainActivity, accepts the first dialog, and returns the login
 * activity. The first test captures the intent that the menu starts and builds LoginModuleActivity
 * from it. It registers with the code the server sent, then hands the result back to the login
 * activity, which opens the UI 3 home. The second test checks the empty-code message and the
 * unequal-password message, and confirms no account is created.
 */
package com.telvivo.lady.hengboshi.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.activity.MainActivity;
import com.telvivo.lady.beauty.ui.login.LoginModuleActivity;
import com.telvivo.lady.hengboshi.UI3Run;
import com.telvivo.lady.hengboshi.ui.navigation.UI3NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H-LOGIN-2: the login screen's register menu, platform 3: code by SMS, password, then logged in to the UI 3 home. */
@RunWith(RobolectricTestRunner.class)
public class UI3LoginRegisterFragmentTest {

    /**
     * Package-private so UI3LoginForgetPwdFragmentTest can reuse it; it taps ok_btn in the most
     * recent dialog before following the started activity.
     */
    static Activity loginScreen() {
        MainActivity main = AppRun.launch();
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        return AppRun.follow(main);
    }

    @Test
    public void registerAPlatform3AccountAndLogIn() {
        String tel = "13130060001";
        Activity login = loginScreen();
        // The menu item is clicked through the Robolectric shadow, using the resource name as it
        // stands.
        shadowOf(login).clickMenuItem(R.id.action_rigister);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ll_hengboshi);
        // Robolectric records started activities without launching them, so the intent is captured
        // here; its type extra must be 5 for this entry.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(5, started.getIntExtra("type", 0));
        // The activity is built from the captured intent so that its extras, including type 5,
        // reach it.
        Activity reg = Robolectric.buildActivity(LoginModuleActivity.class, started).setup().get();
        View root = UI3Run.root(reg);
        AppRun.type(root, R.id.register_phone, tel);
        AppRun.click(root, R.id.send_verification);
        assertTrue(UI3Run.until(() -> AppRun.server().lastCode(tel) != null));
        AppRun.type(root, R.id.verification, AppRun.server().lastCode(tel));
        AppRun.click(root, R.id.btn_next);
        // The second step becomes visible only after the code has been accepted.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_step_two).getVisibility());
        AppRun.type(root, R.id.register_pwd, "pw123456");
        AppRun.type(root, R.id.register_pwd_confirm, "pw123456");
        ((CheckBox) reg.findViewById(R.id.chb_deal)).setChecked(true);
        AppRun.click(root, R.id.register_btn);
        // A successful registration finishes the activity, so this wait also shows the server
        // answered.
        assertTrue(UI3Run.until(reg::isFinishing));
        assertNotNull(UI3Run.user(tel));
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // Robolectric does not pass results back on its own, so the result code and intent are
        // delivered to the login activity by hand; that is what makes it open the home.
        shadowOf(login).receiveResult(started, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        Activity home = AppRun.follow(login);
        assertEquals(UI3NavigationActivity.class, home.getClass());
    }

    /** H-LOGIN-2 rules: step one needs a code; step two refuses unequal passwords and sends nothing. */
    @Test
    public void emptyCodeAndUnequalPasswords() {
        String tel = "13130060002";
        Activity login = loginScreen();
        shadowOf(login).clickMenuItem(R.id.action_rigister);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ll_hengboshi);
        // This test only needs the started screen, so it follows it instead of building it from
        // the intent.
        Activity reg = AppRun.follow(login);
        View root = UI3Run.root(reg);
        AppRun.type(root, R.id.register_phone, tel);
        // With the code field still empty, step one is refused with its message.
        AppRun.click(root, R.id.btn_next);
        assertEquals("验证码不能为空", UI3Run.toast());
        // Any digits get past the empty check; no code was requested for this number.
        AppRun.type(root, R.id.verification, "000000");
        AppRun.click(root, R.id.btn_next);
        AppRun.type(root, R.id.register_pwd, "pw123456");
        AppRun.type(root, R.id.register_pwd_confirm, "pw654321");
        ((CheckBox) reg.findViewById(R.id.chb_deal)).setChecked(true);
        AppRun.click(root, R.id.register_btn);
        // Settling lets any pending work finish before the toast is read.
        UI3Run.settle();
        assertEquals("密码和确认密码不一致", UI3Run.toast());
        // A null user shows that nothing was registered for this phone.
        assertEquals(null, UI3Run.user(tel));
    }
}
