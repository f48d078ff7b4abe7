/*
 * Seeds two orders that share one 口红 line: SO13610301 with order_type 1 and SO13610303 with
 * order_type 3. It then opens 订单查询 from the shop centre. Before the filter changes, only the first
 * order shows on the visible page. After 批发采购 is picked, only the second one does.
 */
package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** B-ORDER-3: 订单查询 shows the server's shipping orders; the filter switches to wholesale purchases (批发采购), which lists only those. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderInquireActivityTest {

    @Test
    public void filterByOrderType() {
        String tel = "13610000301";
        AppRun.account(1, tel, "pw123456");
        // The same sub line serves both orders, so the two differ only in code, order_type, status
        // and total.
        List<Object> sub = List.of(Map.of("id", 1, "good_id", 103, "good_name", "口红", "num", 1, "proxy_price", "99", "good_price", "129", "list_pic", ""));
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "SO13610301", "order_type", 1, "status", 2, "total_money", "129",
                "create_time", 1700000000000L, "sub", sub, "subPackage", List.of(), "sends", List.of()));
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "SO13610303", "order_type", 3, "status", 4, "total_money", "99",
                "create_time", 1700000000000L, "sub", sub, "subPackage", List.of(), "sends", List.of()));
        Activity home = AppRun.home(tel, "pw123456");
        // Taps.shopCentre reaches 订单查询 from the home's shop centre.
        Activity inquire = Taps.shopCentre(home, "订单查询");
        assertEquals(OrderInquireActivity.class, inquire.getClass());
        View root = inquire.getWindow().getDecorView();
        ViewPager pager = inquire.findViewById(R.id.viewPager);
        // The first load is asynchronous, so the check is polled. Visibility is judged through
        // SupportOrderActivityTest.shown with the pager, so only the page in view counts.
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> SupportOrderActivityTest.shown(root, pager, "订单编号：SO13610301")));
        // The order_type 3 order is not on the opening page.
        assertFalse(SupportOrderActivityTest.shown(root, pager, "订单编号：SO13610303"));

        AppRun.click(root, R.id.tv_filter);
        // rb3 in the filter dialog picks 批发采购. The label and the pager's current item, index 2
        // (the third page), both follow that choice.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.rb3);
        assertEquals("批发采购", ((TextView) root.findViewById(R.id.tv_filter)).getText().toString());
        assertEquals(2, pager.getCurrentItem());
        // The third page loads its list after the switch, so it is polled until the type-3 order
        // appears, and the type-1 order must be absent there.
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> SupportOrderActivityTest.shown(root, pager, "订单编号：SO13610303")));
        assertFalse(SupportOrderActivityTest.shown(root, pager, "订单编号：SO13610301"));
    }
}
