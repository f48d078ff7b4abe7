/*
 * Tests the performance screen under 我的业绩 for role-5 accounts. With no data it shows 0.00. With
 * twelve service_user records the list first loads ten rows, and scrolling far down loads the
 * other two. Confirming the month dialog must then reload from the first page, giving ten rows
 * rather than appending more.
 */
package com.telvivo.lady.hengboshi.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-TEAM-2: 我的业绩 of the service centre opens the performance screen with the server's totals (none yet: 0.00). */
@RunWith(RobolectricTestRunner.class)
public class UI3MineAchievementFragmentTest {

    @Test
    public void performanceOpens() {
        Activity home = UI3Run.home("14140000110", 5);
        Activity perf = Ui3Centre.open(home, "我的业绩");
        assertEquals(UI3MineAchievementActivity.class, perf.getClass());
        assertTrue(Ui3Centre.texts(perf).contains("0.00"));
    }

    /** A month picked after the list paged on lists that month from its first page, not page 2 appended to the old rows. */
    @Test
    public void monthPickedAfterPagingStartsAtPageOne() {
        String tel = "14140000119";
        Activity home = UI3Run.home(tel, 5);
        // Twelve records: page one holds ten and page two the remaining two.
        for (int i = 1; i <= 12; i++) AppRun.server().addRecord(tel, "service_user", Map.of("show_name", "店铺" + i, "pay_money", i));
        Activity perf = Ui3Centre.open(home, "我的业绩");
        View root = UI3Run.root(perf);
        RecyclerView rv = ((RefreshRecyclerView) root.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
        assertTrue(AppRun.idleUntil(() -> rv.getAdapter().getItemCount() == 10, 8000));
        // A large scroll reaches the list's end and triggers loading the next page.
        rv.scrollBy(0, 100000);
        assertTrue(AppRun.idleUntil(() -> rv.getAdapter().getItemCount() == 12, 8000));
        AppRun.click(root, R.id.tv_all_month);
        AppRun.clickText(AppRun.latestDialog().getWindow().getDecorView(), "确定");
        UI3Run.settle();
        // Ten rows, not 12 or 14: the first page replaced the list instead of being added to it.
        assertEquals(10, rv.getAdapter().getItemCount());
    }
}
