/*
 * Tests two ways into the recharge screen. From the wallet, the test picks the seeded bank card,
 * submits 88 and completes the SMS check on PayAuthCheckActivity. It then hands that result back
 * and waits for the payment state check, the 充值支付成功！ toast and the credited balance. From the
 * course points page, it checks the balance line, the zero refusal and the points preview, then
 * reads the PayAuthBean passed on. Both tests tie the server's recharge record, found by its
 * payMoney text, to the bean's order code.
 */
package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.beauty.ui.course.MineCourseScoreActivity;
import com.telvivo.lady.beauty.ui.pay.PayAuthCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** B-MINE-3: recharging the balance by bank card and SMS code (Wallet), and course points from the balance (MineCourseScore). */
@RunWith(RobolectricTestRunner.class)
public class ChargeCashActivityTest {

    /**
     * Returns the first recharge record whose payMoney equals the given text, or null. The
     * comparison is on strings, so "88" would not match "88.00".
     */
    private static Map<String, Object> recharge(String payMoney) {
        return AppRun.server().records("recharge").stream().filter(r -> payMoney.equals(r.get("payMoney"))).findFirst().orElse(null);
    }

    @Test
    public void rechargeByCardAndSms() {
        String tel = "13650000051";
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "openStatus", 4);
            // The card's last four digits and its telephone appear later as 招商银行(7890) and a
            // masked phone number.
            AppRun.server().addRecord(tel, "bank", Map.of("bankName", "招商银行", "bankCode", "6225880000007890", "telephone", "13650000059"));
        });
        Activity wallet = MineRun.open(home, R.id.ll_my_wallet);
        Activity charge = MineRun.open(wallet, R.id.tv_charge);
        assertEquals(ChargeCashActivity.class, charge.getClass());

        // rb2 picks card payment and opens a picker dialog that labels the card by bank name and
        // last four digits.
        AppRun.click(MineRun.root(charge), R.id.rb2);
        AppRun.clickText(MineRun.dialogWith("招商银行(7890)").getWindow().getDecorView(), "招商银行(7890)");
        assertTrue(MineRun.texts(charge).contains("银行卡支付（招商银行 ****7890）"));
        AppRun.type(MineRun.root(charge), R.id.et_price, "88");
        AppRun.click(MineRun.root(charge), R.id.btn_apply);

        // started is the recorded intent to PayAuthCheckActivity; it carries the bean and is used
        // again to route the result back.
        Intent started = MineRun.started(charge, PayAuthCheckActivity.class);
        Map<String, Object> order = recharge("88");
        // The card recharge is expected to be stored with type "7" as a string; the points
        // recharge below expects 6.
        assertEquals("7", order.get("type"));
        assertEquals("6225880000007890", order.get("bankCode"));
        PayAuthBean bean = (PayAuthBean) started.getSerializableExtra("KEY_BEAN");
        assertEquals(order.get("order_code"), bean.orderCode);
        // Robolectric only records started activities, so the check screen is built by hand from
        // the recorded intent.
        Activity check = org.robolectric.Robolectric.buildActivity(PayAuthCheckActivity.class, started).setup().get();
        // The card's phone 13650000059 is expected masked as 136 **** 0059: first three digits,
        // four stars, last four.
        assertTrue(MineRun.texts(check).containsAll(List.of("充值金额", "￥88", "136 **** 0059")));
        int sent = AppRun.answers("t_r_send_identify");
        AppRun.click(MineRun.root(check), R.id.send_verification);
        assertTrue(AppRun.answered("t_r_send_identify", sent));
        // lastCode reads back the SMS code the server issued for this account after the send
        // request.
        AppRun.type(MineRun.root(check), R.id.verification, AppRun.server().lastCode(tel));
        AppRun.click(MineRun.root(check), R.id.btn_next);
        assertTrue(AppRun.idleUntil(check::isFinishing, 5000));

        // back on the recharge screen the payment's state is asked for: the server has it paid by the confirmed code
        shadowOf(charge).receiveResult(started, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // Two 1.6 s waits cover the two 1.5 s delays described, with a margin each.
        MineRun.wait(1600); // the screen waits 1.5 s before asking, and the request itself waits 1.5 s more
        MineRun.wait(1600);
        assertTrue(AppRun.idleUntil(charge::isFinishing, 5000));
        assertEquals("充值支付成功！", ShadowToast.getTextOfLatestToast());
        // the wallet asks for the balance again: the recharge is credited
        assertTrue(MineRun.shows(MineRun.open(home, R.id.ll_my_wallet), "88.00"));
    }

    /** Course points are bought from the balance; a zero amount is refused first. */
    @Test
    public void coursePointsFromTheBalance() throws Exception {
        String tel = "13650000052";
        AppRun.account(1, tel, "abc123");
        AppRun.server().setUserField(tel, "balance", 30);
        // courseScore is stored as text "12" and is expected on the points page as 12.00.
        AppRun.server().setUserField(tel, "courseScore", "12");
        Activity home = AppRun.home(tel, "abc123");
        Activity list = Taps.shopCentre(home, "美商学院");
        AppRun.click(list.getWindow().getDecorView(), R.id.btn_mine_score);
        Activity score = AppRun.follow(list);
        assertEquals(MineCourseScoreActivity.class, score.getClass());
        assertTrue(Taps.waitFor(score, "12.00")); // the points page has loaded
        Activity charge = MineRun.open(score, R.id.tv_charge);
        assertEquals(ChargeCashActivity.class, charge.getClass());
        assertTrue(MineRun.shows(charge, "账号余额  ￥30.00"));

        // A zero amount must be refused by a toast before any order is made.
        AppRun.type(MineRun.root(charge), R.id.et_price, "0");
        AppRun.click(MineRun.root(charge), R.id.btn_apply);
        assertEquals("充值不能为零", ShadowToast.getTextOfLatestToast());
        AppRun.type(MineRun.root(charge), R.id.et_price, "25");
        // Typing 25 is expected to preview 25 points for 25 of balance.
        assertTrue(MineRun.texts(charge).contains("25积分"));
        // A real sleep is used, since the tap at 0 was within the last 3 s and a second tap now
        // would be ignored.
        Thread.sleep(3100); // the button ignores a second tap within 3 s
        AppRun.click(MineRun.root(charge), R.id.btn_apply);
        PayAuthBean bean = (PayAuthBean) MineRun.started(charge, PayAuthCheckActivity.class).getSerializableExtra("KEY_BEAN");
        assertEquals(recharge("25").get("order_code"), bean.orderCode);
        // With no bank card involved, the bean's reserve phone is the account's own number.
        assertEquals(tel, bean.reservePhone);
        assertEquals("25", bean.price);
        // String.valueOf makes the check pass whether type is held as a number or a string.
        assertEquals("6", String.valueOf(recharge("25").get("type")));
    }
}
