/*
 * Robolectric test for a supplier account (role 5) that supplies goods waiting on the test server,
 * then views its history. The account is reached through SupplyOrderActivityTest.supplyOrders,
 * which opens SupportOrderActivity for this role. The test picks a count in the row, ticks it,
 * submits and checks the saved order, then opens the history through the menu. The helper shown
 * decides which ViewPager page is on screen by comparing page offsets with the pager's scroll
 * position.
 */
package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** B-SHOP-11: a supplier (roleType 5) supplies the goods the server says are waiting, goes on to pay, and sees the supply history by filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SupportOrderActivityTest {

    /** The page of the pager that holds the row with this text is the one shown. */
    static boolean shown(View root, ViewPager pager, String text) {
        // findText gives null when the text is absent, and then the page counts as not shown.
        View v = AppRun.findText(root, text);
        while (v != null && v.getParent() != pager) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        // The walk stops at the pager's direct child, the page. That page is the visible one when
        // its left edge equals the pager's scroll offset, so a row on an off-screen page fails
        // even though it exists.
        return v != null && v.getLeft() == pager.getScrollX();
    }

    @Test
    public void supplyWaitingGoodsThenHistory() {
        String tel = "13610000201";
        AppRun.account(1, tel, "pw123456");
        // need_num 3 is the most that can be supplied, and top_price 45 is the price shown.
        AppRun.server().addRecord(tel, "wait_good", Map.of("good_id", 102, "good_name", "洁面乳", "need_num", 3, "top_price", 45.0, "list_pic", ""));
        List<Object> sub = List.of(Map.of("id", 1, "good_id", 102, "good_name", "洁面乳", "num", 1, "proxy_price", "45", "good_price", "60", "list_pic", ""));
        // The status-9 order carries who placed it, for the history's first page, and the
        // status-11 order belongs to the filtered page.
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "BH13610201", "status", 9, "username", "下级甲", "telephone", "13610000299",
                "total_money", "45", "create_time", 1700000000000L, "sub", sub));
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "BH13610202", "status", 11, "total_money", "45",
                "create_time", 1700000000000L, "sub", sub));

        Activity support = SupplyOrderActivityTest.supplyOrders(tel, 5);
        assertEquals(SupportOrderActivity.class, support.getClass());
        View root = support.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> MineOrderActivityTest.row(root, "洁面乳") != null));
        View row = MineOrderActivityTest.row(root, "洁面乳");
        // The count starts at 1, next to the waiting number and the price.
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).containsAll(List.of("数量：3", "￥45.00", "1")));

        // nothing ticked: only the message
        AppRun.click(root, R.id.tv_submit);
        // Submitting with nothing ticked sends nothing and only shows this message.
        assertEquals("请选择数量的商品", ShadowToast.getTextOfLatestToast());
        // no more than the waiting number (3); all three, ticked: the server gets the goods and the pay screen opens
        AppRun.click(row, R.id.cart_item_plus);
        AppRun.click(row, R.id.cart_item_plus);
        AppRun.click(row, R.id.cart_item_plus);
        assertEquals("数量已达上限", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) row.findViewById(R.id.cart_item_number)).getText().toString());
        AppRun.click(row, R.id.cart_item_check);
        AppRun.click(root, R.id.tv_submit);
        Activity pay = AppRun.follow(support);
        assertEquals(PayTypeActivity.class, pay.getClass());
        // The goods are sent as JSON text with the id and count as strings, and the new order
        // waits for payment with status 10.
        assertTrue(AppRun.server().records("order").stream().anyMatch(o -> String.valueOf(o.get("goods")).contains("\"goodId\":\"102\"")
                && String.valueOf(o.get("goods")).contains("\"num\":\"3\"") && Long.valueOf(10).equals(o.get("status"))));

        // history: 下级订单 (waiting restock, with who ordered) first; the filter switches to 补货订单 (done)
        shadowOf(support).clickMenuItem(R.id.action_history);
        Activity history = AppRun.follow(support);
        assertEquals(SupportOrderHistoryActivity.class, history.getClass());
        View h = history.getWindow().getDecorView();
        ViewPager pager = history.findViewById(R.id.viewPager);
        assertTrue(AppRun.texts(h).toString(), MineOrderActivityTest.until(() -> shown(h, pager, "订单号:BH13610201")));
        // The orderer's name and telephone are joined with two spaces.
        assertTrue(AppRun.texts(h).toString(), AppRun.texts(h).contains("下级甲  13610000299"));
        AppRun.click(h, R.id.tv_filter);
        // rb2 is the dialog's second option, and the filter label takes its name.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.rb2);
        assertEquals("补货订单", ((TextView) h.findViewById(R.id.tv_filter)).getText().toString());
        assertTrue(AppRun.texts(h).toString(), MineOrderActivityTest.until(() -> shown(h, pager, "订单号:BH13610202")));
        // After the switch the first order's page is no longer the visible one.
        assertTrue(!shown(h, pager, "订单号:BH13610201"));
    }
}
