/*
 * Exercises the cart tab, the settle screen and balance payment under Robolectric against the test
 * server from AppRun.server(). The shared cart helper buys a named good from the home list, waits
 * for the 已加入购物车 toast, switches to the fourth tab and returns its page;
 * UI3OrderDetailFragmentTest reuses it. The first test follows one order from cart to paid and
 * checks the server's order and cart records along the way. The second checks that a dropped
 * coupon leaves couponId off the order, and the third checks the tier tip of the 购进商品 cart.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;
import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.ui.pay.UI3PayAuthCheckActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3PayTypeActivity;
import com.telvivo.lady.hengboshi.ui.shop.UI3MineShopSettleActivity;
import com.telvivo.lady.hengboshi.ui.shop.Ui3GoodDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * H-SHOP-3, H-PAY-1, H-PAY-2: a good added on the home tab shows in the Cart tab (the tab reloads on the
 * add's event, not on being shown); settling it makes a server order that the pay screen pays by balance,
 * confirmed with the SMS code (a wrong code keeps the screen open with the server's message).
 */
@RunWith(RobolectricTestRunner.class)
public class Ui3NaviShopFragmentTest {

    @Test
    public void cartSettlesAndPaysWithSmsCode() {
        String tel = "14240000301";
        // A balance of 500 covers the 129.00 payment; after paying, the Mine tab should show 500 −
        // 129 = ￥371.00.
        Activity home = UI3Run.home(tel, Map.of("roleType", 2, "balance", 500));
        View page = cart(home, "口红");
        RecyclerView cart = UI3Run.list(page, R.id.rrv_refresh_recycleview);
        assertNotNull(cart);
        assertEquals(List.of("口红"), UI3Run.column(cart, R.id.cart_item_name));
        // Ticking the row's check box counts it in the total, which then reads ￥129.00.
        UI3Run.row(cart, 0).findViewById(R.id.cart_item_check).performClick();
        UI3Run.settle();
        assertTrue(AppRun.texts(page).contains("￥129.00"));

        Activity settle = UI3Run.open(home, page.findViewById(R.id.tv_submit));
        assertEquals(UI3MineShopSettleActivity.class, settle.getClass());
        assertTrue(Ui3Centre.texts(settle).contains("口红"));
        assertTrue(Ui3Centre.texts(settle).toString(), Ui3Centre.texts(settle).contains("购物金：0"));
        // the cart good's row opens its detail
        assertEquals(Ui3GoodDetailActivity.class, UI3Run.open(settle, UI3Run.row(UI3Run.list(UI3Run.root(settle), R.id.rv_goods), 0).findViewById(R.id.ll_part_all)).getClass());
        // Submitting makes the order on the server before the pay screen opens, which is why
        // exactly one order is read right after.
        Activity pay = UI3Run.open(settle, R.id.tv_submit);
        assertEquals(UI3PayTypeActivity.class, pay.getClass());
        List<Map<String, Object>> orders = UI3Run.owned("order", tel);
        assertEquals(1, orders.size());
        // The order's cartIds holds the id of the single cart record; both are compared as text.
        assertEquals(String.valueOf(UI3Run.owned("cart", tel).get(0).get("id")), String.valueOf(orders.get(0).get("cartIds")));
        assertTrue(Ui3Centre.texts(pay).contains("支付(129.00元)"));

        // rb_asset picks balance payment, and fl_submit then opens the SMS check screen.
        UI3Run.root(pay).findViewById(R.id.rb_asset).performClick();
        Activity auth = UI3Run.open(pay, R.id.fl_submit);
        assertEquals(UI3PayAuthCheckActivity.class, auth.getClass());
        assertTrue(Ui3Centre.texts(auth).contains("￥129.00"));
        View root = UI3Run.root(auth);
        // Pressing next with an empty code is refused with the 验证码不能为空 toast.
        AppRun.click(root, R.id.btn_next);
        assertEquals("验证码不能为空", UI3Run.toast());
        AppRun.click(root, R.id.send_verification);
        assertTrue(UI3Run.until(() -> "验证码发送成功，请注意查收~".equals(UI3Run.toast())));
        String code = AppRun.server().lastCode(tel);
        // The wrong code always differs from the real one: 000000, unless the real code is 000000,
        // in which case 111111.
        AppRun.type(root, R.id.verification, "000000".equals(code) ? "111111" : "000000");
        AppRun.click(root, R.id.btn_next);
        assertTrue(UI3Run.until(() -> "验证码错误".equals(UI3Run.toast())));
        // After a wrong code the check screen stays open.
        assertFalse(auth.isFinishing());
        assertEquals("1", String.valueOf(UI3Run.owned("order", tel).get(0).get("status"))); // a wrong code pays nothing
        AppRun.type(root, R.id.verification, code);
        AppRun.click(root, R.id.btn_next);
        // The right code finishes the screen, and its result code must be RESULT_OK.
        assertTrue(UI3Run.until(auth::isFinishing));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(auth).getResultCode());

