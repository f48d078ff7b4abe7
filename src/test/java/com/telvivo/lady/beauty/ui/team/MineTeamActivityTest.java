/*
 * Drives the ShopCenter tab of the home to the team screens. The helpers create and log in an
 * account with a given role, reach a grid entry, read user ids from the server's user records, and
 * trigger a pull-to-refresh without a gesture. The test seeds one direct and one indirect group
 * member plus totals, checks the team screen against them, then taps the direct member's icon to
 * reach that member's profile.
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

/** B-TEAM-1, B-TEAM-2: my team's totals and direct members as the server holds them; a member's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // a tall screen: the lists sit below the totals
public class MineTeamActivityTest {

    /** Home › ShopCenter tab › a grid entry, for an account the back office gave this role. */
    public static Activity shopCenterEntry(String tel, Object roleType, String entry) {
        // Every account made here uses platform 1 and the password abc123, which AppRun.home below
        // logs in with.
        AppRun.account(1, tel, "abc123");
        // The role is set before logging in, so the home and its tab load with that role.
        AppRun.server().setUserField(tel, "roleType", roleType);
        Activity home = AppRun.home(tel, "abc123");
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_three);
        // the tab loads its entries on resume once it knows the account: if it has not yet, pull to refresh as a user would
        if (!AppRun.waitText(home.getWindow().getDecorView(), entry, 2000)) pullToRefresh(home.findViewById(R.id.swiperefreshlayout));
        assertTrue(AppRun.screen(home), AppRun.waitText(home.getWindow().getDecorView(), entry, 5000));
        AppRun.clickText(home.getWindow().getDecorView(), entry);
        // Returns whatever activity the tap started, so callers assert its class themselves.
        return AppRun.follow(home);
    }

    /**
     * Reads SwipeRefreshLayout's private mListener by reflection and calls its onRefresh directly,
     * which runs the same reload a pull would without a touch gesture. A reflection failure is
     * rethrown unchecked so the test fails at once.
     */
    static void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Scans the server's user records for the matching telephone and widens the id through Number,
     * so an int or a long id both work. If no record matches, it throws an AssertionError naming
     * the telephone.
     */
    static long userId(String tel) {
        for (Map<String, Object> u : AppRun.server().records("user"))
            if (tel.equals(u.get("telephone"))) return ((Number) u.get("id")).longValue();
        throw new AssertionError(tel);
    }

    @Test
    public void teamShowsTotalsAndMembersThenAMembersProfile() {
        String tel = "18800000001", member = "18800000002";
        // The member's own account must exist first: userId below looks it up to link the group
        // row to a real profile.
        AppRun.account(1, member, "abc123");
        // Type 1 marks a direct member, and its id is what the profile screen loads. The type 2
        // record on the next line has no id and no direct count.
        AppRun.server().addRecord(tel, "group", Map.of("id", userId(member), "username", "成员甲", "roleType", 1,
                "recommendCode", "R77", "firstN", 3, "type", 1));
        AppRun.server().addRecord(tel, "group", Map.of("username", "间接乙", "roleType", 0, "recommendCode", "R78", "firstN", 0, "type", 2));
        AppRun.server().addRecord(tel, "group_total", Map.of("groupTotal", 5, "firstT", 3, "secondT", 2, "monthIn", 1, "saleTotal", 1234.5));

        Activity team = shopCenterEntry(tel, 2, "我的团队");
        assertEquals(MineTeamActivity.class, team.getClass());
        View root = team.getWindow().getDecorView();
        assertTrue(AppRun.screen(team), AppRun.waitText(root, "成员甲", 5000));
        assertTrue(AppRun.screen(team), AppRun.waitText(root, "￥1234.50", 5000));
        // Worked values: groupTotal 5, firstT 3 and secondT 2 are shown bare; monthIn 1 goes into
        // 本月新增直属：1; saleTotal 1234.5 becomes ￥1234.50 with two decimals; recommendCode and firstN
        // of the direct row give 授权码：R77 and 直属成员：3.
        assertTrue(AppRun.texts(root).containsAll(java.util.List.of("5", "3", "2", "本月新增直属：1", "￥1234.50", "授权码：R77", "直属成员：3")));

        // The icon is a sibling of the name text, so the search goes up to the row first.
        View row = (View) AppRun.findText(root, "成员甲").getParent();
        row.findViewById(R.id.img_icon).performClick();
        Activity detail = AppRun.follow(team);
        assertEquals(TeamDetailActivity.class, detail.getClass());
        // Expects 用户0002 rather than the group record's 成员甲, and on the next line a phone line
        // starting with the member's number.
        assertTrue(AppRun.waitText(detail.getWindow().getDecorView(), "用户0002", 5000));
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("手机号：" + member)));
    }
}
