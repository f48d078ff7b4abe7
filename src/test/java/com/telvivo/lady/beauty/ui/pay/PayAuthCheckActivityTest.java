package com.telvivo.lady.beauty.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B-PAY-2: confirming a balance payment with an SMS code, and the POS QR code of a payment. */
@RunWith(RobolectricTestRunner.class)
public class PayAuthCheckActivityTest {

    /** POS: the QR shown decodes to the pay code the server gave for the order. */
    @Test
    public void posQrCodeDecodesToThePayCode() throws Exception {
        PayTypeActivity pay = PayTypeActivityTest.payScreen("10010000301").get();
        AppRun.click(MineRun.root(pay), R.id.rb4);
        AppRun.click(MineRun.root(pay), R.id.fl_submit);
        Activity check = Robolectric.buildActivity(PayAuthCheckActivity.class, MineRun.started(pay, PayAuthCheckActivity.class)).setup().get();
        ImageView qr = check.findViewById(R.id.img_qr);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        java.util.List<java.util.Map<String, Object>> deposits = AppRun.server().records("deposit_pay");
        assertEquals(deposits.get(deposits.size() - 1).get("order_code"), text);
    }

    /** Balance: an empty code is refused; the code the server sent by SMS confirms the payment; 我的 shows the deposit paid from the balance. */
    @Test
    public void balancePaymentConfirmedBySms() {
        String tel = "10010000302";
        ActivityController<PayTypeActivity> c = PayTypeActivityTest.payScreen(tel);
        PayTypeActivity pay = c.get();
        AppRun.server().setUserField(tel, "balance", 80);
        AppRun.click(MineRun.root(pay), R.id.rb_asset);
        AppRun.click(MineRun.root(pay), R.id.fl_submit);
        android.content.Intent started = MineRun.started(pay, PayAuthCheckActivity.class);
        Activity check = Robolectric.buildActivity(PayAuthCheckActivity.class, started).setup().get();

        AppRun.click(MineRun.root(check), R.id.btn_next);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        int sent = AppRun.answers("t_r_send_identify");
        AppRun.click(MineRun.root(check), R.id.send_verification);
        assertTrue(AppRun.answered("t_r_send_identify", sent));
        AppRun.type(MineRun.root(check), R.id.verification, AppRun.server().lastCode(tel));
        AppRun.click(MineRun.root(check), R.id.btn_next);
        assertTrue(AppRun.idleUntil(check::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

        int asked = AppRun.answers("get_pay_status");
        shadowOf(pay).receiveResult(started, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        assertTrue(AppRun.answered("get_pay_status", asked));
        assertEquals(DialogPaySuccessActivity.class, AppRun.follow(pay).getClass());
        assertTrue(pay.isFinishing());
        // back on 我的: the deposit is paid from the balance, and no new popup asks for it
        int popups = ShadowDialog.getShownDialogs().size();
        AppRun.backTo(PayTypeActivityTest.home);
        assertTrue(MineRun.shows(PayTypeActivityTest.home, "￥30.00"));
        // the deposit's row (ll_bzj) shows for roleType 2 and up only; a member's holds it all the same
        assertEquals("￥50.00", ((android.widget.TextView) PayTypeActivityTest.home.findViewById(R.id.tv_deposit)).getText().toString());
        assertEquals(popups, ShadowDialog.getShownDialogs().size());
    }

    /** Balance: a payment of more than the balance (50 of 7) is refused at its code, 余额不足; the screen stays and the wallet reads 7.00. */
    @Test
    public void balancePaymentOverTheBalanceRefused() {
        String tel = "10010000303";
        PayTypeActivity pay = PayTypeActivityTest.payScreen(tel).get();
        AppRun.click(MineRun.root(pay), R.id.rb_asset);
        AppRun.click(MineRun.root(pay), R.id.fl_submit);
        Activity check = Robolectric.buildActivity(PayAuthCheckActivity.class, MineRun.started(pay, PayAuthCheckActivity.class)).setup().get();
        AppRun.type(MineRun.root(check), R.id.verification, AppRun.server().lastCode(tel));
        int asked = AppRun.answers("t_check_pay_identify");
        AppRun.click(MineRun.root(check), R.id.btn_next);
        assertTrue(AppRun.answered("t_check_pay_identify", asked));
        AppRun.settled();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        AppRun.backTo(PayTypeActivityTest.home);
        assertTrue(MineRun.shows(MineRun.open(PayTypeActivityTest.home, R.id.ll_my_wallet), "7.00"));
    }
}
