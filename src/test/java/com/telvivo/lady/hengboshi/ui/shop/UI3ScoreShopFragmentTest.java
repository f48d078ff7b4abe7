/*
 * One long scenario of the points cart. A role-2 account holds 100 points and has a cart line of 3
 * items at 50 points each, opened from the first tv_shop button on 购进商品. Checking the line and
 * submitting totals 150 points, which is over the balance, so a toast refuses it. Lowering the
 * quantity to 2 makes 100, which settles into the pay-type screen and an order that carries this
 * cart id. The main-looper clock must move between taps because the rows and the submit button
 * ignore repeat taps for a while.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;
import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.ui.pay.UI3PayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import java.util.List;
import java.util.Map;

/** H-SHOP-4: the points cart (我的商城 of 购进商品) lists the server's points cart; a total above the points held is refused, a lower one settles to payment. */
@RunWith(RobolectricTestRunner.class)
public class UI3ScoreShopFragmentTest {

    @Test
    public void pointsCartChecksPointsThenSettles() {
        String tel = "14240000401";
        // sendScore is the balance that the refusal toast later reports as 100.0.
        Activity home = UI3Run.home(tel, Map.of("roleType", 2, "sendScore", "100"));
        long cartId = AppRun.server().addRecord(tel, "cart", Map.of("goodId", 104, "goodName", "维生素片",
                "goodPrice", "0", "scorePrice", "50", "num", 3, "goodNum", 20, "noVip", 2));
        Activity buy = Ui3Centre.open(home, "购进商品");
        View shopButton = UI3Run.all(UI3Run.root(buy), R.id.tv_shop).get(0);
        Activity shop = UI3Run.open(buy, shopButton);
        assertEquals(UI3ScoreShopActivity.class, shop.getClass());
        RecyclerView cart = UI3Run.list(UI3Run.root(shop), R.id.rrv_refresh_recycleview);
        assertNotNull(cart);
        assertEquals(List.of("维生素片"), UI3Run.column(cart, R.id.cart_item_name));
        assertEquals(List.of("50积分"), UI3Run.column(cart, R.id.cart_item_price));

        UI3Run.row(cart, 0).findViewById(R.id.cart_item_check).performClick();
        UI3Run.settle();
        AppRun.click(UI3Run.root(shop), R.id.tv_submit);
        UI3Run.settle();
        // 3 × 50 = 150 is above the 100 held, so the submit is refused and the toast states the
        // balance.
        assertEquals("您的积分只剩下100.0", UI3Run.toast());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300)); // the rows' 1.2 s tap lock
        // The less button lowers num on the server from 3 to 2, making the total 2 × 50 = 100.
        UI3Run.row(cart, 0).findViewById(R.id.cart_item_less).performClick();
        assertTrue(UI3Run.until(() -> AppRun.server().records("cart").stream()
                .anyMatch(r -> r.get("id").equals(cartId) && "2".equals(String.valueOf(r.get("num"))))));
        // Also waits for the shown quantity to follow the server, before submitting again.
        assertTrue(UI3Run.until(() -> List.of("2").equals(UI3Run.column(cart, R.id.cart_item_number)))); // the app has the answer
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // the submit button's 2 s lock
        Activity pay = UI3Run.open(shop, R.id.tv_submit);
        assertEquals(UI3PayTypeActivity.class, pay.getClass());
        // The order created for this phone refers to the cart line by its id.
        assertEquals(String.valueOf(cartId), String.valueOf(UI3Run.owned("order", tel).get(0).get("cartIds")));
    }
}
