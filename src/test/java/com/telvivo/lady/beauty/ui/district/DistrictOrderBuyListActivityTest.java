/*
 * Walks from the member list through one customer's detail into that customer's purchase and
 * restock order lists, against orders seeded on the fake server. Three orders are seeded under the
 * agent's account: the customer's purchase, a purchase whose userId is the agent's own user id,
 * and the customer's restock. The purchase list must show only the customer's purchase. row()
 * narrows assertions to one order's row, whose button bar must be hidden in both lists. The detail
 * screen stays open, so both lists are opened from it in turn.
 */
package com.telvivo.lady.beauty.ui.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.ui.team.MineTeamActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** B-DIST-3: a customer's detail opens the customer's purchase and restock orders as the server holds them, without the owner's buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DistrictOrderBuyListActivityTest {

    /** The list row (direct child of a RecyclerView) that shows the text, or null. */
    static View row(View root, String text) {
        // The loop climbs parents until the parent is a RecyclerView; when the text is not found,
        // findText gives null and null is returned.
        View v = AppRun.findText(root, text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void customersBuyAndRestockOrders() {
        String tel = "13610000401";
        AppRun.account(1, tel, "abc123");
        long cid = AppRun.server().addRecord(tel, "service_normal_user", Map.of("username", "客户戊", "real_name", "戊一", "role_type", 1));
        // The agent's own user id is found by telephone, and orElseThrow fails the test if no such
        // user exists.
        Object me = AppRun.server().records("user").stream().filter(u -> tel.equals(u.get("telephone"))).findFirst().orElseThrow().get("id");
        // A single line item with num 2, which each row shows as the "X2" quantity next to the
        // goods name.
        List<Object> sub = List.of(Map.of("id", 1, "good_id", 104, "good_name", "维生素片", "num", 2, "proxy_price", "50", "good_price", "60", "list_pic", ""));
        // the customer's unpaid purchase and waiting restock, and one purchase of the agent's own
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "SO13610401", "order_type", 3, "status", 1, "userId", cid,
                "total_money", "100", "create_time", 1700000000000L, "sub", sub, "subPackage", List.of(), "sends", List.of()));
        // Same type and status as the customer's purchase, differing only in userId, so its
        // absence shows the list keeps to the customer's orders.
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "SO13610402", "order_type", 3, "status", 1, "userId", me,
                "total_money", "100", "create_time", 1700000000000L, "sub", sub, "subPackage", List.of(), "sends", List.of()));
        // status 9 is the restock state the list labels "待补货".
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "BH13610403", "status", 9, "free_type", 0, "userId", cid,
                "total_money", "100", "create_time", 1700000000000L, "sub", sub));

        Activity members = MineTeamActivityTest.shopCenterEntry(tel, 5.2, "我的团队");
        assertTrue(AppRun.screen(members), Taps.waitFor(members, "客户戊"));
        Taps.tap(members.getWindow().getDecorView(), "客户戊");
        Activity detail = AppRun.follow(members);
        assertEquals(DistrictMemberDetailActivity.class, detail.getClass());
        assertTrue(AppRun.screen(detail), Taps.waitFor(detail, "戊一"));

        Taps.tap(detail.getWindow().getDecorView(), "购进订单");
        Activity buy = AppRun.follow(detail);
        assertEquals(DistrictOrderBuyListActivity.class, buy.getClass());
        View b = buy.getWindow().getDecorView();
        assertTrue(AppRun.screen(buy), Taps.waitFor(b, "订单编号：SO13610401"));
        View order = row(b, "订单编号：SO13610401");
        assertTrue(AppRun.texts(order).toString(), AppRun.texts(order).containsAll(List.of("维生素片", "X2")));
        // ll_btn_status is GONE, so the owner's order buttons are not offered in this view.
        assertEquals(View.GONE, order.findViewById(R.id.ll_btn_status).getVisibility());
        assertNull(AppRun.findText(b, "订单编号：SO13610402"));

        // The detail screen is still underneath, so its view is tapped again and the second list
        // is followed from it.
        Taps.tap(detail.getWindow().getDecorView(), "补货订单");
        Activity supply = AppRun.follow(detail);
        assertEquals(DistrictOrderSupplyListActivity.class, supply.getClass());
        View s = supply.getWindow().getDecorView();
        assertTrue(AppRun.screen(supply), Taps.waitFor(s, "订单号:BH13610403"));
        View restock = row(s, "订单号:BH13610403");
        assertTrue(AppRun.texts(restock).toString(), AppRun.texts(restock).containsAll(List.of("待补货", "维生素片")));
        assertEquals(View.GONE, restock.findViewById(R.id.ll_btn_status).getVisibility());
    }
}
