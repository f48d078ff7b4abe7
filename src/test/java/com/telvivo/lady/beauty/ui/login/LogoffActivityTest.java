/*
 * Drives the logoff request end to end under Robolectric. A test account signs in, and the test
 * walks from the Mine tab through Settings to LogoffActivity. There it checks that an empty submit
 * is refused with a toast and that a typed reason ends up in the test server's feed_back records.
 * Each AppRun.follow picks up the activity started by the click just before it, so the clicks must
 * run in this order.
 */
package com.telvivo.lady.beauty.ui.login;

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

/** B-SET-4: Mine › Settings › 注销申请 sends the typed reason to the server; an empty reason gets the screen's message. */
@RunWith(RobolectricTestRunner.class)
public class LogoffActivityTest {

    @Test
    public void logoffRequestSendsTheReason() {
        AppRun.account(1, "15500000031", "secret1");
        Activity home = AppRun.home("15500000031", "secret1");
        View h = home.getWindow().getDecorView();
        AppRun.click(h, R.id.rb_five);
        AppRun.click(h, R.id.ll_setting);
        Activity settings = AppRun.follow(home);
        AppRun.click(settings.getWindow().getDecorView(), R.id.ll_logoff);
        Activity logoff = AppRun.follow(settings);
        assertEquals(LogoffActivity.class, logoff.getClass());
        View root = logoff.getWindow().getDecorView();

        // Submitting before any text is typed takes the empty-reason path, so nothing should reach
        // the server yet.
        AppRun.click(root, R.id.btn_submit_login);
        assertEquals("请描述您的理由", ShadowToast.getTextOfLatestToast());
        AppRun.type(root, R.id.et_subject, "不再使用，请注销");
        // The counter shows typed characters over the limit, so the eight-character reason gives
        // 8/500.
        assertEquals("8/500", ((android.widget.TextView) root.findViewById(R.id.extra_num)).getText().toString());
        AppRun.click(root, R.id.btn_submit_login);
        // The screen finishes after a successful submit. Waiting on isFinishing gives the request
        // up to 10 s before the toast and the records are read.
        assertTrue(AppRun.idleUntil(logoff::isFinishing, 10000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Any feed_back record whose content equals the reason counts. The |= keeps the flag true
        // once it is found, so other records in the store don't matter.
        boolean sent = false;
        for (Map<String, Object> r : AppRun.server().records("feed_back"))
            sent |= "不再使用，请注销".equals(r.get("content"));
        assertTrue(sent);
    }
}
