package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** B-SHOP-2: a good's detail opened from the home list shows the server's good; adding it puts it in the server cart. */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailActivityTest {

    @Test
    public void detailFromHomeAddsToCart() {
        String tel = "16062100001";
        AppRun.account(1, tel, "pw123456");
        Activity home = AppRun.home(tel, "pw123456");
        View root = home.getWindow().getDecorView();
        assertTrue(Taps.waitFor(root, "口红"));
        Taps.tap(root, "口红");
        Activity detail = AppRun.follow(home);
        assertEquals(GoodDetailActivity.class, detail.getClass());
        View d = detail.getWindow().getDecorView();
        assertTrue(AppRun.texts(d).toString(), MineOrderActivityTest.until(() -> "口红".contentEquals(((TextView) d.findViewById(R.id.tv_name)).getText())));
        assertTrue(AppRun.texts(d).toString(), AppRun.texts(d).containsAll(java.util.Arrays.asList("129元", "持久显色")));

        AppRun.click(d, R.id.btn_add_cart);
        assertTrue(MineOrderActivityTest.until(() -> "已加入购物车".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals("1", ((TextView) d.findViewById(R.id.tv_cart_count)).getText().toString());
        // the cart was empty when the good loaded: the badge shows the new count
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_cart_count).getVisibility());
    }

    /** The Goods tab lists the category's goods from the server; a tap opens the detail. */
    @Test
    public void goodsTabCategoryOpensDetail() {
        String tel = "16062100002";
        AppRun.account(1, tel, "pw123456");
        Activity home = AppRun.home(tel, "pw123456");
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_two);
        View root = home.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).toString(), Taps.waitFor(root, "洁面乳"));
        Taps.tap(root, "洁面乳");
        Activity detail = AppRun.follow(home);
        assertEquals(GoodDetailActivity.class, detail.getClass());
        View d = detail.getWindow().getDecorView();
        assertTrue(AppRun.texts(d).toString(), MineOrderActivityTest.until(() -> "洁面乳".contentEquals(((TextView) d.findViewById(R.id.tv_name)).getText())));
    }
}
