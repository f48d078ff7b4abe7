/*
 * One Robolectric test of recharging the wallet. From the wallet of an account with balance 66, it
 * opens the charge screen, checks that a zero amount is refused, and then pays 100 by POS. The
 * pay-check screen it reaches must carry, in its KEY_BEAN extra, the order code of the newest
 * recharge record on the server. That screen must also show the amount and draw the POS code.
 */
package com.telvivo.lady.fish.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.ui.pay.UI2PayAuthCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F-MINE-3: wallet › 充值: a zero amount shows the code's message; an amount paid by POS goes to the pay check with the server's recharge order. (Deposit top-up: UI2PayAuthCheckActivityTest.) */
@RunWith(RobolectricTestRunner.class)
public class UI2ChargeCashActivityTest {

    @Test
    public void rechargeCashByPos() throws InterruptedException {
        Activity home = FishRun.home("13670000031", "balance=66");
        Activity wallet = FishRun.open(home, R.id.ll_my_wallet);
        View w = FishRun.root(wallet);
        // The balance 66 shows as 66.00 only once the wallet has loaded, so the test waits for it
        // before opening the charge screen.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(w).contains("66.00"), 5000));
        Activity charge = FishRun.open(wallet, R.id.tv_charge);
        assertEquals(UI2ChargeCashActivity.class, charge.getClass());
        View f = FishRun.root(charge);
        // rb_asset is hidden on this charge screen, and rb2 is clickable for this account, as the
        // assertion's message says.
        assertEquals(View.GONE, f.findViewById(R.id.rb_asset).getVisibility());
        assertTrue("a signed account (openStatus 4) may pay by card", f.findViewById(R.id.rb2).isClickable());
        // With et_price still empty, apply gives the zero-amount toast.
        AppRun.click(f, R.id.btn_apply);
        assertEquals("充值不能为零", FishRun.toast());
        Thread.sleep(3100); // the button ignores taps within 3 s of the last one
        AppRun.type(f, R.id.et_price, "100");
        // rb4 is the payment choice that brings up the POS block checked on the next screen.
        AppRun.click(f, R.id.rb4);
        AppRun.click(f, R.id.btn_apply);
        Activity check = AppRun.follow(charge);
        assertEquals(UI2PayAuthCheckActivity.class, check.getClass());
        PayAuthBean bean = (PayAuthBean) check.getIntent().getSerializableExtra("KEY_BEAN");
        java.util.List<java.util.Map<String, Object>> recharges = AppRun.server().records("recharge");
        // The newest recharge record is the one this apply created, so its order_code must equal
        // the bean's orderCode.
        assertEquals(recharges.get(recharges.size() - 1).get("order_code"), bean.orderCode);
        View c = FishRun.root(check);
        // The amount typed, 100, shows on the check screen as ￥100, with no decimals.
        assertTrue(AppRun.texts(c).toString(), AppRun.texts(c).containsAll(java.util.List.of("充值金额", "￥100")));
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_pos_view).getVisibility());
        assertTrue("the POS code is drawn", ((android.widget.ImageView) c.findViewById(R.id.img_qr)).getDrawable() != null);
    }
}
