/*
 * Robolectric test that checks the performance screen shows the monthly totals and the ranking
 * seeded on the test server, reached from the shop centre as a role-2 account.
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

/** B-TEAM-3: my sales performance, the month's totals and the team ranking as the server holds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MineAchievementActivityTest {

    @Test
    public void showsTheMonthsTotalsAndTheTeamRanking() {
        String tel = "18800000011";
        AppRun.account(1, tel, "abc123");
        // sale_total supplies the month's figures and the group total.
        AppRun.server().addRecord(tel, "sale_total", Map.of("monthSaleMoney", 300, "monthSaleIn", 120.5, "monthSaleLi", 80, "groupTotal", 999));
        // The sale record becomes one ranking row with its sale and target amounts.
        AppRun.server().addRecord(tel, "sale", Map.of("username", "销售甲", "roleType", 1, "saleM", 88.8, "targetM", 100, "type", 1));

        Activity a = MineTeamActivityTest.shopCenterEntry(tel, 2, "我的业绩");
        assertEquals(MineAchievementActivity.class, a.getClass());
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "销售甲", 5000));
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "￥999.00", 5000));
        // Every amount is shown with two decimals, so 120.5 becomes "120.50", and the group total
        // and the ranking amounts also take the ￥ sign.
        assertTrue(AppRun.screen(a), AppRun.texts(root).containsAll(List.of("300.00", "120.50", "80.00", "￥999.00", "￥88.80", "￥100.00")));
    }
}
