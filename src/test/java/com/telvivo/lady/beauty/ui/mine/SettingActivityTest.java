/*
 * Covers the settings screen opened from the Mine tab: turning push on and checking sendStatus on
 * the server, clearing the cache through a confirm dialog, and logging out. Dialog buttons are
 * tapped inside AppRun.latestDialog, and the logout test reads the next activity started on the
 * application, then checks its intent action.
 */
package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-SET-1 and B-SET-2: settings (push switch, clear cache) and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** B-SET-1: the push switch is saved on the server; clearing the cache is confirmed first. */
    @Test
    public void pushSwitchAndClearCache() {
        String tel = "10010000011";
        Activity home = MineRun.mineTab(tel, null);
        // The push token is set after login and before settings opens, so it is present when the
        // push switch is tapped.
        AccountUtil.getInstance().setPushToken("device-push-token");
        Activity setting = MineRun.open(home, R.id.ll_setting);
        assertEquals(SettingActivity.class, setting.getClass());
        // A new account starts with push closed, so tapping ll_push below turns it on.
        assertTrue(((RadioButton) setting.findViewById(R.id.rb_push_close)).isChecked());

        AppRun.click(MineRun.root(setting), R.id.ll_push);
        // The open button is checked only once the change has gone through, so the test polls for
        // up to 5 s and prints the latest toast if it never becomes checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppRun.idleUntil(() -> ((RadioButton) setting.findViewById(R.id.rb_push_open)).isChecked(), 5000));
        assertFalse(((RadioButton) setting.findViewById(R.id.rb_push_close)).isChecked());
        Map<String, Object> me = AppRun.server().records("user").stream()
                .filter(u -> tel.equals(String.valueOf(u.get("telephone")))).findFirst().get();
        // String.valueOf makes the comparison hold whether the server keeps sendStatus as a number
        // or as text.
        assertEquals("1", String.valueOf(me.get("sendStatus")));

        AppRun.click(MineRun.root(setting), R.id.ll_clear_cache);
        // Clearing happens only after ok_btn in the confirm dialog; the success toast is read
        // right after that tap.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
    }

    /** B-SET-2: logging out clears the saved login and asks for the logout screen. */
    @Test
    public void logOut() {
        String tel = "10010000012";
        Activity home = MineRun.mineTab(tel, null);
        Activity setting = MineRun.open(home, R.id.ll_setting);
        AppRun.click(MineRun.root(setting), R.id.tv_login_out);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        // hasLogin turns false once the saved login is cleared; the poll allows up to 5 s for
        // that.
        assertTrue(AppRun.idleUntil(() -> !AccountUtil.getInstance().hasLogin(), 5000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.telvivo.lady.beauty.action.logout", next.getAction());
        assertFalse(setting.findViewById(R.id.tv_login_out).isShown());
    }
}
