/*
 * Checks the SMS confirmation step of a deposit top-up paid from balance, from the charge screen
 * through the code check and back to the charge screen's final answer. The test moves the main
 * looper's clock itself, so the resend countdown and the charge screen's closing happen without
 * real waiting. Empty, wrong and right codes are tried in that order, and each click is checked by
 * the toast it leaves.
 */
package com.telvivo.lady.fish.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.ui.mine.UI2ChargeCashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** F-PAY-2 (and F-MINE-3's deposit top-up): Mine › 保证金 › top-up by balance is confirmed with the server's SMS code (empty and wrong codes show the messages); back on the charge screen the server answers the confirmed payment as paid: 充值支付成功！ and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class UI2PayAuthCheckActivityTest {

    @Test
    public void depositTopUpConfirmedBySmsCode() {
        String tel = "13670000021";
        // The home opens with a deposit of 200 and a balance of 300, and the charge screen must
        // show that balance as ￥300.00.
        Activity home = FishRun.home(tel, "roleType=44", "deposit=200", "balance=300");
        Activity dep = FishRun.open(home, R.id.ll_bzj);
        Activity charge = FishRun.open(dep, R.id.tv_submit);
        assertEquals(UI2ChargeCashActivity.class, charge.getClass());
        View f = FishRun.root(charge);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(f).contains("账号余额  ￥300.00"), 5000));
        // The 30 typed here must reappear on the check screen as ￥30, with the account phone
        // masked to its first three and last four digits.
        AppRun.type(f, R.id.et_price, "30");
        AppRun.click(f, R.id.btn_apply);
        Activity check = AppRun.follow(charge);
        assertEquals(UI2PayAuthCheckActivity.class, check.getClass());
        View c = FishRun.root(check);
        assertTrue(AppRun.texts(c).toString(), AppRun.texts(c).containsAll(List.of("支付金额", "￥30", "136 **** 0021")));

        AppRun.click(c, R.id.btn_next);
        assertEquals("验证码不能为空", FishRun.toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121)); // the countdown ends in 重新发送, which sends another code
        assertTrue(AppRun.texts(c).contains("重新发送"));
        // answers gives the count of t_r_send_identify replies so far, and answered is checked
        // against that count, so only a reply to this tap counts.
        int sent = AppRun.answers("t_r_send_identify");
        AppRun.click(c, R.id.send_verification);
        assertTrue(AppRun.answered("t_r_send_identify", sent));
        String code = AppRun.server().lastCode(tel);
        // The wrong code is six digits that surely differ from the real one: 111111 when the
        // server's code is 000000, and 000000 otherwise.
        AppRun.type(c, R.id.verification, "000000".equals(code) ? "111111" : "000000");
        AppRun.click(c, R.id.btn_next);
        assertTrue(AppRun.idleUntil(() -> "验证码错误".equals(FishRun.toast()), 5000));
        AppRun.type(c, R.id.verification, code);
        AppRun.click(c, R.id.btn_next);
        assertTrue(AppRun.idleUntil(check::isFinishing, 5000));

        FishRun.back(charge, check);
        // The loop advances the main looper 200 ms at each try until the charge screen finishes,
        // for up to 8000 ms, so delayed work on that screen gets to run.
        assertTrue(AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return charge.isFinishing();
        }, 8000));
        assertEquals("充值支付成功！", FishRun.toast());
    }
}
