/*
 * Opens My Orders for one account and taps the row of order SO202401010002 to open
 * MineOrderDetailActivity. It waits for the order number to load, then checks the goods count,
 * both money fields and the address.
 */
package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B-ORDER-2: an order's detail shows the server's order: number, goods, count and sums. */
@RunWith(RobolectricTestRunner.class)
public class MineOrderDetailActivityTest {

    @Test
    public void detailFromOrderList() {
        Activity orders = MineOrderActivityTest.orders("16062000002");
        View root = orders.getWindow().getDecorView();
        // The list fills from the server after opening, so the row is awaited before its body is
        // tapped.
        assertTrue(MineOrderActivityTest.until(() -> MineOrderActivityTest.row(root, "订单编号：SO202401010002") != null));
        AppRun.click(MineOrderActivityTest.row(root, "订单编号：SO202401010002"), R.id.ll_order_all);
        Activity detail = AppRun.follow(orders);
        assertEquals(MineOrderDetailActivity.class, detail.getClass());
        View d = detail.getWindow().getDecorView();
        // The detail loads asynchronously, and the number appearing in tv_orderNo marks that it is
        // ready.
        assertTrue(AppRun.texts(d).toString(), MineOrderActivityTest.until(() -> "SO202401010002".contentEquals(((TextView) d.findViewById(R.id.tv_orderNo)).getText())));
        // the goods rows (item_order_part) have a tv_num of their own, ahead of the order's count
        assertTrue(AppRun.texts(d).toString(), AppRun.findText(d, "1件") != null);
        // Both sums are shown with a ￥ prefix and two decimals. tv_money holds 129, the same
        // figure the list row shows for the good as 129元.
        assertEquals("￥129.00", ((TextView) d.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("￥99.00", ((TextView) d.findViewById(R.id.tv_all_price)).getText().toString());
        assertEquals("广东省深圳市南山区科技园2号", ((TextView) d.findViewById(R.id.tv_addr)).getText().toString());
    }
}
