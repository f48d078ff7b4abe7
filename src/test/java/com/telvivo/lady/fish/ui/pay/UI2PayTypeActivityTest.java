/*
 * Each test opens the pay screen through payScreen, picks a way to pay with a radio button and
 * submits with fl_submit: rb2 is the card choice, rb_asset balance, rb0 the H5 page and rb4 POS.
 * What the next screen receives is read from its intent's KEY_BEAN extra, a PayAuthBean whose
 * payType shows which path was taken. The deposit and balance seeded on the home set the amounts
 * that payScreen waits to see before any test goes on.
 */
package com.telvivo.lady.fish.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F-PAY-1: paying the owed deposit (Mine popup) on the pay screen: the server's balance shows; card without cards opens the card manager, with a card goes to the SMS check of the card's phone; balance goes to the SMS check with the server's order; H5 opens the server's pay page; POS shows the QR check. */
@RunWith(RobolectricTestRunner.class)
public class UI2PayTypeActivityTest {

    /** Mine › the owed-deposit popup › 交…元保证金 opens the pay screen. */
    private static Activity payScreen(String tel) {
        // The home opens with 50 owed as deposit and 88 as balance, which the pay screen shows as
        // 支付(50.00元) and ￥88.00.
        Activity home = FishRun.home(tel, "depositMoney=50", "balance=88");
        View root = FishRun.root(home);
        // Moving to the fourth tab brings up the owed-deposit popup, which is waited for before
        // its sure button is tapped.
        AppRun.click(root, R.id.rb_four);
        assertTrue(AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing(), 5000));
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.tv_sure);
        Activity pay = AppRun.follow(home);
        assertEquals(UI2PayTypeActivity.class, pay.getClass());
        View p = FishRun.root(pay);
        assertTrue(AppRun.texts(p).toString(), AppRun.idleUntil(() -> AppRun.texts(p).containsAll(java.util.List.of("支付(50.00元)", "账号余额  ￥88.00")), 5000));
        return pay;
    }

    @Test
    public void balancePaymentGoesToSmsCheck() {
        Activity pay = payScreen("13670000041");
        View p = FishRun.root(pay);
        // This account has no bank record, so the card choice starts the card manager instead of a
        // card picker.
        AppRun.click(p, R.id.rb2);
        assertEquals(UI2BankMgrActivity.class, AppRun.follow(pay).getClass());
        // The pay screen's views are still used after the manager is followed, so balance is
        // picked on the same screen.
        AppRun.click(p, R.id.rb_asset);
        AppRun.click(p, R.id.fl_submit);
        Activity check = AppRun.follow(pay);
        assertEquals(UI2PayAuthCheckActivity.class, check.getClass());
        PayAuthBean bean = (PayAuthBean) check.getIntent().getSerializableExtra("KEY_BEAN");
        // Balance sends payType 6 with the price 50.00, and the order code must be that of the
        // last deposit_pay record on the server.
        assertEquals(6, bean.payType);
        assertEquals("50.00", bean.price);
        java.util.List<java.util.Map<String, Object>> deposits = AppRun.server().records("deposit_pay");
        assertEquals(deposits.get(deposits.size() - 1).get("order_code"), bean.orderCode);
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_bank_view).getVisibility());
    }

    @Test
    public void cardPaymentGoesToSmsCheckOfTheCardPhone() {
        String tel = "13670000043";
        AppRun.account(2, tel, "pw" + tel.substring(7));
        // The card's phone differs from the account's own number, so the check screen can be seen
        // to use the card's phone.
        AppRun.server().addRecord(tel, "bank", java.util.Map.of("bankName", "招商银行", "bankCode", "6225880112340043", "telephone", "13900000043"));
        Activity pay = payScreen(tel);
        View p = FishRun.root(pay);
        AppRun.click(p, R.id.rb2);
        // With a card on record, the card choice shows a picker that lists the card by bank name
        // and its last four digits.
        assertTrue(AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.texts(AppRun.latestDialog().getWindow().getDecorView()).contains("招商银行(0043)"), 5000));
        FishRun.tapText(AppRun.latestDialog().getWindow().getDecorView(), "招商银行(0043)");
        assertTrue(AppRun.texts(p).contains("银行卡支付（招商银行 ****0043）"));
        AppRun.click(p, R.id.fl_submit);
        Activity check = AppRun.follow(pay);
        assertEquals(UI2PayAuthCheckActivity.class, check.getClass());
        PayAuthBean bean = (PayAuthBean) check.getIntent().getSerializableExtra("KEY_BEAN");
        // The card path sends payType 7, and the check screen masks the card's phone, not the
        // account's.
        assertEquals(7, bean.payType);
        assertTrue(AppRun.texts(FishRun.root(check)).contains("139 **** 0043"));
    }

    @Test
    public void h5PageThenPosQr() throws InterruptedException {
        Activity pay = payScreen("13670000042");
        View p = FishRun.root(pay);
        AppRun.click(p, R.id.rb0);
        AppRun.click(p, R.id.fl_submit);
        Intent[] page = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the loop keeps that intent in
        // page[0] once it is seen.
        assertTrue(AppRun.idleUntil(() -> (page[0] = shadowOf(pay).getNextStartedActivity()) != null, 5000));
        // The H5 choice opens the server's pay page as an ACTION_VIEW intent that carries the page
        // address as its data.
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        assertEquals("https://pay.example/h5/stand-in", page[0].getDataString());

        Thread.sleep(3100); // the pay button ignores taps within 3 s of the last one
        AppRun.click(p, R.id.rb4);
        AppRun.click(p, R.id.fl_submit);
        Activity check = AppRun.follow(pay);
        assertEquals(UI2PayAuthCheckActivity.class, check.getClass());
        // The POS path shows the POS block with a drawn QR image, and btn_next there closes the
        // check screen at once, with no code typed.
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_pos_view).getVisibility());
        assertNotNull(((ImageView) check.findViewById(R.id.img_qr)).getDrawable());
        AppRun.click(FishRun.root(check), R.id.btn_next);
        assertTrue(check.isFinishing());
    }
}
