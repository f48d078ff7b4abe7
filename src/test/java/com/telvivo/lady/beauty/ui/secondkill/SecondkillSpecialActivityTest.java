/*
 * Seeds the fake server with a flash-sale event for one account, two privilege-history records and
 * a purchase order whose acId points at that event, then opens the event's detail screen through
 * SecondkillDetailActivityTest's helpers. From there the privilege button and the order-list link
 * each start a SecondkillSpecialActivity. The first shows the history on its pager's second page,
 * and the second shows the seeded order by its number. Both navigations start from the same detail
 * activity, so each is followed from it in turn.
 */
package com.telvivo.lady.beauty.ui.secondkill;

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

import java.util.HashMap;
import java.util.Map;

/** B-SK-2: from a flash-sale event, its privilege history and its purchase orders as the server holds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SecondkillSpecialActivityTest {

    @Test
    public void privilegeHistoryAndTheEventsOrders() {
        String tel = "13630000041";
        // The returned event id is reused as the order's acId below, which is what ties the seeded
        // order to this event.
        long id = SecondkillDetailActivityTest.event(tel, 2);
        // The assertions further down expect this infoType 1 record as a gain, 获得秒杀数量 +3, and the
        // infoType 2 record as a use, 使用秒杀数量 -1.
        AppRun.server().addRecord(tel, "ac_history", Map.of("infoType", 1, "num", "3"));
        AppRun.server().addRecord(tel, "ac_history", Map.of("infoType", 2, "num", "1"));
        // Map.of gives an immutable map, so it is copied into a HashMap before the nested "sub"
        // goods list is put in.
        Map<String, Object> order = new HashMap<>(Map.of("order_code", "AC20261212", "acId", id, "status", 2, "order_type", 3));
        order.put("sub", java.util.List.of(Map.of("good_name", "保湿面霜", "num", 2, "proxy_price", "79", "good_price", "99.5")));
        AppRun.server().addRecord(tel, "order", order);
        Activity a = SecondkillDetailActivityTest.detail(tel);
        View root = a.getWindow().getDecorView();
        // Waiting up to 5000 ms for 去购进 makes sure the detail has loaded before its buttons are
        // clicked.
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "去购进", 5000));

        AppRun.click(root, R.id.btn_sp_detail);
        Activity special = AppRun.follow(a);
        assertEquals(SecondkillSpecialActivity.class, special.getClass());
        View s = special.getWindow().getDecorView();
        assertTrue(AppRun.screen(special), AppRun.texts(s).contains("特权详情"));
        ((androidx.viewpager.widget.ViewPager) s.findViewById(R.id.viewpager_content)).setCurrentItem(1); // swipe to the history
        // The history arrives only after the pager moves, so the test waits for +3 before reading
        // all texts at once.
        assertTrue(AppRun.screen(special), AppRun.waitText(s, "+3", 5000));
        assertTrue(AppRun.screen(special), AppRun.texts(s).containsAll(java.util.List.of("获得秒杀数量", "+3", "使用秒杀数量", "-1")));

        // The click goes to the detail screen's root again, and follow(a) picks up the second
        // activity that detail started.
        AppRun.click(root, R.id.tv_orderlist);
        Activity orders = AppRun.follow(a);
        assertEquals(SecondkillSpecialActivity.class, orders.getClass());
        View o = orders.getWindow().getDecorView();
        assertTrue(AppRun.screen(orders), AppRun.texts(o).contains("采购订单"));
        assertTrue(AppRun.screen(orders), AppRun.waitText(o, "订单编号：AC20261212", 5000));
    }
}