        // back on the pay screen: the server has the order paid and the balance taken; the app shows its success over a new home
        int asked = AppRun.answers("get_pay_status");
        // Robolectric does not pass results between activities by itself, so the check screen's
        // result is handed to the pay screen with receiveResult.
        org.robolectric.Shadows.shadowOf(pay).receiveResult(auth.getIntent(), Activity.RESULT_OK, null);
        assertTrue(AppRun.answered("get_pay_status", asked));
        UI3Run.settle();
        assertTrue(UI3Run.until(pay::isFinishing));
        // Once paid, the status goes from 1 to 2, and the record holds it as a Long, hence 2L.
        assertEquals(2L, UI3Run.owned("order", tel).get(0).get("status"));
        // Each follow call returns the next activity that pay started: first the success dialog,
        // then the new home.
        assertEquals("UI3DialogPaySuccessActivity", AppRun.follow(pay).getClass().getSimpleName());
        Activity newHome = AppRun.follow(pay);
        assertEquals(UI3NavigationActivity.class, newHome.getClass());
        UI3Run.settle();
        View mine = UI3Run.mine(newHome);
        assertTrue(AppRun.texts(mine).toString(), AppRun.texts(mine).contains("￥371.00"));
    }

    /** A coupon picked, then unticked on the settle screen, is not sent with the order. */
    @Test
    public void untickedCouponIsNotSent() {
        String tel = "14240000302";
        // couponNum 1, plus a coupon record owned by this user with payMoney 20 and limitMoney 10,
        // gives the settle screen one coupon to pick.
        Activity home = UI3Run.home(tel, Map.of("roleType", 2, "balance", 500, "couponNum", 1));
        AppRun.server().addRecord("coupon", Map.of("_owner", UI3Run.user(tel).get("id"), "status", 1,
                "payMoney", 20, "limitMoney", 10));
        View page = cart(home, "口红");
        UI3Run.row(UI3Run.list(page, R.id.rrv_refresh_recycleview), 0).findViewById(R.id.cart_item_check).performClick();
        UI3Run.settle();
        Activity settle = UI3Run.open(home, page.findViewById(R.id.tv_submit));
        Activity coupons = UI3Run.open(settle, R.id.tv_coupon_value);
        UI3Run.row(UI3Run.list(UI3Run.root(coupons), R.id.rrv_refresh_recycleview), 0).performClick();
        AppRun.click(UI3Run.root(coupons), R.id.btn_submit_login);
        UI3Run.settle();
        // With the coupon picked, the total drops by 20: 129 − 20 = ￥109.0.
        assertTrue(Ui3Centre.texts(settle).toString(), Ui3Centre.texts(settle).contains("￥109.0"));
        // Tapping tv_coupon_key unticks the coupon, and the total returns to ￥129.0.
        AppRun.click(UI3Run.root(settle), R.id.tv_coupon_key);
        UI3Run.settle();
        assertTrue(Ui3Centre.texts(settle).toString(), Ui3Centre.texts(settle).contains("￥129.0"));
        UI3Run.open(settle, R.id.tv_submit);
        List<Map<String, Object>> orders = UI3Run.owned("order", tel);
        assertEquals(1, orders.size());
        // getOrDefault turns a missing couponId into "", so the check passes when the key is
        // absent or empty.
        assertEquals("", String.valueOf(orders.get(0).getOrDefault("couponId", "")));
    }

    /** 购进商品's cart: a checked VIP total of 20000 (200 at 100) is told what it lacks of the next tier's 44800. */
    @Test
    public void purchaseCartTipCountsToNextTier() {
        String tel = "14240000303";
        Activity home = UI3Run.home(tel, 2);
        // The cart record is written straight to the server: 200 pieces at the special price of
        // 100 make a checked total of 20000.
        AppRun.server().addRecord(tel, "cart", Map.of("goodId", 103, "goodName", "口红", "goodPrice", 129, "specialPrice", 100, "num", 200));
        // 购进商品 is opened from the centre, and its avg_drag entry then opens the cart screen.
        Activity shop = UI3Run.open(Ui3Centre.open(home, "购进商品"), R.id.avg_drag);
        View root = UI3Run.root(shop);
        UI3Run.row(UI3Run.list(root, R.id.rrv_refresh_recycleview), 0).findViewById(R.id.cart_item_check).performClick();
        // The tip counts what is missing up to the next tier: 44800 − 20000 = 24800, shown with
        // one decimal as 24800.0.
        assertEquals("再加购24800.0送63800优惠券（零售价满68800使用）和一台9800仪器",
                ((TextView) root.findViewById(R.id.tv_role)).getText().toString());
    }

    /** The home's good of this name › 加入购物车, then the cart tab: its page. */
    public static View cart(Activity home, String good) {
        RecyclerView goods = UI3Run.homeGoods(home);
        // The good must be listed on the home tab, because its row is found by name in the tv_name
        // column.
        UI3Run.row(goods, UI3Run.column(goods, R.id.tv_name).indexOf(good)).findViewById(R.id.rl_good_buy).performClick();
        assertTrue(UI3Run.until(() -> "已加入购物车".equals(UI3Run.toast())));
        UI3Run.settle();
        AppRun.click(UI3Run.root(home), R.id.rb_four);
        UI3Run.settle();
        // The page returned is the one holding cart_bottomlayout; callers search it for the cart
        // list and the tv_submit button.
        return UI3Run.page(home, R.id.cart_bottomlayout);
    }
}
