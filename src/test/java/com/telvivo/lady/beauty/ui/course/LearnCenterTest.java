package com.telvivo.lady.beauty.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** B-CRS-2: learning share shows the check-in header and the rankings, the articles, my points and finished tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LearnCenterTest {
    private static final String TEL = "17007000002";

    @Test
    public void showsRankingArticlesPointsAndFinishedTasks() {
        AppRun.account(1, TEL, "abc123");
        AppRun.server().addRecord(TEL, "top", Map.of("userId", 1, "username", "学霸小美", "score", 880, "level_num", 3));
        AppRun.server().addRecord(TEL, "course", Map.of("title", "晨读美文", "content", "<p>春眠不觉晓</p>", "count", 2));
        AppRun.server().addRecord(TEL, "article_work", Map.of("username", "跟读者甲", "create_time", 1700000000L));
        AppRun.server().addRecord(TEL, "card_score_record", Map.of("infoType", 1, "score", 5));
        AppRun.server().addRecord(TEL, "work", Map.of("title", "晨读美文已完成", "create_time", 1700000000L, "level_num", 1));
        Activity home = AppRun.home(TEL, "abc123");

        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_xxfx);
        Activity learn = AppRun.follow(home);
        assertEquals(LearnCenterActivity.class, learn.getClass());
        assertTrue(Taps.waitFor(learn, "学霸小美"));
        assertTrue(Taps.waitFor(learn, "120"));

        Taps.tap(learn, "去完成");
        Activity essays = AppRun.follow(learn);
        assertEquals(EssayListActivity.class, essays.getClass());
        assertTrue(Taps.waitFor(essays, "晨读美文"));
        Taps.tap(essays, "晨读美文");
        Activity essay = AppRun.follow(essays);
        assertEquals(EssayDetailActivity.class, essay.getClass());
        assertTrue(Taps.waitFor(essay, "跟读者甲"));
        WebView content = essay.findViewById(R.id.content);
        AppRun.idleUntil(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null, 5000);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("春眠不觉晓"));

        AppRun.click(learn.getWindow().getDecorView(), R.id.integral_list);
        Activity points = AppRun.follow(learn);
        assertEquals(IntegralListActivity.class, points.getClass());
        assertTrue(Taps.waitFor(points, "+5"));
        assertTrue(Taps.waitFor(points, "每日完成任务获得"));

        AppRun.click(learn.getWindow().getDecorView(), R.id.mission_suc);
        Activity done = AppRun.follow(learn);
        assertEquals(MissionSucActivity.class, done.getClass());
        assertTrue(Taps.waitFor(done, "晨读美文已完成"));
    }
}
