package com.telvivo.lady.beauty.ui.receiveorder;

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

import java.util.List;
import java.util.Map;

/** B-RCV-1: Home › 接单平台 lists the waiting service orders of the account's city; taking one is confirmed and reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderReceiveActivityTest {

    @Test
    public void takeAWaitingOrder() {
        String tel = "19900000931";
        AppRun.account(1, tel, "abc123");
        AppRun.server().setUserField(tel, "city", "衢州市");
        long id = AppRun.server().addRecord("service_order", Map.ofEntries(Map.entry("city", "衢州市"), Map.entry("province", "浙江省"),
                Map.entry("district", "柯城区"), Map.entry("addressDetail", "府山街1号"), Map.entry("showName", "顾客钱"),
                Map.entry("serviceTypeName", "皮肤护理"), Map.entry("serviceDay", 2), Map.entry("servicePrice", 100), Map.entry("addPrice", 20),
                Map.entry("beginTime", 1700000000000L), Map.entry("endTime", 1700172800000L), Map.entry("status", 1)));
        Activity home = AppRun.home(tel, "abc123");
        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_jdpt);
        Activity hall = AppRun.follow(home);
        assertEquals(OrderReceiveActivity.class, hall.getClass());
        View root = hall.getWindow().getDecorView();
        assertTrue(AppRun.screen(hall), AppRun.waitText(root, "服务类型：皮肤护理", 8000));
        assertTrue(AppRun.screen(hall), AppRun.texts(root).containsAll(List.of("顾客钱", "服务所需时间：2天",
                "服务地址：浙江省衢州市柯城区府山街1号", "￥120.00")));

        View row = (View) AppRun.findText(root, "服务类型：皮肤护理").getParent();
        row.findViewById(R.id.tv_accept).performClick();
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing(), 2000);
        AppRun.clickText(AppRun.latestDialog().getWindow().getDecorView(), "确定");
        assertTrue(AppRun.idleUntil(() -> {
            for (Map<String, Object> r : AppRun.server().records("service_order"))
                if (((Number) r.get("id")).longValue() == id) return "2".equals(String.valueOf(r.get("status")));
            return false;
        }, 5000));
    }
}
