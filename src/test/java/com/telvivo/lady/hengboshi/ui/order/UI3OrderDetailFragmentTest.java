/*
 * Builds an unpaid order through the shop flow, reusing Ui3NaviShopFragmentTest.cart to put 洁面乳 in
 * the cart, then opens it from 全部订单 and checks its detail screen under Robolectric. The order code
 * is read from the server's order record, so the test does not depend on how codes are made.
 */
package com.telvivo.lady.hengboshi.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;
import com.telvivo.lady.hengboshi.ui.navigation.Ui3NaviShopFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** H-ORDER-2: an order settled from the cart (待支付), tapped in my orders, opens its detail: its goods, amount and code. */
@RunWith(RobolectricTestRunner.class)
public class UI3OrderDetailFragmentTest {

    @Test
    public void anOrderOpensItsDetail() {
        String tel = "14140000102";
        Activity home = UI3Run.home(tel, 2);
        View page = Ui3NaviShopFragmentTest.cart(home, "洁面乳");
        UI3Run.row(UI3Run.list(page, R.id.rrv_refresh_recycleview), 0).findViewById(R.id.cart_item_check).performClick();
        UI3Run.settle();
        Activity settle = UI3Run.open(home, page.findViewById(R.id.tv_submit));
        UI3Run.open(settle, R.id.tv_submit); // the order is made; its pay screen is left unpaid
        // get(0) is this account's only order, the one the settle submit made.
        String code = String.valueOf(UI3Run.owned("order", tel).get(0).get("order_code"));

        Activity orders = UI3Run.open(home, UI3Run.page(home, R.id.ll_my_wallet).findViewById(R.id.ll_all_order));
        // Ui3Centre.texts is called only for its effect; its list is discarded before the row is
        // searched.
        Ui3Centre.texts(orders);
        View row = AppRun.findText(UI3Run.root(orders), "订单号：" + code);
        // The parent of the order-number view holds ll_order_all, the tap target that opens the
        // detail.
        Activity detail = UI3Run.open(orders, ((View) row.getParent()).findViewById(R.id.ll_order_all));
        assertEquals(UI3OrderDetailActivity.class, detail.getClass());
        List<String> shown = Ui3Centre.texts(detail);
        // One 洁面乳 at 59.00 makes both the goods total and the paid amount ￥59.00.
        assertTrue(shown.toString(), shown.containsAll(List.of("洁面乳", "x 1", "1件", "商品总额：", "￥59.00", "实付金额：￥59.00", "订单编号：", code)));
    }
}
