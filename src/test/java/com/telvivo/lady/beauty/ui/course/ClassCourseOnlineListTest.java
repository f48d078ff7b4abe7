/*
 * A Robolectric test that sets the account's tier and course points on the server, then goes
 * through the shop centre to the online course list and a course's detail. With 10 points, tapping
 * the lock on a 30-point course must offer a recharge. With 50 points, confirming the cost and
 * giving a name must unlock it: the server record's is_lock becomes 2, and 20.00 points remain.
 */
package com.telvivo.lady.beauty.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-CRS-6: online courses of my tier: list by type, unlock a paid course with points (too few points offer a recharge). */
@RunWith(RobolectricTestRunner.class)
public class ClassCourseOnlineListTest {
    private static final String TEL = "17007000006";

    /**
     * Returns the first stu_course record with this title, or null if none has it.
     */
    private static Map<String, Object> course(String title) {
        for (Map<String, Object> r : AppRun.server().records("stu_course")) if (title.equals(r.get("title"))) return r;
        return null;
    }

    @Test
    public void listsAndUnlocksWithPoints() {
        AppRun.account(1, TEL, "abc123");
        // roleType sets the tier whose courses are listed, and the points are stored as text.
        AppRun.server().setUserField(TEL, "roleType", 1);
        AppRun.server().setUserField(TEL, "courseScore", "10");
        // the seeded course type 护肤基础 with its 30-point course 线上护肤课
        Activity home = AppRun.home(TEL, "abc123");
        Activity list = Taps.shopCentre(home, "美商学院");
        assertTrue(Taps.waitFor(list, "联盟店"));
        // Tapping the row's title opens the online course list for that entry.
        Taps.tapRow(list.getWindow().getDecorView(), "联盟店", R.id.tv_title);
        Activity online = AppRun.follow(list);
        assertEquals(ClassCourseOnlineListActivity.class, online.getClass());
        assertTrue(Taps.waitFor(online, "护肤基础"));
        assertTrue(Taps.waitFor(online, "线上护肤课"));
        assertTrue(Taps.waitFor(online, "课程时长  00:10:00"));

        Taps.tapRow(online.getWindow().getDecorView(), "线上护肤课", R.id.ll_all);
        Activity detail = AppRun.follow(online);
        assertEquals(ClassCourseDetailActivity.class, detail.getClass());
        assertTrue(Taps.waitFor(detail, "赵老师"));

        // 10 points for a 30-point course: the recharge offer
        AppRun.click(detail.getWindow().getDecorView(), R.id.view_lock);
        assertTrue(AppRun.idleUntil(() -> AppRun.latestDialog() != null && Taps.withText(AppRun.latestDialog().getWindow().getDecorView(), "很抱歉，您的积分不足！") != null, 5000));
        // Dismissing the recharge offer keeps the later latestDialog checks from matching it.
        AppRun.latestDialog().dismiss();

        // with 50 points: confirm the cost, give a name, unlock
        AppRun.server().setUserField(TEL, "courseScore", "50");
        AppRun.click(detail.getWindow().getDecorView(), R.id.view_lock);
        assertTrue(AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && AppRun.latestDialog().findViewById(R.id.btn_sure) != null, 5000));
        // Confirming the cost opens the dialog that asks for a name.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.btn_sure);
        Dialog pay = AppRun.latestDialog();
        AppRun.type(pay.getWindow().getDecorView(), R.id.et_mesg, "13800000006");
        AppRun.click(pay.getWindow().getDecorView(), R.id.tv_confirm);
        assertTrue(AppRun.idleUntil(() -> "已报名".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the unlock, the course record's is_lock reads 2.
        assertEquals(2L, ((Number) course("线上护肤课").get("is_lock")).longValue());
        AppRun.click(list.getWindow().getDecorView(), R.id.btn_mine_score);
        // 50 points minus the 30-point course leaves 20, shown as "20.00" on the score page.
        assertTrue(Taps.waitFor(AppRun.follow(list), "20.00"));
    }
}
