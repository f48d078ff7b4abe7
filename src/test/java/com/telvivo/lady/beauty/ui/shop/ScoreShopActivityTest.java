/*
 * Tests the points mall end to end on the test server. pointsMall seeds an account holding a given
 * number of points (sendScore) and one 50-point good, 积分面膜, then opens the mall from home. cart
 * adds that good, opens the points cart and checks select-all. With 120 points, an order is made,
 * paid with the SMS code and shown as 待发货 in the points orders. With 30 points the submit is
 * refused. An unpaid order that is returned reads 已取消.
 */
package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-SHOP-6: the points mall: a points good into the cart, the points cart settles and opens payment; the points orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ScoreShopActivityTest {

    /** Home › 积分商城 for an account holding this many points, with a 50-point good on offer; returns the points mall. */
    static Activity pointsMall(String tel, int points) {
        AppRun.account(1, tel, "pw123456");
        AppRun.server().setUserField(tel, "realName", "周敏");
        // The points are stored as a string, and the payment test reads them back the same way.
        AppRun.server().setUserField(tel, "sendScore", String.valueOf(points));
        // scorePrice 50 is the cost every test compares with: 120 points covers it, 30 does not.
        AppRun.server().addRecord(tel, "good", Map.of("goodName", "积分面膜", "goodPrice", "0", "proxyPrice", "0", "scorePrice", "50",
                "listPic", "", "upNum", 10, "comNum", 10, "noVip", 2, "typeId", 11, "status", 1));
        Activity home = AppRun.home(tel, "pw123456");
        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_jfsc);
        Activity mall = AppRun.follow(home);
        assertEquals(ScoreGoodBuyActivity.class, mall.getClass());
        return mall;
    }

    /** Puts 积分面膜 into the cart from the mall and opens the points cart with everything chosen. */
    static Activity cart(Activity mall) {
        View root = mall.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).toString(), Taps.waitFor(root, "积分面膜"));
        AppRun.click(MineOrderActivityTest.row(root, "积分面膜"), R.id.rl_good_buy);
        // The only sign that the good went into the cart is the toast, so the test idles up to
        // 15000 ms for it.
        assertTrue(AppRun.idleUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // avg_drag opens the points cart. avg_drag2, used in the tests, opens the points orders.
        AppRun.click(root, R.id.avg_drag);
        Activity cart = AppRun.follow(mall);
        assertEquals(ScoreShopActivity.class, cart.getClass());
        View c = cart.getWindow().getDecorView();
        assertTrue(AppRun.texts(c).toString(), Taps.waitFor(c, "积分面膜"));
        assertTrue(AppRun.texts(c).toString(), AppRun.texts(c).contains("50积分"));
        ((android.widget.CheckBox) c.findViewById(R.id.cart_selectall)).setChecked(true);
        return cart;
    }

    @Test
    public void redeemWithPoints() {
        Activity mall = pointsMall("13600000601", 120);
        Activity cart = cart(mall);
        // Counting orders before the submit proves that the submit adds one order before payment
        // opens.
        int orders = AppRun.server().records("order").size();
        AppRun.click(cart.getWindow().getDecorView(), R.id.tv_submit);
        Activity pay = AppRun.follow(cart);
        assertEquals(PayTypeActivity.class, pay.getClass());
        assertEquals(orders + 1, AppRun.server().records("order").size());
        // get(orders) is the record at the old count's index, which is the order this submit
        // added.
        assertTrue(String.valueOf(AppRun.server().records("order").get(orders).get("sub")).contains("积分面膜"));
        // The pay button shows the 50-point price in decimal form, 50.0.
        assertTrue(AppRun.screen(pay), AppRun.texts(pay.getWindow().getDecorView()).contains("支付(50.0积分)"));

        // confirmed with the SMS code: the points are taken; the points orders show the new order paid
        AppRun.payByBalance(pay, "13600000601");
        // After payment the server holds 120 − 50 = 70 points. The stored string is parsed to a
        // double and compared exactly.
        assertEquals(70.0, Double.parseDouble(String.valueOf(AppRun.server().records("user").stream()
                .filter(u -> "13600000601".equals(u.get("telephone"))).findFirst().get().get("sendScore"))), 0);
        AppRun.click(mall.getWindow().getDecorView(), R.id.avg_drag2);
        Activity list = AppRun.follow(mall);
        assertEquals(ScoreOrderActivity.class, list.getClass());
        assertTrue(AppRun.screen(list), Taps.waitFor(list, "积分面膜"));
        assertTrue(AppRun.screen(list), Taps.waitFor(list, "待发货"));
        // and the points cart no longer holds what was paid for
        AppRun.click(mall.getWindow().getDecorView(), R.id.avg_drag);
        Activity again = AppRun.follow(mall);
        AppRun.settled();
        assertFalse(AppRun.screen(again), AppRun.texts(again.getWindow().getDecorView()).contains("积分面膜"));
    }

    /** More points than the account holds: only the code's message, nothing is settled. */
    @Test
    public void notEnoughPoints() {
        Activity cart = cart(pointsMall("13600000602", 30));
        int orders = AppRun.server().records("order").size();
        AppRun.click(cart.getWindow().getDecorView(), R.id.tv_submit);
        // 30 is below the price of 50, so the submit only shows the remaining 30.0 points and adds
        // no order.
        assertEquals("您的积分只剩下30.0", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, AppRun.server().records("order").size());
    }

    /** A points order left unpaid › 积分订单 › 申请退单 › 申请退单: the reopened points orders read it 已取消, on 全部 and on the 已取消 page. */
    @Test
    public void returnUnpaidPointsOrder() {
        Activity mall = pointsMall("13600000603", 120);
        Activity cart = cart(mall);
        int orders = AppRun.server().records("order").size();
        AppRun.click(cart.getWindow().getDecorView(), R.id.tv_submit);
        assertEquals(PayTypeActivity.class, AppRun.follow(cart).getClass());
        // The code comes from the server's new order, because the list shows it as 订单编号 followed
        // by that code.
        String code = "订单编号：" + AppRun.server().records("order").get(orders).get("order_code");
        AppRun.click(mall.getWindow().getDecorView(), R.id.avg_drag2);
        Activity list = AppRun.follow(mall);
        assertEquals(ScoreOrderActivity.class, list.getClass());
        View root = list.getWindow().getDecorView();
        assertTrue(AppRun.screen(list), Taps.waitFor(root, code));
        View unpaid = MineOrderActivityTest.row(root, code);
        assertTrue(AppRun.texts(unpaid).toString(), AppRun.texts(unpaid).contains("待支付"));
        // The number of return_buy_order answers is taken before the tap, so answered waits for
        // the answer to this return.
        int sent = AppRun.answers("return_buy_order");
        AppRun.click(unpaid, R.id.tv_order_back);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        assertTrue(AppRun.answered("return_buy_order", sent));
        AppRun.settled();

        // A new ScoreOrderActivity is built from the list's intent, so its pages load after the
        // return has been answered.
        Activity again = org.robolectric.Robolectric.buildActivity(ScoreOrderActivity.class, list.getIntent()).setup().get();
        // Per the test's description, statuses 0 and 5 are the 全部 and 已取消 pages. The order must
        // appear on both, with tv_state reading 已取消.
        for (int status : new int[] {0, 5}) {
            View page = MineOrderActivityTest.page(again, 3, status);
            assertTrue(status + " " + AppRun.texts(page), Taps.waitFor(page, code));
            assertEquals("已取消", ((android.widget.TextView) MineOrderActivityTest.row(page, code).findViewById(R.id.tv_state)).getText().toString());
        }
    }
}
