/*
 * Creates an order from a shop's goods and follows it to the payment QR code. The shared orderForm
 * helper walks from a teacher's Shops tab to the order form with one good in the cart. The test
 * then hits each form check in turn: customer name, then unpriced goods. It sets a price, confirms
 * the order, and checks the server's order record and the QR screen.
 */
package com.telvivo.lady.fish.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.model.bean.GoodShopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F-SHOP-2: from a shop's goods, create an order (customer, unit price), confirm it and get the payment QR code. */
@RunWith(RobolectricTestRunner.class)
public class UI2GoodOrderCreateActivityTest {

    /** A teacher's 门店 › the first shop › its first good › 确定 › 开单: the order form, showing its shop. */
    public static Activity orderForm(String tel) {
        // The goods cart is kept on GoodShopData itself, so it is cleared first; otherwise goods
        // added by an earlier test in the same run would be in this order.
        GoodShopData.clearAll();
        Activity home = FishRun.home(tel, "roleType=22");
        AppRun.click(FishRun.root(home), R.id.rb_two);
        FishRun.tapRow(FishRun.root(home), 0, R.id.ll_main);
        Activity shop = AppRun.follow(home);
        View s = FishRun.root(shop);
        // Tapping buy on the first good opens a dialog; its tv_sure puts the good in the cart.
        FishRun.tapRow(s, 0, R.id.rl_good_buy);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        // With a good in the cart, avg_drag opens the order form. With an empty cart it only shows
        // the 请先添加商品 toast, as the shop test checks.
        AppRun.click(s, R.id.avg_drag);
        Activity create = AppRun.follow(shop);
        assertEquals(UI2GoodOrderCreateActivity.class, create.getClass());
        // The form loads its shop from the server, so the helper waits up to 5000 ms for the shop
        // name before handing the form back.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(FishRun.root(create)).contains("南山美容店"), 5000));
        return create;
    }

    @Test
    public void createConfirmAndPayByQr() {
        Activity create = orderForm("11000000141");
        View c = FishRun.root(create);
        AppRun.click(c, R.id.tv_submit);
        // Name is checked first: with nothing typed the submit stops at the name toast.
        assertEquals("客户姓名不能为空", FishRun.toast());
        AppRun.type(c, R.id.et_name_visit, "陈女士");
        AppRun.click(c, R.id.tv_submit);
        // With a name, submit now stops on the good that has no price; the dialog names it as
        // '保湿面霜'.
        assertTrue(AppRun.texts(AppRun.latestDialog().getWindow().getDecorView()).toString().contains("'保湿面霜' 商品未编辑价格"));
        // Child 0 of ll_addview_main is the row of the only good in the form; its ll_price opens
        // the price dialog.
        AppRun.click(((android.view.ViewGroup) c.findViewById(R.id.ll_addview_main)).getChildAt(0), R.id.ll_price);
        View pop = AppRun.latestDialog().getWindow().getDecorView();
        AppRun.type(pop, R.id.et_mesg, "80");
        AppRun.click(pop, R.id.tv_sure);
        AppRun.click(c, R.id.tv_submit);
        Activity confirm = AppRun.follow(create);
        assertEquals(UI2GoodOrderConfirmActivity.class, confirm.getClass());
        AppRun.click(FishRun.root(confirm), R.id.tv_submit);
        Activity qr = AppRun.follow(confirm);
        assertEquals(UI2GoodOrderQrPayActivity.class, qr.getClass());
        // The typed price 80 reaches the server as realPay "80.00", tied to this customer's name.
        assertTrue(AppRun.server().records("order").stream().anyMatch(o -> "陈女士".equals(o.get("client_username")) && "80.00".equals(o.get("realPay"))));
        View q = FishRun.root(qr);
        // the order keeps the price the app set, and the server gives it a code
        java.util.Map<String, Object> order = AppRun.server().records("order").stream().filter(o -> "陈女士".equals(o.get("client_username"))).findFirst().get();
        // order_code is assigned by the server, and the test only relies on its SO prefix.
        assertTrue(String.valueOf(order.get("order_code")).startsWith("SO"));
        AppRun.click(q, R.id.rb0);
        AppRun.click(q, R.id.rb2);
        // Choosing rb2 after rb0 must uncheck rb0, so only one pay way is selected at a time.
        assertFalse("支付方式一 stays checked beside 支付方式三", ((android.widget.RadioButton) q.findViewById(R.id.rb0)).isChecked());
        AppRun.click(q, R.id.tv_pay_way);
        // The QR frame is shown only after the pay-way request answers, so the test waits for
        // fl_qr to become visible.
        assertTrue(AppRun.idleUntil(() -> q.findViewById(R.id.fl_qr).getVisibility() == View.VISIBLE, 5000));
        assertTrue(((android.widget.ImageView) q.findViewById(R.id.img_qr)).getDrawable() != null);
        // The QR screen must show the same 80.00 amount, and the assertion message dumps the
        // screen texts if it does not.
        assertTrue(AppRun.texts(q).toString(), AppRun.texts(q).contains("80.00"));
    }
}
