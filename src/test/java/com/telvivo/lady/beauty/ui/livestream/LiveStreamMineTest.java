/*
 * Exercises the account's own live streams against the local test server: listing them, applying
 * for a new one, deleting it, and starting a broadcast. The test logs in, walks home → centre →
 * mine → apply, and returns to the mine list. stored reads the server's direct_watch records to
 * confirm what the app wrote or removed. Taps.waitFor confirms what the list shows, and findByHint
 * finds the apply form's fields by their hint text.
 */
package com.telvivo.lady.beauty.ui.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** B-LIVE-2: my live streams: apply for one (title, speaker, a later time), delete a planned one, go live (the live service answers "unavailable"). */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamMineTest {
    private static final String TEL = "17007000012";

    /**
     * Scans every direct_watch record for a matching info_title; returns false when there are
     * none.
     */
    private static boolean stored(String title) {
        for (Map<String, Object> r : AppRun.server().records("direct_watch")) if (title.equals(r.get("info_title"))) return true;
        return false;
    }

    @Test
    public void appliesDeletesAndGoesLive() {
        AppRun.account(1, TEL, "abc123");
        // isSuper is set to 1 on the server's user before login, so the account the app loads
        // carries it.
        AppRun.server().setUserField(TEL, "isSuper", 1);
        AppRun.server().addRecord(TEL, "index", Map.of("showZ", 1, "goodTypes", List.of(), "banners", List.of(),
                "roleTypeName", "会员", "roleTypeNameList", List.of(Map.of("name", "会员", "role", 0, "provinceType", 1, "showStatus", 1))));
        AppRun.server().addRecord(TEL, "direct_watch", Map.of("info_title", "我的直播课", "speak_user", "我",
                "start_time", 1700000000000L, "status", 2, "room_code", "room3"));
        // the centre asks for the location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = AppRun.home(TEL, "abc123");
        AppRun.idleUntil(() -> home.findViewById(R.id.img_live_stream).isShown(), 5000);
        AppRun.click(home.getWindow().getDecorView(), R.id.img_live_stream);
        Activity center = AppRun.follow(home);
        AppRun.click(center.getWindow().getDecorView(), R.id.btn_mine_live);
        Activity mine = AppRun.follow(center);
        assertEquals(LiveStreamMineActivity.class, mine.getClass());
        assertTrue(Taps.waitFor(mine, "我的直播课"));

        // apply: the form's checks, then the server stores it and the list shows it
        AppRun.click(mine.getWindow().getDecorView(), R.id.btn_add);
        Activity apply = AppRun.follow(mine);
        assertEquals(LiveStreamApplyActivity.class, apply.getClass());
        View form = apply.getWindow().getDecorView();
        // Submitting the empty form names the title first.
        Taps.tap(form, "提交申请");
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) findByHint(form, "请输入直播标题")).setText("夏日彩妆直播");
        ((android.widget.EditText) findByHint(form, "请输入主讲老师")).setText("小李");
        Taps.tap(form, "提交申请");
        // With title and speaker filled but no time chosen, the form reports that the start time
        // is not later.
        assertEquals("请选择以后的开始时间", ShadowToast.getTextOfLatestToast());
        findByHint(form, "请选择开始时间").performClick();
        DatePickerDialog date = (DatePickerDialog) AppRun.latestDialog();
        // One year ahead of the current date guarantees a later start whatever the clock reads;
        // the time picker keeps its default hour and minute.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        date.getDatePicker().updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date dialog's callback run and show the time picker before latestDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) AppRun.latestDialog();
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Taps.tap(form, "提交申请");
        // The apply screen finishes once the server answers; the record is then checked on the
        // server and in the refreshed list as 未开始.
        assertTrue(AppRun.idleUntil(apply::isFinishing, 5000));
        assertTrue(stored("夏日彩妆直播"));
        assertTrue(Taps.waitFor(mine, "夏日彩妆直播"));
        assertTrue(Taps.waitFor(mine, "未开始"));

        // delete the planned one
        Taps.tapRow(mine.getWindow().getDecorView(), "夏日彩妆直播", R.id.tv_delete);
        // textView10 is the delete dialog's confirming button.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.textView10);
        // The deletion is confirmed on the server, polling for up to 5000 ms.
        assertTrue(AppRun.idleUntil(() -> !stored("夏日彩妆直播"), 5000));

        // go live
        Taps.tapRow(mine.getWindow().getDecorView(), "我的直播课", R.id.ll_all);
        Activity anchor = AppRun.follow(mine);
        assertEquals(LiveStreamAnchorActivity.class, anchor.getClass());
        AppRun.click(anchor.getWindow().getDecorView(), R.id.btn_live_begin);
        // The anchor screen finishes itself when the live service refuses to start.
        assertTrue(AppRun.idleUntil(anchor::isFinishing, 5000));
        assertEquals("直播服务不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(stored("夏日彩妆直播"));
    }

    /**
     * Depth-first search from v that returns the first TextView, EditText included, whose hint
     * equals hint, or null; String.valueOf turns a missing hint into "null", so it never matches a
     * real hint.
     */
    private static View findByHint(View v, String hint) {
        if (v instanceof android.widget.TextView && hint.equals(String.valueOf(((android.widget.TextView) v).getHint()))) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findByHint(((android.view.ViewGroup) v).getChildAt(i), hint);
                if (f != null) return f;
            }
        return null;
    }
}
