/*
 * Walks the settle flow from the Orders tab's 一键结算 button through the settle list, the detail
 * screen, the delivery-way screen, the address list and the final check, then reads the server's
 * order record to see what the settlement stored. A second test checks the settle list's bottom
 * bar after select-all is switched on and off and one row is tapped. Both tests seed their orders
 * through addOrder, and the price assertions depend on its amounts. Each screen is reached with
 * AppRun.follow after the click that starts it, so clicks and follows must stay in the order the
 * screens open.
 */
package com.telvivo.lady.fish.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.ui.setting.UI2AddressListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** F-ORDER-3: settle an order (一键结算) to one address; without an address the code's message shows; the server's order then waits for checking and leaves the list to settle. */
@RunWith(RobolectricTestRunner.class)
public class UI2OrderSettleDetailFragmentTest {

    @Test
    public void settleToAddress() {
        String tel = "12000000301";
        AppRun.account(2, tel, "pw" + tel.substring(7));
        // The returned id is used at the end to pick this order out of all order records.
        long id = addOrder(tel, "SO12030001");
        Map<String, Object> a = new HashMap<>();
        a.put("username", "吴收货");
        a.put("telephone", "13700000000");
        a.put("province", "广东省");
        a.put("city", "深圳市");
        a.put("district", "宝安区");
        a.put("addressDetail", "二路2号");
        // The address id is kept to compare with the addressId that the settlement stores on the
        // order.
        long addressId = AppRun.server().addRecord(tel, "address", a);

        Activity home = FishRun.home(tel, "roleType=22");
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_three);
        AppRun.click(root, R.id.tv_jiesuan);
        Activity settle = AppRun.follow(home);
        assertEquals(UI2OrderSettleActivity.class, settle.getClass());
        View s = FishRun.root(settle);
        FishRun.rows(s, 1);
        assertTrue(AppRun.screen(settle), AppRun.texts(s).contains("订单号：SO12030001"));
        FishRun.tapText(s, "去结算");
        Activity detail = AppRun.follow(settle);
        assertEquals(UI2OrderSettleDetailActivity.class, detail.getClass());
        View d = FishRun.root(detail);
        assertTrue(AppRun.screen(detail), AppRun.texts(d).contains("订单号：SO12030001"));
        // the shop of the order's head, as the server holds it
        assertTrue(AppRun.screen(detail), AppRun.idleUntil(() -> AppRun.texts(d).contains("广东省深圳市南山区科技园1号"), 10000));
        // The remark typed here is expected back on the server's order under commend.
        AppRun.type(d, R.id.et_remark, "月底结");
        AppRun.click(d, R.id.tv_order_confirm);
        Activity way = AppRun.follow(detail);
        assertEquals(UI2GoodSendWayActivity.class, way.getClass());
        View w = FishRun.root(way);
        // Submitting before any address is picked must only show the toast and leave the way
        // screen open for the address step.
        AppRun.click(w, R.id.tv_submit);
        assertEquals("请添加收货地址", FishRun.toast());

        AppRun.click(w, R.id.ll_address_add);
        Activity addresses = AppRun.follow(way);
        assertEquals(UI2AddressListActivity.class, addresses.getClass());
        // Tapping the layout of row 0 picks the seeded address and closes the address list, which
        // the next line asserts.
        FishRun.tapRow(FishRun.root(addresses), 0, R.id.layout);
        assertTrue(addresses.isFinishing());
        // The way screen is brought back from the address list before its texts are read for the
        // chosen receiver.
        FishRun.back(way, addresses);
        assertTrue(AppRun.screen(way), AppRun.texts(w).contains("吴收货"));
        AppRun.click(w, R.id.tv_submit);
        Activity check = AppRun.follow(way);
        assertEquals(UI2GoodSendCheckActivity.class, check.getClass());
        AppRun.click(FishRun.root(check), R.id.tv_order_confirm);
        // The result of idleUntil is not asserted here; if the wait runs out, the assertEquals
        // that follows fails with the actual toast text.
        AppRun.idleUntil(() -> "结算已完成".equals(FishRun.toast()), 5000);
        assertEquals("结算已完成", FishRun.toast());
        Map<String, Object> saved = AppRun.server().records("order").stream()
                .filter(x -> String.valueOf(id).equals(String.valueOf(x.get("id")))).findFirst().get();
        // Status is compared as a string, so a number or a string 3 both pass, while addressId
        // must be stored as the id's string form.
        assertEquals("3", String.valueOf(saved.get("status")));
        assertEquals(String.valueOf(addressId), saved.get("addressId"));
        assertEquals("月底结", saved.get("commend"));
        // The settle list stays open under the later screens and must drop the settled order
        // within 5000 ms.
        assertTrue(AppRun.screen(settle), AppRun.idleUntil(() -> !AppRun.texts(s).contains("订单号：SO12030001"), 5000));
    }

    /** Select all, clear it, then tap one order: the bottom bar sums that order only. */
    @Test
    public void clearedSelectAllThenOneOrder() {
        String tel = "12000000302";
        AppRun.account(2, tel, "pw" + tel.substring(7));
        // The loop seeds SO12030001 and SO12030002, each ￥120, or ￥100 at the member's price.
        for (int i = 1; i <= 2; i++) addOrder(tel, "SO1203000" + i);

        Activity home = FishRun.home(tel, "roleType=22");
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_three);
        AppRun.click(root, R.id.tv_jiesuan);
        Activity settle = AppRun.follow(home);
        View s = FishRun.root(settle);
        androidx.recyclerview.widget.RecyclerView rows = FishRun.rows(s, 1);
        // The first click selects every order and the second clears them all, so nothing is picked
        // before the single row is tapped.
        AppRun.click(s, R.id.cart_selectall);
        AppRun.click(s, R.id.cart_selectall);
        rows.getChildAt(0).performClick();
        // settled lets the row click's update reach the bottom bar before its price views are
        // read.
        AppRun.settled();
        assertEquals("￥120.00", ((android.widget.TextView) s.findViewById(R.id.cart_total_price)).getText().toString());
        assertEquals("￥100.00", ((android.widget.TextView) s.findViewById(R.id.cart_vip_price)).getText().toString());
    }

    /** An order of the shop of head 301, ￥120 (￥100 at the member's price), waiting to be settled. */
    private static long addOrder(String tel, String code) {
        Map<String, Object> o = new HashMap<>();
        o.put("show_name", "宝安美容店");
        o.put("order_code", code);
        o.put("client_username", "周女士");
        // head_id 301 ties the order to the shop whose address the detail screen in the first test
        // waits for.
        o.put("head_id", 301);
        // one_money 120 is what the bar shows as the total price and total_money 100 what it shows
        // as the member price, as the second test asserts.
        o.put("one_money", 120);
        o.put("total_money", 100);
        o.put("subs", new java.util.ArrayList<>());
        o.put("goodList", new java.util.ArrayList<>());
        return AppRun.server().addRecord(tel, "order", o);
    }
}
