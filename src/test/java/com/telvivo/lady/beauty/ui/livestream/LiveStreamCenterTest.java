/*
 * Checks that the live centre lists the streams seeded on the local test server and that opening
 * one reaches the audience screen, which then closes with the live service's failure toast. The
 * test logs in to the home screen, waits for its live entry, and follows each started screen with
 * AppRun.follow. A row whose has_invite is 1 first shows a code dialog, and confirming a code
 * opens the audience screen.
 */
package com.telvivo.lady.beauty.ui.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** B-LIVE-1: the live centre lists the server's streams; watching (directly or after an invite code) meets the live service's "unavailable" answer. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamCenterTest {
    private static final String TEL = "17007000011";

    @Test
    public void listsStreamsAndTriesToWatch() {
        AppRun.account(1, TEL, "abc123");
        // the back office turns on the live entry of this account's home
        AppRun.server().addRecord(TEL, "index", Map.of("showZ", 1, "goodTypes", List.of(), "banners", List.of(),
                "roleTypeName", "会员", "roleTypeNameList", List.of(Map.of("name", "会员", "role", 0, "provinceType", 1, "showStatus", 1))));
        // Both streams have status 2, under which the list shows 直播中; has_invite 0 lets this row
        // open the audience screen directly.
        AppRun.server().addRecord(TEL, "direct_watch", Map.of("info_title", "春季护肤直播", "speak_user", "美美",
                "start_time", 1700000000000L, "has_invite", 0, "status", 2, "room_code", "room1"));
        AppRun.server().addRecord(TEL, "direct_watch", Map.of("info_title", "内部培训直播", "speak_user", "王老师",
                "start_time", 1700000000000L, "has_invite", 1, "status", 2, "room_code", "room2"));
        // the centre asks for the location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = AppRun.home(TEL, "abc123");
        // The live entry appears only after the home screen loads, so the test waits up to 5000 ms
        // before clicking it.
        AppRun.idleUntil(() -> home.findViewById(R.id.img_live_stream).isShown(), 5000);
        AppRun.click(home.getWindow().getDecorView(), R.id.img_live_stream);
        Activity center = AppRun.follow(home);
        assertEquals(LiveStreamCenterActivity.class, center.getClass());
        assertTrue(Taps.waitFor(center, "春季护肤直播"));
        assertTrue(Taps.waitFor(center, "主讲：美美"));
        assertTrue(Taps.waitFor(center, "直播中"));

        // tapRow clicks the ll_all of the row that holds this title.
        Taps.tapRow(center.getWindow().getDecorView(), "春季护肤直播", R.id.ll_all);
        Activity watch = AppRun.follow(center);
        assertEquals(LiveStreamAudienceActivity.class, watch.getClass());
        // The audience screen finishes itself once joining fails; the toast carries the service's
        // message.
        assertTrue(AppRun.idleUntil(() -> watch.isFinishing(), 5000));
        assertEquals("加入群组失败:直播服务不可用", ShadowToast.getTextOfLatestToast());

        // a stream with an invite code asks for it first
        Taps.tapRow(center.getWindow().getDecorView(), "内部培训直播", R.id.ll_all);
        Dialog code = AppRun.latestDialog();
        assertTrue(code.isShowing());
        // Any code is entered here; the test checks only that confirming it opens the audience
        // screen.
        AppRun.type(code.getWindow().getDecorView(), R.id.et_mesg, "8866");
        AppRun.click(code.getWindow().getDecorView(), R.id.tv_sure);
        Activity invited = AppRun.follow(center);
        assertEquals(LiveStreamAudienceActivity.class, invited.getClass());
    }
}
