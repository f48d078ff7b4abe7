/*
 * Robolectric tests for restock orders as seen by a role-2 account, from the list through the
 * stock screen, payment, return, delete and free restock. supplyOrder seeds an order on the test
 * server, and supplyOrders logs in with a given role and follows the purchase screen's order
 * button. Which list screen opens depends on that role. Each server request is checked by reading
 * AppRun.answers for the endpoint before the action and AppRun.answered with that count after, so
 * only a request made after the action counts. Results are then read back from the server's
 * records, while the list activity stays open underneath and its root view is checked again after
 * each round trip.
 */
package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.ui.pay.DialogPaySuccessActivity;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** B-SHOP-10: restock orders (补货) list what the server holds; restocking one (or all, 一键补货) sends it to the server and goes on to pay; its detail shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SupplyOrderActivityTest {

    /** A restock order of the account, waiting to be restocked (status 9): two 保湿面霜 at the proxy price 79. */
    static long supplyOrder(String tel, String code, int status) {
        // One line of two items at proxy price 79 makes the total_money of 158. The returned id is
        // what the tests use later to find the record.
        return AppRun.server().addRecord(tel, "order", Map.of("order_code", code, "status", status, "free_type", 0,
                "total_money", "158", "create_time", 1700000000000L, "sub", List.of(Map.of("id", 1, "good_id", 101,
                        "good_name", "保湿面霜", "num", 2, "proxy_price", "79", "good_price", "99.5", "list_pic", ""))));
    }

    /** Nav1 ShopCenter › 购进商品 (roles from 1.1 on) › 补货订单. */
    static Activity supplyOrders(String tel, Object roleType) {
        // The role is set before home logs in, so the shop centre opens for that role.
        AppRun.server().setUserField(tel, "roleType", roleType);
        Activity home = AppRun.home(tel, "pw123456");
        Activity purchase = Taps.shopCentre(home, "购进商品");
        assertEquals(MinePurchaseActivity.class, purchase.getClass());
        AppRun.click(purchase.getWindow().getDecorView(), R.id.tv_order);
        // follow returns the screen the order button started. Role 2 gets SupplyOrderActivity and
        // role 5 gets SupportOrderActivity.
        return AppRun.follow(purchase);
    }

    @Test
    public void restockOneOrderThenPay() {
        String tel = "13610000101";
        AppRun.account(1, tel, "pw123456");
        // Status 9 is an order waiting to be restocked.
        long id = supplyOrder(tel, "BH13610101", 9);
        // The count is read before the list opens, so answered at the next check needs a
        // back_order_list answer made after this point.
        int lists = AppRun.answers("back_order_list");
        Activity orders = supplyOrders(tel, 2);
        assertEquals(SupplyOrderActivity.class, orders.getClass());
        View root = orders.getWindow().getDecorView();
        assertTrue(AppRun.answered("back_order_list", lists));
        // until polls the condition, and the screen's texts become the failure message if it never
        // holds.
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> MineOrderActivityTest.row(root, "订单号:BH13610101") != null));
        View row = MineOrderActivityTest.row(root, "订单号:BH13610101");
        // The row shows the proxy price, not good_price, together with the quantity and the total.
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).containsAll(List.of("待补货", "保湿面霜", "X2", "￥79", "158", "去补货")));

        // 去补货: the stock screen asks for the order's two 保湿面霜 (no stock yet) at 79 each
        int stocks = AppRun.answers("good_stock_list");
        AppRun.click(row, R.id.tv_order_confirm);
        Activity stock = AppRun.follow(orders);
        assertEquals(SupplyShopStockActivity.class, stock.getClass());
        View s = stock.getWindow().getDecorView();
        assertTrue(AppRun.answered("good_stock_list", stocks));
        assertTrue(AppRun.texts(s).toString(), MineOrderActivityTest.until(() -> MineOrderActivityTest.row(s, "保湿面霜") != null));
        // With no stock, the required two items at 79.00 each make the screen total of 158.00.
        assertTrue(AppRun.texts(s).toString(), AppRun.texts(MineOrderActivityTest.row(s, "保湿面霜")).containsAll(List.of("当前库存：0", "￥79.00", "2")));
        assertTrue(AppRun.texts(s).toString(), AppRun.texts(s).contains("￥158.00"));

        // submitting makes the order wait for payment on the server and opens the pay screen for its price
        lists = AppRun.answers("back_order_list");
        AppRun.click(s, R.id.btn_add);
        Activity pay = AppRun.follow(stock);
        assertEquals(PayTypeActivity.class, pay.getClass());
        // orElseThrow fails the test if the seeded order has vanished.
        Map<String, Object> saved = AppRun.server().records("order").stream().filter(o -> ((Number) o.get("id")).longValue() == id).findFirst().orElseThrow();
        // The submitted order moves to status 10, which is stored as a Long, and its totalM is
        // written with two decimals.
        assertEquals(10L, saved.get("status"));
        assertEquals("158.00", saved.get("totalM"));
        assertTrue(AppRun.screen(pay), Taps.waitFor(pay, "支付(158.00元)"));

        // the list, reloaded, shows the order waiting for payment; tapping it opens its detail
        assertTrue(AppRun.answered("back_order_list", lists));
        // The list only reloads after the stock screen has finished, so both must hold together.
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> stock.isFinishing()
                && AppRun.texts(MineOrderActivityTest.row(root, "订单号:BH13610101")).contains("待支付")));
        int details = AppRun.answers("good_order_detail");
        AppRun.click(MineOrderActivityTest.row(root, "订单号:BH13610101"), R.id.ll_order_all);
        Activity detail = AppRun.follow(orders);
        assertEquals(SupplyOrderDetailActivity.class, detail.getClass());
        assertTrue(AppRun.answered("good_order_detail", details));
        assertTrue(AppRun.screen(detail), Taps.waitFor(detail, "订单号：BH13610101"));
        assertTrue(AppRun.screen(detail), Taps.waitFor(detail, "保湿面霜"));

        // paid from the balance with the SMS code: the app's success, and the reloaded list shows the order done
        AppRun.server().setUserField(tel, "balance", 200);
        lists = AppRun.answers("back_order_list");
        AppRun.payByBalance(pay, tel);
        assertEquals(DialogPaySuccessActivity.class, AppRun.follow(pay).getClass());
        assertTrue(AppRun.answered("back_order_list", lists));
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> AppRun.texts(MineOrderActivityTest.row(root, "订单号:BH13610101")).contains("已完成")));
        // 200 minus 158 leaves a balance of 42.
        assertEquals(42.0, ((Number) AppRun.server().records("user").stream().filter(u -> tel.equals(u.get("telephone"))).findFirst().get().get("balance")).doubleValue(), 0);
    }

    /** 申请退单 on a restock order waiting for payment: the server ends it and the reloaded list shows it done. */
    @Test
    public void returningAnOrderWaitingForPayment() {
        String tel = "13690000101";
        AppRun.account(1, tel, "pw123456");
        // Status 10 is an order waiting for payment, which shows the return button.
        long id = supplyOrder(tel, "BH13690101", 10);
        int lists = AppRun.answers("back_order_list");
        Activity orders = supplyOrders(tel, 2);
        View root = orders.getWindow().getDecorView();
        assertTrue(AppRun.answered("back_order_list", lists));
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> MineOrderActivityTest.row(root, "订单号:BH13690101") != null));
        View row = MineOrderActivityTest.row(root, "订单号:BH13690101");
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).contains("待支付"));
        AppRun.click(row, R.id.tv_order_back);
        View ask = AppRun.latestDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(ask).toString(), AppRun.texts(ask).contains("您确定申请退单！"));
        int returns = AppRun.answers("return_bu_order");
        lists = AppRun.answers("back_order_list");
        // The request is made only on confirm, so the counters are read just before the dialog's
        // OK.
        AppRun.click(ask, R.id.ok_btn);
        assertTrue(AppRun.answered("return_bu_order", returns));
        assertTrue(MineOrderActivityTest.until(() -> AppRun.server().records("order").stream()
                .anyMatch(o -> o.get("id").equals(id) && Long.valueOf(11).equals(o.get("status")))));
        assertTrue(AppRun.answered("back_order_list", lists));
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> AppRun.texts(MineOrderActivityTest.row(root, "订单号:BH13690101")).contains("已完成")));
    }

    @Test
    public void freeRestockDeleteAndLimits() {
        String tel = "13610000102";
        AppRun.account(1, tel, "pw123456");
        // lowMoney 500 is the account's lowest restock price, checked on the stock screen later.
        AppRun.server().setUserField(tel, "lowMoney", 500);
        long paid = supplyOrder(tel, "BH13610102", 9);
        // A free order has free_type 2, a total of 0 and no lines.
        Map<String, Object> free = new java.util.HashMap<>(Map.of("order_code", "BH13610103", "status", 9, "free_type", 2, "total_money", "0",
                "create_time", 1700000000000L, "sub", List.of()));
        long freeId = AppRun.server().addRecord(tel, "order", free);
        // Status 12 shows as expired.
        long expired = supplyOrder(tel, "BH13610104", 12);
        int lists = AppRun.answers("back_order_list");
        Activity orders = supplyOrders(tel, 2);
        View root = orders.getWindow().getDecorView();
        assertTrue(AppRun.answered("back_order_list", lists));
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> MineOrderActivityTest.row(root, "订单号:BH13610104") != null));

        // an expired order can be deleted
        View old = MineOrderActivityTest.row(root, "订单号:BH13610104");
        assertTrue(AppRun.texts(old).toString(), AppRun.texts(old).containsAll(List.of("已过期", "删除")));
        AppRun.click(old, R.id.tv_order_del);
        // The count is read after the delete tap because the request is only sent once the dialog
        // is confirmed.
        int deletes = AppRun.answers("log_del_order");
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        assertTrue(AppRun.answered("log_del_order", deletes));
        // The record must leave the server entirely, not just change status.
        assertTrue(MineOrderActivityTest.until(() -> AppRun.server().records("order").stream().noneMatch(o -> o.get("id").equals(expired))));

        // a free restock asks first, then the server completes it
        View f = MineOrderActivityTest.row(root, "订单号:BH13610103");
        assertTrue(AppRun.texts(f).toString(), AppRun.texts(f).contains("免费补货"));
        AppRun.click(f, R.id.tv_order_confirm);
        View ask = AppRun.latestDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(ask).toString(), AppRun.texts(ask).contains("是否要免费补货"));
        int frees = AppRun.answers("free_back_order");
        lists = AppRun.answers("back_order_list");
        AppRun.click(ask, R.id.btn_confirm);
        assertTrue(AppRun.answered("free_back_order", frees));
        // Like the return, the free restock ends the order with status 11.
        assertTrue(MineOrderActivityTest.until(() -> AppRun.server().records("order").stream()
                .anyMatch(o -> o.get("id").equals(freeId) && Long.valueOf(11).equals(o.get("status")))));
        assertTrue(AppRun.answered("back_order_list", lists));
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> AppRun.texts(MineOrderActivityTest.row(root, "订单号:BH13610103")).contains("已完成")));

        // one-click restock (一键补货) takes every order still waiting, here only BH13610102 (two 保湿面霜, no stock)
        int stocks = AppRun.answers("good_stock_list");
        // With the expired order gone and the free one completed, only the paid order is still
        // waiting.
        AppRun.click(root, R.id.tv_supply_all);
        Activity stock = AppRun.follow(orders);
        assertEquals(SupplyShopStockActivity.class, stock.getClass());
        View s = stock.getWindow().getDecorView();
        assertTrue(AppRun.answered("good_stock_list", stocks));
        assertTrue(AppRun.texts(s).toString(), MineOrderActivityTest.until(() -> MineOrderActivityTest.row(s, "保湿面霜") != null));
        assertTrue(AppRun.texts(s).toString(), AppRun.texts(MineOrderActivityTest.row(s, "保湿面霜")).contains("2") && AppRun.texts(s).contains("￥158.00"));
        // restocking less than the orders need, or below the account's lowest restock price, only gets the message
        AppRun.click(MineOrderActivityTest.row(s, "保湿面霜"), R.id.tv_cart_less);
        assertEquals("补货数量不能少于2", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppRun.click(s, R.id.btn_add);
        // The total of 158 is under the lowMoney of 500, which the message shows as a double.
        assertEquals("补货单的价格不能低于500.0元", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // This record was never changed, so it still holds the Integer its seed map put there.
        // Status 9 proves nothing was sent.
        assertTrue(AppRun.server().records("order").stream().anyMatch(o -> o.get("id").equals(paid) && Integer.valueOf(9).equals(o.get("status"))));
    }
}
