/*
 * Checks a regional account (roleType 5.2) whose 我的团队 shop-center entry lands on the district
 * member list, and that the one seeded customer appears there with the count and code lines built
 * from it.
 */
package com.telvivo.lady.beauty.ui.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.ui.team.MineTeamActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** B-DIST-2: a regional account (roleType 5.2) sees its region's customers as the server holds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DistrictMemberListActivityTest {

    @Test
    public void listsTheRegionsCustomers() {
        String tel = "18800000041";
        AppRun.account(1, tel, "abc123");
        // One seeded customer gives "人数：1人", and its reco_code R99 is shown as "授权码：R99".
        AppRun.server().addRecord(tel, "service_normal_user", Map.of("username", "客户丙", "role_type", 1, "reco_code", "R99"));
        Activity a = MineTeamActivityTest.shopCenterEntry(tel, 5.2, "我的团队");
        assertEquals(DistrictMemberListActivity.class, a.getClass());
        View root = a.getWindow().getDecorView();
        // The list fills asynchronously, so the name is awaited first and the count and code lines
        // are checked once it shows.
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "客户丙", 5000));
        assertTrue(AppRun.screen(a), AppRun.texts(root).containsAll(java.util.List.of("人数：1人", "授权码：R99")));
    }
}
