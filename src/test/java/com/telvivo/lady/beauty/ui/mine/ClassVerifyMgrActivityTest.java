/*
 * Runs a reviewer's path from the Mine tab, on a 360×2000 dp window. A user with hasCheckBtn 1
 * gets the ll_verify entry and a badge counting only pending records. The user then opens
 * ClassVerifyMgrActivity, which lists the two seeded province_up records, and opens the pending
 * one. Approval asks for a signature in a dialog. An empty pad gets the 请填写相关签名 toast. One drawn
 * stroke finishes the detail screen and updates the record's type, tab and signPic. The lists then
 * reload and show the record under 已审核.
 */
package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.ui.grade.ClassVerifyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** B-GRADE-5: a reviewer (hasCheckBtn 1) sees the pending provincial applications the server holds and approves one with a drawn signature; it moves to 已审核 as approved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ClassVerifyMgrActivityTest {

    @Test
    public void approvePendingApplicationWithSignature() {
        String tel = "13640000601";
        // One-element array so the setup lambda can hand the seeded record's id back to the test.
        long[] id = new long[1];
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "hasCheckBtn", 1);
            // tab 1 with status 1 is the pending application, and the second record, tab 2 with
            // status 2, is already approved, so the badge should read 1.
            id[0] = AppRun.server().addRecord(tel, "province_up", Map.of("tab", 1, "status", 1, "username", "申请人甲",
                    "provinceType", 1, "up_message", "本省门店已有三十家"));
            AppRun.server().addRecord(tel, "province_up", Map.of("tab", 2, "status", 2, "username", "申请人乙", "provinceType", 2));
        });
        View mine = MineRun.mine(home);
        assertTrue(AppRun.idleUntil(() -> mine.findViewById(R.id.ll_verify).getVisibility() == View.VISIBLE, 5000));
        // the badge counts the pending ones only
        assertTrue(AppRun.idleUntil(() -> "1".contentEquals(((android.widget.TextView) mine.findViewById(R.id.tv_shenhe_count)).getText()), 5000));

        Activity mgr = MineRun.openFromMine(home, R.id.ll_verify);
        assertEquals(ClassVerifyMgrActivity.class, mgr.getClass());
        View root = mgr.getWindow().getDecorView();
        // The screen dump is the assertion message, so a failure shows what the list held.
        assertTrue(AppRun.screen(mgr), Taps.waitFor(root, "申请人甲"));
        assertTrue(AppRun.screen(mgr), Taps.waitFor(root, "申请人乙"));
        // Both provinceType values and the approved status of the second record must be rendered
        // in the list.
        assertTrue(AppRun.texts(root).containsAll(List.of("申请代理：省级门店服务商", "申请代理：省级战略合作商", "审核通过")));

        // The name's parent is taken as the row, and ll_all inside it opens the detail.
        View row = (View) AppRun.findText(root, "申请人甲").getParent();
        row.findViewById(R.id.ll_all).performClick();
        Activity detail = AppRun.follow(mgr);
        assertEquals(ClassVerifyDetailActivity.class, detail.getClass());
        View d = detail.getWindow().getDecorView();
        assertTrue(AppRun.texts(d).containsAll(List.of("申请人甲", "省级门店服务商", "本省门店已有三十家")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_status).getVisibility());

        // approving asks for a signature: none drawn only gets the message
        AppRun.click(d, R.id.tv_verify_yes);
        Dialog sign = AppRun.latestDialog();
        assertNotNull(sign);
        View sv = sign.getWindow().getDecorView();
        AppRun.click(sv, R.id.tv_confirm);
        // A short wait so the toast from the confirm tap has been posted before it is read.
        MineRun.wait(200);
        assertEquals("请填写相关签名", ShadowToast.getTextOfLatestToast());

        View pad = sv.findViewById(R.id.elec);
        // The message carries the pad's size. A pad with zero width or height has no area for the
        // stroke below to land in.
        assertTrue("pad " + pad.getWidth() + "x" + pad.getHeight(), pad.getWidth() > 0 && pad.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // A single stroke: down at (10,10), a move and an up, all sharing the down time t with
        // event times 20 ms apart.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 20, 0));
        AppRun.click(sv, R.id.tv_confirm);
        MineRun.wait(200);
        assertTrue(AppRun.idleUntil(detail::isFinishing, 8000));
        assertEquals("审核已通过", ShadowToast.getTextOfLatestToast());
        Map<String, Object> rec = AppRun.server().records("province_up").stream()
                .filter(r -> ((Number) r.get("id")).longValue() == id[0]).findFirst().orElseThrow();
        // After approval the record is expected to have type 1, be moved to tab 2, and have a
        // signature picture path ending in .jpg.
        assertEquals("1", String.valueOf(rec.get("type")));
        assertEquals("2", String.valueOf(rec.get("tab")));
        assertTrue(String.valueOf(rec.get("signPic")), String.valueOf(rec.get("signPic")).endsWith(".jpg"));
        // the reloaded lists: 申请人甲 only under 已审核, approved
        assertTrue(AppRun.idleUntil(() -> {
            View shown = AppRun.findText(root, "申请人甲");
            return shown != null && AppRun.texts((View) shown.getParent()).contains("审核通过");
        }, 8000));
    }
}
