/*
 * Tests the home's Cart tab against a cart seeded on the test server. cartTab seeds an account
 * with a shop status, a name and one row of 洁面乳 (num 2, proxy price 45), then logs in and opens
 * the tab. page narrows later searches to that tab's page. The tests raise the quantity and check
 * out, refuse an oversized typed quantity, and check the checkout rules: something must be chosen,
 * and shop status 202 goes on to payment. A row without stock blocks select-all.
 */
package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-SHOP-3: the Cart tab lists the server cart (and the upgrade hint of its answer); a quantity change is saved; checkout settles the chosen rows and opens payment. */
@RunWith(RobolectricTestRunner.class)
public class NaviShopActivityTest {

    static Activity cartTab(String tel, int shopStatus) {
        AppRun.account(1, tel, "pw123456");
        // The shop status picks the checkout path. 202 leads to payment, while the 5 in
        // checkoutRules leads to the class page.
        AppRun.server().setUserField(tel, "shopStatus", shopStatus);
        AppRun.server().setUserField(tel, "realName", "周敏");
        // good_num 30 and com_num 8 give this row stock, unlike the 0/0 row in
        // selectAllRefusedWhileARowIsShortOfStock.
        AppRun.server().addRecord(tel, "cart", Map.of("good_id", 102, "good_name", "洁面乳", "list_pic", "",
                "proxy_price", "45", "good_price", "59", "num", 2, "good_num", 30, "com_num", 8, "limit_num", -1));
        Activity home = AppRun.home(tel, "pw123456");
        // rb_four is the Cart tab, so the tab is shown before page searches it.
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_four);
        return home;
    }

    /** The Cart tab's page of the home (the home's tabs share some view ids). */
    static View page(Activity home) {
        // Climbs from the select-all box to the ViewPager's child, so rows and buttons are looked
        // up on the Cart page only.
        View v = home.findViewById(R.id.cart_selectall);
        while (!(v.getParent() instanceof androidx.viewpager.widget.ViewPager)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void changeQuantityAndCheckOut() {
        String tel = "16062200001";
        Activity home = cartTab(tel, 202);
        View root = page(home);
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> MineOrderActivityTest.row(root, "洁面乳") != null));
        View row = MineOrderActivityTest.row(root, "洁面乳");
        // The seeded num 2 is what the row shows first.
        assertEquals("2", ((TextView) row.findViewById(R.id.cart_item_number)).getText().toString());
        // the upgrade hint comes with the cart answer
        assertEquals("仅需50000元即可升级董事，享受6折购物特权", ((TextView) root.findViewById(R.id.tv_cart_hint)).getText().toString());

        AppRun.click(row, R.id.cart_item_plus);
        // The change goes through the server, so the row is polled until it reads 3. The server
        // cart must then hold 3 too, and num is compared as text in case it is stored as a number.
        assertTrue(MineOrderActivityTest.until(() -> "3".contentEquals(((TextView) MineOrderActivityTest.row(root, "洁面乳").findViewById(R.id.cart_item_number)).getText())));
        assertTrue(AppRun.server().records("cart").stream()
                .anyMatch(c -> "洁面乳".equals(c.get("good_name")) && "3".equals(String.valueOf(c.get("num")))));

        ((android.widget.CheckBox) root.findViewById(R.id.cart_selectall)).setChecked(true);
        // With every row chosen, the popup's points match 3 units × proxy price 45 = 135.00.
        AppRun.click(root, R.id.tv_submit);
        View popup = AppRun.latestDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(popup).toString(), AppRun.texts(popup).contains("本次操作赠送 135.00积分"));
        // Counting orders before the confirm proves that this confirm adds exactly one order
        // before payment opens.
        int orders = AppRun.server().records("order").size();
        AppRun.click(popup, R.id.btn_confirm);
        Activity pay = AppRun.follow(home);
        assertEquals(PayTypeActivity.class, pay.getClass());
        assertEquals(orders + 1, AppRun.server().records("order").size());
    }

    /** A quantity too large for a number, typed in the quantity dialog: refused with the code's message, the cart unchanged. */
    @Test
    public void tooLargeQuantityIsRefused() {
        Activity home = cartTab("16062200003", 202);
        View root = page(home);
        assertTrue(MineOrderActivityTest.until(() -> MineOrderActivityTest.row(root, "洁面乳") != null));
        // Tapping the number opens DialogGoodsNumActivity, where a quantity can be typed.
        AppRun.click(MineOrderActivityTest.row(root, "洁面乳"), R.id.cart_item_number);
        Activity dialog = AppRun.follow(home);
        assertEquals(DialogGoodsNumActivity.class, dialog.getClass());
        View d = dialog.getWindow().getDecorView();
        // 99999999999 is larger than an int can hold (2147483647). The test expects the message
        // the code gives for it, the dialog to stay open and the server's num to stay 2.
        AppRun.type(d, R.id.et_idnum, "99999999999");
        AppRun.click(d, R.id.ok_btn);
        assertEquals("数量不能小于0", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isFinishing());
        assertTrue(AppRun.server().records("cart").stream()
                .anyMatch(c -> "洁面乳".equals(c.get("good_name")) && "2".equals(String.valueOf(c.get("num")))));
    }

    /** Nothing chosen gives the code's message; an account whose shop status is not 202 is sent to the class page. */
    @Test
    public void checkoutRules() {
        // Shop status 5 is used to show the path that any status other than 202 takes.
        Activity home = cartTab("16062200002", 5);
        View root = page(home);
        assertTrue(MineOrderActivityTest.until(() -> MineOrderActivityTest.row(root, "洁面乳") != null));
        // With no row chosen, submit only shows the message.
        AppRun.click(root, R.id.tv_submit);
        assertEquals("请选择要购物的商品", ShadowToast.getTextOfLatestToast());

        ((android.widget.CheckBox) root.findViewById(R.id.cart_selectall)).setChecked(true);
        AppRun.click(root, R.id.tv_submit);
        Activity next = AppRun.follow(home);
        // Only the simple class name is compared.
        assertEquals("MineClassActivity", next.getClass().getSimpleName());
    }

    /** Select-all is refused while a row is short of stock (爽肤水, listed after 洁面乳): 洁面乳 is not left checked, so checkout still asks for a choice. */
    @Test
    public void selectAllRefusedWhileARowIsShortOfStock() {
        String tel = "16062200003";
        AppRun.account(1, tel, "pw123456");
        AppRun.server().setUserField(tel, "shopStatus", 202);
        AppRun.server().setUserField(tel, "realName", "周敏");
        // 爽肤水 has no stock at all (good_num and com_num both 0), which is what makes select-all
        // refuse.
        AppRun.server().addRecord(tel, "cart", Map.of("good_id", 103, "good_name", "爽肤水", "list_pic", "",
                "proxy_price", "30", "good_price", "39", "num", 1, "good_num", 0, "com_num", 0, "limit_num", -1, "top_full_status", 1));
        AppRun.server().addRecord(tel, "cart", Map.of("good_id", 102, "good_name", "洁面乳", "list_pic", "",
                "proxy_price", "45", "good_price", "59", "num", 1, "good_num", 30, "com_num", 8, "limit_num", -1));
        Activity home = AppRun.home(tel, "pw123456");
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_four);
        View root = page(home);
        assertTrue(MineOrderActivityTest.until(() -> MineOrderActivityTest.row(root, "洁面乳") != null));

        ((android.widget.CheckBox) root.findViewById(R.id.cart_selectall)).setChecked(true);
        // The refusal leaves 洁面乳 unchecked too, so the next submit asks for a choice and the order
        // count stays the same.
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        int orders = AppRun.server().records("order").size();
        AppRun.click(root, R.id.tv_submit);
        assertEquals("请选择要购物的商品", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, AppRun.server().records("order").size());
    }
}
