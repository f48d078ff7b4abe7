/*
 * One Robolectric test of withdrawing to a bank card. The default time zone is moved before the
 * test and restored after it, so the clock reads near noon. The account has balance 500, a minimum
 * of 50 and a rate of 0.9, and one bank card is seeded. The test checks the minimum hint, the
 * no-card toast, picking the card on the bank screen, the under-minimum toast, the amount received
 * and the missing-code toast. It then checks that the withdrawal with the server's code is stored
 * and that the success screen follows.
 */
package com.telvivo.lady.fish.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.ui.pay.UI2BankMgrActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;
import java.util.Map;

/** F-MINE-4: wallet › 提现: the account's minimum shows as the hint and the amount received as one types; pick the server's bank card, the minimum and the SMS code are checked, the withdrawal reaches the server (in the 08:00-20:00 window). */
@RunWith(RobolectricTestRunner.class)
public class UI2TakeCashActivityTest {

    /**
     * The default zone from before the test. The zone is global to the JVM, so without restoring
     * it later tests would run in the moved zone.
     */
    private TimeZone zone;

    /** Withdrawals are taken between 08:00 and 20:00 only: the phone is in a zone where it is about noon now. */
    @Before
    public void noonZone() {
        zone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour. At 09:xx UTC this gives GMT+3, so local
        // time is 12:xx. At 20:xx UTC it gives GMT-8, again local 12:xx. %+d always writes the
        // sign that the GMT zone id needs.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour())));
    }

    @After
    public void restoreZone() {
        // @After runs even when the test fails, so the zone is always put back.
        TimeZone.setDefault(zone);
    }

    @Test
    public void withdrawToBankCard() {
        String tel = "13670000051";
        // The password follows the shared pattern: pw plus the last four digits, here pw0051.
        AppRun.account(2, tel, "pw" + tel.substring(7));
        AppRun.server().addRecord(tel, "bank", Map.of("bankName", "招商银行", "bankCode", "6225880112345678"));
        // cashMoney 50 is the minimum shown in the hint, and cashRate 0.9 is the share of the
        // amount that is received.
        Activity home = FishRun.home(tel, "balance=500", "cashMoney=50", "cashRate=0.9");
        Activity wallet = FishRun.open(home, R.id.ll_my_wallet);
        View w = FishRun.root(wallet);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(w).contains("500.00"), 5000));
        Activity cash = FishRun.open(wallet, R.id.tv_takecash);
        assertEquals(UI2TakeCashActivity.class, cash.getClass());
        View f = FishRun.root(cash);
        assertTrue(AppRun.screen(cash), AppRun.idleUntil(() -> AppRun.texts(f).contains("单笔提现最低50.00元"), 5000));
        // Submitting before a card is chosen gives the add-card toast.
        AppRun.click(f, R.id.tv_submit);
        assertEquals("请添加银行卡", FishRun.toast());

        Activity banks = FishRun.open(cash, R.id.tv_bank_card);
        assertEquals(UI2BankMgrActivity.class, banks.getClass());
        View b = FishRun.root(banks);
        // The bank list masks the card to its last four digits with two spaces after the bank
        // name. The withdraw screen later shows three spaces, so each check uses its own spacing.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(b).toString().contains("招商银行  **** **** **** 5678"), 5000));
        androidx.recyclerview.widget.RecyclerView rv = FishRun.rows(b, 1);
        View row = null;
        // The row that holds rl_card is searched for among the list's children, and the last match
        // found is kept.
        for (int i = 0; i < rv.getChildCount(); i++) if (rv.getChildAt(i).findViewById(R.id.rl_card) != null) row = rv.getChildAt(i);
        AppRun.click(row, R.id.rl_card);
        // Tapping the card finishes the bank screen at once and writes the masked card into
        // tv_bank_card.
        assertTrue(banks.isFinishing());
        assertEquals("招商银行   **** **** **** 5678", ((TextView) f.findViewById(R.id.tv_bank_card)).getText().toString());

        AppRun.type(f, R.id.et_money, "20");
        AppRun.click(f, R.id.tv_submit);
        // 20 is below the minimum of 50, so the toast names 50.0.
        assertEquals("提现金额不能小于50.0元", FishRun.toast());
        AppRun.type(f, R.id.et_money, "100");
        // Typing 100 updates the amount received at once: 100 × 0.9 = 90, shown as ￥90.00.
        assertEquals("￥90.00", ((TextView) f.findViewById(R.id.tv_cashQuota)).getText().toString());
        AppRun.click(f, R.id.tv_submit);
        assertEquals("请填写验证码", FishRun.toast());
        // The code is sent only now, so the missing-code toast above could be checked first.
        AppRun.click(f, R.id.btn_verification);
        assertTrue(AppRun.idleUntil(() -> AppRun.server().lastCode(tel) != null, 5000));
        AppRun.type(f, R.id.et_verification, AppRun.server().lastCode(tel));
        AppRun.click(f, R.id.tv_submit);
        assertTrue(AppRun.idleUntil(cash::isFinishing, 5000));
        // The stored payMoney is the string 100.0, and the stored code must be the last one the
        // server issued for this phone.
        assertTrue(AppRun.server().records("cash_out").stream().anyMatch(r -> "100.0".equals(r.get("payMoney")) && AppRun.server().lastCode(tel).equals(r.get("code"))));
        // The success screen is matched by simple name only.
        assertEquals("TakeCashSuccessActivity", AppRun.follow(cash).getClass().getSimpleName());
    }
}
