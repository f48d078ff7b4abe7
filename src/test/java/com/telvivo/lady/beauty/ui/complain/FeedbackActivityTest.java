/*
 * A single Robolectric test walks from home to the Mine tab (rb_five), then to settings and on to
 * the feedback screen. An empty submit must show the screen's toast and stay put. A typed one must
 * finish the screen and leave a matching feed_back record on the server.
 */
package com.telvivo.lady.beauty.ui.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-SET-3: Mine › Settings › 意见反馈 sends the typed text; an empty text gets the screen's message. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackReachesTheServer() {
        AppRun.account(1, "19900000904", "abc123");
        Activity home = AppRun.home("19900000904", "abc123");
        View h = home.getWindow().getDecorView();
        AppRun.click(h, R.id.rb_five);
        AppRun.click(h, R.id.ll_setting);
        Activity settings = AppRun.follow(home);
        AppRun.click(settings.getWindow().getDecorView(), R.id.ll_account);
        Activity feedback = AppRun.follow(settings);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        View root = feedback.getWindow().getDecorView();

        // Submitting before typing anything hits the empty-text check.
        AppRun.click(root, R.id.btn_submit_login);
        assertEquals("请描述您的问题", ShadowToast.getTextOfLatestToast());
        AppRun.type(root, R.id.et_subject, "希望增加夜间模式");
        AppRun.click(root, R.id.btn_submit_login);
        // Polls, with a limit of 10000, until the screen finishes after sending.
        assertTrue(AppRun.idleUntil(feedback::isFinishing, 10000));
        boolean sent = false;
        for (Map<String, Object> r : AppRun.server().records("feed_back"))
            sent |= "希望增加夜间模式".equals(r.get("content"));
        assertTrue(sent);
    }
}
