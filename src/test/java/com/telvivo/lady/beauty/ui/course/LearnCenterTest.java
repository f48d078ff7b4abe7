/*
 * Two tests of the learning-share screen, reached by the home tab tv_navi_xxfx. The first seeds
 * one record in each table the screens read (top, course, article_work, card_score_record, work).
 * It then opens the essay list and detail, the points list and the finished-task list, each from
 * the same learning-centre activity. The second seeds twelve ranking rows to exercise paging: ten
 * load first, scrolling brings the other two, and a refresh goes back to ten. The class runs on a
 * 2000dp-tall screen; the paging test overrides that with 320dp so its rows overflow and the list
 * can scroll.
 */
package com.telvivo.lady.beauty.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** B-CRS-2: learning share shows the check-in header and the rankings, the articles, my points and finished tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LearnCenterTest {
    /**
     * Phone number keying the first test's account, records and login.
     */
    private static final String TEL = "17007000002";

    @Test
    public void showsRankingArticlesPointsAndFinishedTasks() {
        AppRun.account(1, TEL, "abc123");
        // A single ranking entry; its username is what the learning centre must show.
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

        // 去完成 opens the essay list of the day's task.
        Taps.tap(learn, "去完成");
        Activity essays = AppRun.follow(learn);
        assertEquals(EssayListActivity.class, essays.getClass());
        assertTrue(Taps.waitFor(essays, "晨读美文"));
        Taps.tap(essays, "晨读美文");
        Activity essay = AppRun.follow(essays);
        assertEquals(EssayDetailActivity.class, essay.getClass());
        assertTrue(Taps.waitFor(essay, "跟读者甲"));
        WebView content = essay.findViewById(R.id.content);
        // The article's HTML reaches the WebView through loadDataWithBaseURL, so the test polls
        // until the shadow has recorded that call.
        AppRun.idleUntil(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null, 5000);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("春眠不觉晓"));

        // The learning centre stays under the essay screens, so its other entries are tapped
        // directly. AppRun.follow then takes the activity each tap started.
        AppRun.click(learn.getWindow().getDecorView(), R.id.integral_list);
        Activity points = AppRun.follow(learn);
        assertEquals(IntegralListActivity.class, points.getClass());
        // The card_score_record score of 5 is shown as "+5". infoType 1 carries the label
        // 每日完成任务获得.
        assertTrue(Taps.waitFor(points, "+5"));
        assertTrue(Taps.waitFor(points, "每日完成任务获得"));

        AppRun.click(learn.getWindow().getDecorView(), R.id.mission_suc);
        Activity done = AppRun.follow(learn);
        assertEquals(MissionSucActivity.class, done.getClass());
        assertTrue(Taps.waitFor(done, "晨读美文已完成"));
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void pullingDownReloadsTheRankingFromPageOne() {
        // A separate number from TEL, so these twelve ranking rows are kept apart from the first
        // test's record.
        String tel = "17007000012";
        AppRun.account(1, tel, "abc123");
        // Twelve rows with userIds 1 to 12 and scores 101 to 112: one full page of ten plus two
        // more.
        for (int i = 1; i <= 12; i++) AppRun.server().addRecord(tel, "top", Map.of("userId", i, "username", "学员" + i, "score", 100 + i, "level_num", 1));
        Activity home = AppRun.home(tel, "abc123");
        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_xxfx);
        Activity learn = AppRun.follow(home);
        ByRecyclerView list = learn.findViewById(R.id.list);
        // The third adapter inside the ConcatAdapter holds the ranking rows, so its item count
        // tracks what has loaded.
        BaseRecyclerAdapter<?> rows = (BaseRecyclerAdapter<?>) ((ConcatAdapter) list.getAdapter()).getAdapters().get(2);
        // The first page delivers ten of the twelve rows.
        assertTrue(AppRun.idleUntil(() -> rows.getItemCount() == 10, 5000));
        assertTrue(AppRun.settled()); // every page-1 answer in before the scroll, so none lands after page 2's request
        // scrolling to the end loads the second page
        assertTrue(AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.scrollBy(0, 5000);
            return rows.getItemCount() == 12;
        }, 15000));

        // pulling down reloads page 1 in place of the rows
        int before = AppRun.answers("select_top_list");
        SwipeRefreshLayout swipe = learn.findViewById(R.id.swiperefreshlayout);
        try {
            // The refresh listener sits in SwipeRefreshLayout's private mListener. Reading it by
            // reflection and calling onRefresh triggers a reload without a drag gesture.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        assertTrue(AppRun.answered("select_top_list", before));
        assertTrue(AppRun.settled());
        // The refresh replaces the rows instead of appending: 12 go back to 10.
        assertEquals(10, rows.getItemCount());
    }
}
