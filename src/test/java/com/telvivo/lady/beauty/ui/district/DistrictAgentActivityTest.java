package com.telvivo.lady.beauty.ui.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.team.MineTeamActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** B-DIST-1: a regional agent (roleType 5.1) sees the region's figures the server holds; its shortcut opens the region's customers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DistrictAgentActivityTest {

    /** ShopCenter › 我的团队 for a regional agent whose region data the back office holds. */
    static Activity dashboard(String tel, Map<String, Object> data) {
        AppRun.account(1, tel, "abc123");
        AppRun.server().addRecord(tel, "service_data", data);
        Activity a = MineTeamActivityTest.shopCenterEntry(tel, 5.1, "我的团队");
        assertEquals(DistrictAgentActivity.class, a.getClass());
        return a;
    }

    @Test
    public void regionFiguresAndShortcut() {
        Activity a = dashboard("19900000921", Map.of("username", "区代张", "roleType", 5.1, "userNum", "12", "noFCom", 2,
                "orderNum", "7", "getM", "300", "balance", "88.50", "areaList", List.of("杭州市", "宁波市")));
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "区代张", 5000));
        assertTrue(AppRun.screen(a), AppRun.texts(root).containsAll(List.of("负责区域：杭州市、宁波市", "88.50", "12人", "7笔", "300元", "投诉(2)")));

        AppRun.click(root, R.id.btn_distract_proxy);
        assertEquals(DistrictMemberListActivity.class, AppRun.follow(a).getClass());
    }

    /** An agent whose region list is still empty sees an empty area, not the word null. */
    @Test
    public void noAreaYet() {
        Activity a = dashboard("19900000922", Map.of("username", "区代李", "roleType", 5.1, "balance", "10.00"));
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "区代李", 5000));
        assertTrue(AppRun.screen(a), AppRun.texts(root).contains("负责区域："));
    }
}
