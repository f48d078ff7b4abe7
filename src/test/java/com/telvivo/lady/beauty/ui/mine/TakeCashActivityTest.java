/*
 * Walks the withdrawal form reached from the wallet. Role, signing state, balance, payout rate,
 * minimum and a bank card are seeded, then the form is sent with each missing piece in turn: no
 * card, then an amount below the minimum, no code, a wrong code and finally the right one. A
 * second test leaves signing unfinished and checks the redirect to real-name auth. The Before and
 * After pair moves the default time zone so the screen's time-of-day rule passes, then puts it
 * back.
 */
package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.pay.BankMgrActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.TimeZone;

/** B-MINE-4: Wallet › 提现: pick a card, amount and SMS code; the withdrawal reaches the server, the success screen opens and the wallet shows the balance less the amount
 * (a wrong code first is refused: 验证码错误, the screen stays and nothing is taken). */
@RunWith(RobolectricTestRunner.class)
public class TakeCashActivityTest {
    /**
     * Holds the default zone from before each test so restore can put it back and later tests in
     * the same JVM are not shifted.
     */
    private TimeZone zone;

    /** The screen refuses withdrawals from 20:00 to 08:00 device time: run in a zone where it is now midday. */
    @Before
    public void midday() {
        zone = TimeZone.getDefault();
        int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // The offset makes local time noon: at 15:00 UTC it is 12 − 15 = −3, giving GMT-03:00,
        // where it is 12:00. It ranges from −11 to +12, and %+03d prints a sign and two digits, as
        // in GMT+05:00.
        int offset = 12 - hour;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void withdrawToACard() throws Exception {
        String tel = "13650000061";
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "roleType", 4);
            AppRun.server().setUserField(tel, "openStatus", 4);
            AppRun.server().setUserField(tel, "balance", 500);
            // cashRate 0.9 is the share paid out, so typing 200 later shows ￥180.00; cashMoney 100
            // is the minimum shown as 单笔提现最低100.00元.
            AppRun.server().setUserField(tel, "cashRate", 0.9);
            AppRun.server().setUserField(tel, "cashMoney", 100);
            AppRun.server().addRecord(tel, "bank", Map.of("bankName", "招商银行", "bankCode", "6225880000001365"));
        });
        // The card's server id is read up front because the cash_out record refers to it by
        // bankId, as a string.
        long card = ((Number) AppRun.server().records("bank").stream().filter(b -> "6225880000001365".equals(b.get("bankCode")))
                .findFirst().get().get("id")).longValue();
        Activity wallet = MineRun.open(home, R.id.ll_my_wallet);
        Activity take = MineRun.open(wallet, R.id.tv_takecash);
        assertEquals(TakeCashActivity.class, take.getClass());
        View form = MineRun.root(take);
        assertTrue(AppRun.screen(take), MineRun.shows(take, "单笔提现最低100.00元"));
        // With no card picked yet, the send is refused for the card before amount or code are
        // looked at.
        AppRun.click(form, R.id.tv_submit);
        assertEquals("请添加银行卡", ShadowToast.getTextOfLatestToast());

        Activity banks = MineRun.open(take, R.id.tv_bank_card);
        assertEquals(BankMgrActivity.class, banks.getClass());
        // The bank list puts two spaces between the bank name and the masked number; the form
        // shows three, as checked below.
        assertTrue(AppRun.waitText(MineRun.root(banks), "招商银行  **** **** **** 1365", 5000));
        View row = AppRun.findText(MineRun.root(banks), "招商银行  **** **** **** 1365");
        while (row.findViewById(R.id.rl_card) == null) row = (View) row.getParent();
        // row has been climbed until it holds rl_card; tapping rl_card picks the card and closes
        // the bank list.
        row.findViewById(R.id.rl_card).performClick();
        // A condition that never holds makes idleUntil just run the looper for 200 ms, giving the
        // bank list time to finish and hand the card back.
        AppRun.idleUntil(() -> false, 200);
        assertTrue(banks.isFinishing());
        assertTrue(MineRun.texts(take).contains("招商银行   **** **** **** 1365"));

        AppRun.type(form, R.id.et_money, "50");
        AppRun.click(form, R.id.tv_submit);
        // 50 is below the 100 minimum seeded in cashMoney.
        assertEquals("提现金额不能小于100.0元", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_money, "200");
        // The payout shown is 200 × 0.9 = 180, as ￥180.00.
        assertTrue(MineRun.texts(take).contains("￥180.00"));
        AppRun.click(form, R.id.tv_submit);
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        AppRun.click(form, R.id.btn_verification);
        // The send is confirmed by its toast within 10 s, after which the server has a code for
        // lastCode to return.
        assertTrue(AppRun.idleUntil(() -> "验证码发送成功，请注意查收~".equals(ShadowToast.getTextOfLatestToast()), 10000));
        AppRun.type(form, R.id.et_verification, "000000");
        Thread.sleep(900); // sending the code and withdrawing share one guard against taps within 0.8 s
        AppRun.click(form, R.id.tv_submit);
        AppRun.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(take.isFinishing());
        // The right code is the server's last code for this phone, the same value the cash_out
        // record must carry.
        AppRun.type(form, R.id.et_verification, AppRun.server().lastCode(tel));
        Thread.sleep(900);
        AppRun.click(form, R.id.tv_submit);
        // started drains the intents this form started, waiting up to 8 s for one that names
        // TakeCashSuccessActivity.
        assertEquals(TakeCashSuccessActivity.class.getName(), MineRun.started(take, TakeCashSuccessActivity.class).getComponent().getClassName());
        assertTrue(take.isFinishing());
        Map<String, Object> out = AppRun.server().records("cash_out").stream().filter(r -> String.valueOf(card).equals(r.get("bankId")))
                .findFirst().get();
        // payMoney keeps the typed 200, not the 180 paid out, stored as the string 200.0.
        assertEquals("200.0", out.get("payMoney"));
        assertEquals(AppRun.server().lastCode(tel), out.get("code"));
        AppRun.backTo(wallet);
        // Once the wallet reloads, its balance is 500 − 200 = 300.00; screen(wallet) is printed if
        // it never matches.
        assertTrue(AppRun.screen(wallet), AppRun.idleUntil(() -> MineRun.texts(wallet).contains("300.00"), 5000));
    }

    /** Before the signing is done (openStatus below 4) the wallet sends the user to the next signing step instead. */
    @Test
    public void unsignedGoesToTheSigningStep() {
        String tel = "13650000062";
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "roleType", -1); // a member: signing is not asked for at login
            AppRun.server().setUserField(tel, "delStatus", 2);
            // openStatus 2 with an empty realName and idCode leaves the account unsigned and
            // unverified, so tapping 提现 toasts and starts real-name auth.
            AppRun.server().setUserField(tel, "openStatus", 2);
            AppRun.server().setUserField(tel, "realName", "");
            AppRun.server().setUserField(tel, "idCode", "");
        });
        Activity wallet = MineRun.open(home, R.id.ll_my_wallet);
        AppRun.click(MineRun.root(wallet), R.id.tv_takecash);
        assertEquals("提现请先实名认证", ShadowToast.getTextOfLatestToast());
        // started throws an AssertionError if no PhoneRealAuthActivity starts within 8 s; its
        // returned intent is not needed here.
        MineRun.started(wallet, com.telvivo.lady.beauty.ui.pay.PhoneRealAuthActivity.class);
    }
}
