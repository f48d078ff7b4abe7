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

/** B-RCV-1: Home › 接单平台 lists the waiting service orders of the account's city; taking one is confirmed, leaves the hall and shows in 我接受的. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderReceiveActivityTest {

    @Test
    public void takeAWaitingOrder() {
        String tel = "19900000931";
        AppRun.account(1, tel, "abc123");
        AppRun.server().setUserField(tel, "city", "衢州市");
        AppRun.server().addRecord("service_order", Map.ofEntries(Map.entry("city", "衢州市"), Map.entry("province", "浙江省"),
                Map.entry("district", "柯城区"), Map.entry("addressDetail", "府山街1号"), Map.entry("showName", "顾客钱"),
                Map.entry("serviceTypeName", "皮肤护理"), Map.entry("serviceDay", 2), Map.entry("servicePrice", 100), Map.entry("addPrice", 20),
                Map.entry("beginTime", 1700000000000L), Map.entry("endTime", 1700172800000L), Map.entry("status", 2)));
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
        AppRun.click(root, R.id.rb_order_two);
        com.telvivo.lady.beauty.Taps.tap(root, "我接受的");
        View taken = page(hall, OrderReceiveListAcceptFragment.class);
        assertTrue(AppRun.screen(hall), AppRun.waitText(taken, "已接单", 8000));
        assertTrue(AppRun.texts(taken).contains("服务类型：皮肤护理"));
        // the hall's list reloads in an answer of its own (wait_get_service_list), beside the taken list's
        assertTrue(AppRun.screen(hall), AppRun.idleUntil(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return AppRun.findText(page(hall, OrderReceiveTaboneFragment.class), "服务类型：皮肤护理") == null;
        }, 8000));
    }

    /** The view of the screen's fragment of this type (a page of its tabs). */
    private static View page(Activity a, Class<?> type) {
        java.util.List<androidx.fragment.app.Fragment> all = new java.util.ArrayList<>(((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) return all.get(i).getView();
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError(type.getSimpleName());
    }
}
