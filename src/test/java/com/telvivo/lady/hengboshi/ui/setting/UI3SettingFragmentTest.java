/*
 * Tests two settings actions, each reached from Mine's ll_setting through the settings helper.
 * Feedback is refused while empty; once text is typed, it must appear in the server's feed_back or
 * feed records. Logging out confirms a dialog and then waits until AccountUtil reports no login.
 */
package com.telvivo.lady.hengboshi.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-SET-1: settings: send feedback to the server, and log out. */
@RunWith(RobolectricTestRunner.class)
public class UI3SettingFragmentTest {

    /**
     * Package-visible shortcut that opens settings from the given home screen.
     */
    static Activity settings(Activity home) {
        return UI3Run.fromMine(home, R.id.ll_setting);
    }

    @Test
    public void feedbackReachesTheServer() {
        Activity home = UI3Run.home("13130080001");
        Activity feedback = UI3Run.open(settings(home), R.id.ll_account);
        assertEquals(UI3FeedbackActivity.class, feedback.getClass());
        View root = UI3Run.root(feedback);
        AppRun.click(root, R.id.btn_submit_login);
        assertEquals("请描述您的问题", UI3Run.toast());
        AppRun.type(root, R.id.et_subject, "发货太慢了");
        AppRun.click(root, R.id.btn_submit_login);
        // Passes if the content lands in either table, so the test does not fix which one the app
        // writes to.
        assertTrue(UI3Run.until(() -> AppRun.server().records("feed_back").stream()
                .anyMatch(r -> "发货太慢了".equals(r.get("content")))
                || AppRun.server().records("feed").stream().anyMatch(r -> "发货太慢了".equals(r.get("content")))));
    }

    @Test
    public void logOut() {
        Activity home = UI3Run.home("13130080002");
        Activity settings = settings(home);
        AppRun.click(UI3Run.root(settings), R.id.tv_login_out);
        // Logout goes through a confirm dialog, and its ok button is found in the window of the
        // latest dialog.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        assertTrue(UI3Run.until(() -> !AccountUtil.getInstance().hasLogin()));
    }
}
