/*
 * Follows a good from the home goods list into its detail screen, adds it to the server cart and
 * opens the share action. The row is found by its shown name, and the cart is checked on the
 * server as records owned by the phone. The detail's cart counter must read 1 once the UI settles,
 * and sharing must leave a dialog showing.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;
import com.telvivo.lady.hengboshi.Ui3Centre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** H-SHOP-2: a good of the home list opens its detail from the server, adds it to the server cart, and offers sharing. */
@RunWith(RobolectricTestRunner.class)
public class Ui3GoodDetailFragmentTest {

    @Test
    public void detailAddsToCartAndShares() {
        String tel = "14240000201";
        Activity home = UI3Run.home(tel, 2);
        RecyclerView goods = UI3Run.homeGoods(home);
        // The row is found by name, so the order of the home goods does not matter; an absent name
        // would give -1.
        int row = UI3Run.column(goods, R.id.tv_name).indexOf("洁面乳");
        Activity detail = UI3Run.open(home, UI3Run.row(goods, row));
        assertEquals(Ui3GoodDetailActivity.class, detail.getClass());
        List<String> shown = Ui3Centre.texts(detail);
        assertTrue(shown.toString(), shown.contains("洁面乳") && shown.contains("温和清洁"));

        AppRun.click(UI3Run.root(detail), R.id.btn_add_cart);
        // The cart add is asynchronous; a fresh account should end up with exactly one line, whose
        // goodId is the good opened.
        assertTrue(UI3Run.until(() -> UI3Run.owned("cart", tel).size() == 1));
        assertEquals("102", String.valueOf(UI3Run.owned("cart", tel).get(0).get("goodId")));
        UI3Run.settle();
        assertEquals("1", ((android.widget.TextView) UI3Run.root(detail).findViewById(R.id.tv_cart_count)).getText().toString());

        Shadows.shadowOf(detail).clickMenuItem(R.id.action_share);
        UI3Run.settle();
        assertNotNull(AppRun.latestDialog());
        // On failure the message dumps the dialog's screen.
        assertTrue(AppRun.screen(AppRun.latestDialog()), AppRun.latestDialog().isShowing());
    }
}
