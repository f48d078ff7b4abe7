/*
 * Logs out from settings through the confirmation dialog and checks that the stored account no
 * longer counts as logged in. The token read before the tap lets the test wait for the log-out to
 * take effect.
 */
package com.telvivo.lady.fish.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F-SET-1: Mine → settings → log out after confirming. */
@RunWith(RobolectricTestRunner.class)
public class UI2SettingActivityTest {

    @Test
    public void logOut() {
        Activity home = FishRun.home("11000000021");
        Activity setting = FishRun.open(home, R.id.ll_setting);
        assertEquals(UI2SettingActivity.class, setting.getClass());
        // Captured before logging out so the wait below can tell when the stored token has
        // changed.
        String token = AccountUtil.getInstance().getToken();
        AppRun.click(FishRun.root(setting), R.id.tv_login_out);
        assertTrue(AppRun.screen(AppRun.latestDialog()).contains("确定退出登录吗！"));
        // The OK button lives in the dialog's own window, so it is looked up under the dialog's
        // decor view, not the activity's.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        // Waits up to 5000 ms for the token to change; the login check below is what actually
        // decides the test.
        AppRun.idleUntil(() -> !token.equals(AccountUtil.getInstance().getToken()), 5000);
        assertTrue(!AccountUtil.getInstance().hasLogin());
    }
}
