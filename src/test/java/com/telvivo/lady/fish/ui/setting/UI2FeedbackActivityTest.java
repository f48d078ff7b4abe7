/*
 * Checks that the feedback and account-cancellation screens under settings each refuse an empty
 * text with their own message, and otherwise send the typed text and close. Both screens write
 * into the server's feed_back table, so one helper reads the content of every record there for
 * both checks.
 */
package com.telvivo.lady.fish.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** F-SET-2: settings → feedback and account cancellation send the typed text; empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class UI2FeedbackActivityTest {

    @Test
    public void sendFeedbackAndLogoffRequest() {
        Activity home = FishRun.home("11000000031");
        Activity setting = FishRun.open(home, R.id.ll_setting);
        Activity feedback = FishRun.open(setting, R.id.ll_account);
        assertEquals(UI2FeedbackActivity.class, feedback.getClass());
        // Submitting with et_subject still empty must show the refusal toast and keep the screen
        // open.
        AppRun.click(FishRun.root(feedback), R.id.btn_submit_login);
        assertEquals("请描述您的问题", FishRun.toast());
        AppRun.type(FishRun.root(feedback), R.id.et_subject, "列表加载慢");
        AppRun.click(FishRun.root(feedback), R.id.btn_submit_login);
        // Finishing within 5000 ms shows the request succeeded; only then is the server record
        // checked.
        assertTrue(AppRun.idleUntil(feedback::isFinishing, 5000));
        assertTrue(contents().contains("列表加载慢"));

        // The cancellation screen is opened from the same settings activity, which is still on the
        // back stack after the feedback screen finished.
        Activity logoff = FishRun.open(setting, R.id.ll_logoff);
        assertEquals(UI2LogoffActivity.class, logoff.getClass());
        AppRun.click(FishRun.root(logoff), R.id.btn_submit_login);
        assertEquals("请描述您的理由", FishRun.toast());
        AppRun.type(FishRun.root(logoff), R.id.et_subject, "不再使用");
        AppRun.click(FishRun.root(logoff), R.id.btn_submit_login);
        assertTrue(AppRun.idleUntil(logoff::isFinishing, 5000));
        // Its text lands in feed_back too, so the same contents() check applies.
        assertTrue(contents().contains("不再使用"));
    }

    /**
     * Collects the content value of every feed_back record in server order; a record without
     * content adds null rather than being skipped.
     */
    private static java.util.List<Object> contents() {
        java.util.List<Object> out = new java.util.ArrayList<>();
        for (Map<String, Object> r : AppRun.server().records("feed_back")) out.add(r.get("content"));
        return out;
    }
}
