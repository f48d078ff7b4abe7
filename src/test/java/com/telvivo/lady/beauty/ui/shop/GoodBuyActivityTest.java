/*
 * Opens 购进商品 from the Mine shop page for one account and waits until the server's goods fill the
 * list. Tapping a good's buy button should raise a toast and add a cart record owned by that
 * account. The floating drag button then opens the cart screen, which should show the same good.
 */
package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.navigation.NaviShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** B-SHOP-4: 购进商品 lists the server's goods by category; buying one puts it in the server cart, which the cart screen shows. */
@RunWith(RobolectricTestRunner.class)
public class GoodBuyActivityTest {

    @Test
    public void buyGoodIntoCart() {
        String tel = "16062400001";
        Activity buy = MineShopActivityTest.open(tel, "购进商品");
        assertEquals(GoodBuyActivity.class, buy.getClass());
        View root = buy.getWindow().getDecorView();
        // Goods arrive from the server after the screen opens, so the row is awaited before its
        // buy button is clicked.
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> MineOrderActivityTest.row(root, "维生素片") != null));
        AppRun.click(MineOrderActivityTest.row(root, "维生素片"), R.id.rl_good_buy);
        assertTrue(MineOrderActivityTest.until(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast())));
        // A cart record's _owner is matched against the id of the user whose telephone is tel.
        // Both sides are compared as strings, because their stored types can differ.
        assertTrue(AppRun.server().records("cart").stream().anyMatch(c -> "维生素片".equals(c.get("goodName"))
                && String.valueOf(c.get("_owner")).equals(String.valueOf(AppRun.server().records("user").stream()
                .filter(u -> tel.equals(u.get("telephone"))).findFirst().get().get("id")))));

        // The drag button leads to NaviShopActivity, which should list the cart as the server now
        // holds it.
        AppRun.click(root, R.id.avg_drag);
        Activity cart = AppRun.follow(buy);
        assertEquals(NaviShopActivity.class, cart.getClass());
        View c = cart.getWindow().getDecorView();
        assertTrue(AppRun.texts(c).toString(), MineOrderActivityTest.until(() -> MineOrderActivityTest.row(c, "维生素片") != null));
    }
}
