/*
 * Checks the performance dashboard opened from the home's third tab. A role-2 account gets one
 * assess record and one check record on the test server. Tapping the score row must open
 * MineIndicatorActivity, which shows the combined total, the target, the invite count and the
 * assessed month.
 */
package com.telvivo.lady.beauty.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** B-TEAM-5: the performance dashboard shows the assessed month and its totals as the server holds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MineIndicatorActivityTest {

    @Test
    public void showsTheAssessedMonthWithInvitesCounted() {
        String tel = "18800000021";
        AppRun.account(1, tel, "abc123");
        AppRun.server().setUserField(tel, "roleType", 2);
        // The assess record supplies the month (inMonth 5) and a target. The check record on the
        // next line supplies the finish amount and the invite counts that the total is built from.
        AppRun.server().addRecord(tel, "assess", Map.of("infoType", 1, "inMonth", 5, "finishMoney", "100", "targetMoney", "500"));
        AppRun.server().addRecord(tel, "check", Map.of("infoType", 1, "finishMoney", "100.5", "targetMoney", "500",
                "inviteUserNum", 2, "inviteToBox", 1000, "inviteCeoNum", 0, "inviteToCeoBox", 0));
        Activity home = AppRun.home(tel, "abc123");
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_three);
        AppRun.click(home.getWindow().getDecorView(), R.id.ll_score);
        Activity a = AppRun.follow(home);
        assertEquals(MineIndicatorActivity.class, a.getClass());
        View root = a.getWindow().getDecorView();
        // finish 100.5 + 2 new provincial agents x 1000
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "2100.50", 5000));
        // 500 is targetMoney and 2 is inviteUserNum; containsAll checks only that these texts are
        // present, not where they sit.
        assertTrue(AppRun.screen(a), AppRun.texts(root).containsAll(java.util.List.of("当月总完成(元)", "500", "2")));
        // Only the month is pinned: inMonth 5 gives the 年5月 ending, and the year in front of it is
        // left free.
        assertTrue(AppRun.texts(root).stream().anyMatch(t -> t.endsWith("年5月")));
    }
}
