/*
 * Sets the account's courseScore to 50 and adds one integral_history entry. The test then opens
 * 美商学院 › my points and checks the balance and the history row. Finally it taps that row to reach
 * its detail screen.
 */
package com.telvivo.lady.beauty.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** B-CRS-7: my course points: the balance and history from the server, and the detail of one entry. */
@RunWith(RobolectricTestRunner.class)
public class MineCourseScoreTest {
    private static final String TEL = "17007000007";

    @Test
    public void showsBalanceHistoryAndDetail() {
        AppRun.account(1, TEL, "abc123");
        // The balance is stored as "50" and shown with two decimals as 50.00.
        AppRun.server().setUserField(TEL, "courseScore", "50");
        // An infoType 2 entry of 20 is listed as 学习课程 with -20. Its detail shows 消耗积分 and the
        // course name.
        AppRun.server().addRecord(TEL, "integral_history", Map.of("infoType", 2, "integral", "20", "infoId", "9",
                "courseName", "线下彩妆课", "createTime", 1700000000000L));
        Activity home = AppRun.home(TEL, "abc123");
        Activity list = Taps.shopCentre(home, "美商学院");
        AppRun.click(list.getWindow().getDecorView(), R.id.btn_mine_score);
        Activity score = AppRun.follow(list);
        assertEquals(MineCourseScoreActivity.class, score.getClass());
        assertTrue(Taps.waitFor(score, "50.00"));
        assertTrue(Taps.waitFor(score, "学习课程"));
        assertTrue(Taps.waitFor(score, "-20"));

        // The row is found by its 学习课程 text and tapped on its tv_title view.
        Taps.tapRow(score.getWindow().getDecorView(), "学习课程", R.id.tv_title);
        Activity detail = AppRun.follow(score);
        assertEquals(CourseScoreDetailActivity.class, detail.getClass());
        assertTrue(Taps.waitFor(detail, "消耗积分"));
        assertTrue(Taps.waitFor(detail, "线下彩妆课"));
    }
}
