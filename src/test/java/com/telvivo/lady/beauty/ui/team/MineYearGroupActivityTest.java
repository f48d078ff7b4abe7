/*
 * Covers MineYearGroupActivity, reached from the ShopCenter grid through MineTeamActivityTest's
 * helpers. The server's year_my record feeds the account's own progress, and its year_group
 * records feed the member lists split by type. Three cases are checked: a role-3 yearly view, a
 * role-5.2 quarterly view with stepped targets, and a role-3 account opening the yearly screen
 * after a role-2 one in the same app.
 */
package com.telvivo.lady.beauty.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** B-TEAM-4: the yearly assessment (with the direct members' progress) and, for role 5.2, the quarterly one, as the server holds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MineYearGroupActivityTest {

    @Test
    public void yearlyAssessmentShowsMyProgressAndMyDirectMembers() {
        String tel = "13630000001";
        AppRun.account(1, tel, "abc123");
        // in_money is the amount done and yearMoney the target. The two long values are the period
        // bounds handed to the screen unchanged.
        AppRun.server().addRecord(tel, "year_my", Map.of("username", "年度甲", "in_money", 300000, "yearMoney", 600000,
                "begin_day", 1704067200000L, "end_day", 1735603200000L, "roleType", 3));
        // Worked values: the direct member has 750 of 1000, which is below target; the non-direct
        // one has 2000 of 1000. Only the first should appear on the 直属 tab.
        AppRun.server().addRecord(tel, "year_group", Map.of("username", "直属乙", "roleType", 2, "in_money", 750, "yearMoney", 1000, "type", 1));
        AppRun.server().addRecord(tel, "year_group", Map.of("username", "非直属丙", "roleType", 1, "in_money", 2000, "yearMoney", 1000, "type", 2));

        Activity a = MineTeamActivityTest.shopCenterEntry(tel, 3, "年度考核");
        assertEquals(MineYearGroupActivity.class, a.getClass());
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "年度甲", 5000));
        // The account's own amount 300000 is shown without decimals, while the member rows below
        // are shown with two.
        assertTrue(AppRun.screen(a), AppRun.texts(root).containsAll(List.of("年度考核", "金额 300000", "说明：年度业绩目标六十万元，业绩不达标系统将自动降级并扣除保证金！")));
        // the 直属 tab lists the type-1 members only
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "直属乙", 5000));
        // 750.00 is the direct member's in_money, and 未完成 follows from 750 being under yearMoney
        // 1000.
        assertTrue(AppRun.screen(a), AppRun.texts(root).containsAll(List.of("金额 750.00", "未完成")));
        // Climbs from the text up to its RecyclerView, so the absence check covers that tab's list
        // only and not other pages that may also be laid out.
        View list = AppRun.findText(root, "直属乙");
        while (!(list instanceof androidx.recyclerview.widget.RecyclerView)) list = (View) list.getParent();
        assertTrue(AppRun.findText(list, "非直属丙") == null);
    }

    @Test
    public void quarterlyAssessmentAimsAtTheNextStep() {
        String tel = "13630000002";
        AppRun.account(1, tel, "abc123");
        // stepMoney is a comma-separated list of step targets and finishM the amount done; begin
        // and end are shown as strings in the period line.
        AppRun.server().addRecord(tel, "year_my", Map.of("username", "季度甲", "stepMoney", "10000,30000,50000", "finishM", 35000,
                "begin", "2026-10-01", "end", "2026-12-31", "stepWord", "第2阶段利润分红", "roleType", 5.2));

        Activity a = MineTeamActivityTest.shopCenterEntry(tel, 5.2, "季度考核");
        assertEquals(MineYearGroupActivity.class, a.getClass());
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "季度甲", 5000));
        // 35000 done: the next step up, 50000, is the target
        assertTrue(AppRun.screen(a), AppRun.texts(root).containsAll(List.of("季度考核", "50000.0", "金额 35000.0",
                "说明:\n第2阶段利润分红", "年度考核计算周期：2026-10-01 -- 2026-12-31")));
    }

    /** A role-2 member opens the yearly screen (直属 only); a role-3 member who opens it next in the same app still gets both tabs. */
    @Test
    public void higherRoleAfterRoleTwoGetsBothTabs() {
        Activity first = MineTeamActivityTest.shopCenterEntry("13630000003", 2, "年度考核");
        View r1 = first.getWindow().getDecorView();
        assertTrue(AppRun.screen(first), AppRun.waitText(r1, "直属", 5000));
        // A role-2 account gets only the 直属 tab, so no 非直属 text is shown anywhere on the screen.
        assertTrue(AppRun.findText(r1, "非直属") == null);

        // The second account is created and given role 3 before relogin, so the new session starts
        // with that role.
        AppRun.account(1, "13630000004", "abc123");
        AppRun.server().setUserField("13630000004", "roleType", 3);
        Activity home = AppRun.relogin("13630000004", "abc123");
        View h = home.getWindow().getDecorView();
        AppRun.click(h, com.telvivo.lady.beauty.R.id.rb_three);
        // Same fallback as shopCenterEntry: if the grid has not loaded its entries, a refresh is
        // triggered by hand.
        if (!AppRun.waitText(h, "年度考核", 2000)) MineTeamActivityTest.pullToRefresh(home.findViewById(com.telvivo.lady.beauty.R.id.swiperefreshlayout));
        assertTrue(AppRun.screen(home), AppRun.waitText(h, "年度考核", 5000));
        AppRun.clickText(h, "年度考核");
        Activity a = AppRun.follow(home);
        assertEquals(MineYearGroupActivity.class, a.getClass());
        View root = a.getWindow().getDecorView();
        // Waiting for 非直属 proves the tab set follows the current role, not the earlier role-2
        // screen.
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "非直属", 5000));
    }
}
