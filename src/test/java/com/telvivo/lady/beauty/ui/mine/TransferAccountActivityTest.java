/*
 * Transfers money between two fresh accounts. The receiver is created first and its recoCode read
 * from the server; the sender, seeded with role 2 and balance 100, then opens the transfer form
 * from the wallet. Checks made on the screen come first, an SMS code is requested, refused sends
 * three bad forms, and a good form sends 15. The server's money record and both wallets are then
 * checked. TraderRecordActivityTest calls transferSendsWhatWasTyped directly to reuse the data it
 * leaves.
 */
package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-MINE-5: transfer money to another user with an SMS code; the wallet then reads the balance less the amount, the receiver's wallet the amount.
 * A wrong code, an unknown 授权码 and more than the balance are refused first, keeping the screen and changing no wallet. */
@RunWith(RobolectricTestRunner.class)
public class TransferAccountActivityTest {

    @Test
    public void transferSendsWhatWasTyped() {
        String tel = "10010000051", to = "10010000059";
        // The receiver must exist before the sender's form is filled, because its recoCode is
        // typed as the 授权码.
        AppRun.account(1, to, "abc123");
        String reco = AppRun.server().records("user").stream().filter(u -> to.equals(u.get("telephone"))).findFirst().get().get("recoCode").toString();
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "roleType", 2);
            AppRun.server().setUserField(tel, "balance", 100);
        });
        Activity wallet = MineRun.open(home, R.id.ll_my_wallet);
        assertTrue(AppRun.screen(wallet), MineRun.shows(wallet, "100.00"));
        Activity transfer = MineRun.open(wallet, R.id.tv_trans);
        assertEquals(TransferAccountActivity.class, transfer.getClass());

        AppRun.click(MineRun.root(transfer), R.id.btn_apply);
        assertEquals("请填写转账账户的手机号", ShadowToast.getTextOfLatestToast());
        AppRun.type(MineRun.root(transfer), R.id.et_phone, to);
        AppRun.type(MineRun.root(transfer), R.id.et_reco, reco);
        // An amount of 0 is refused with 充值不能为零 even though no code has been typed yet.
        AppRun.type(MineRun.root(transfer), R.id.et_price, "0");
        AppRun.click(MineRun.root(transfer), R.id.btn_apply);
        assertEquals("充值不能为零", ShadowToast.getTextOfLatestToast());

        AppRun.click(MineRun.root(transfer), R.id.btn_verification);
        // The code is ready once the server holds one for the sender; lastCode supplies it to the
        // sends below.
        assertTrue(AppRun.idleUntil(() -> AppRun.server().lastCode(tel) != null, 5000));
        // Each refusal changes one thing: a wrong code with good data, then the unknown 授权码 R9999
        // with the real code, then 500, more than the balance of 100.
        refused(transfer, reco, "15", "000000", "验证码错误");
        refused(transfer, "R9999", "5", AppRun.server().lastCode(tel), "转账账户不存在");
        refused(transfer, reco, "500", AppRun.server().lastCode(tel), "余额不足");
        // refused left 500 in the amount and the real code in its field; only the reco and amount
        // are typed again, so the final send reuses that code.
        AppRun.type(MineRun.root(transfer), R.id.et_reco, reco);
        AppRun.type(MineRun.root(transfer), R.id.et_price, "15");
        AppRun.click(MineRun.root(transfer), R.id.btn_apply);
        assertTrue(AppRun.idleUntil(transfer::isFinishing, 5000));
        assertEquals("余额转账成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = AppRun.server().records("money").stream()
                .filter(r -> to.equals(r.get("telephone"))).findFirst().get();
        // The amount is stored as the typed string 15, and recommend holds the receiver's
        // recoCode.
        assertEquals("15", sent.get("payMoney"));
        assertEquals(reco, sent.get("recommend"));
        AppRun.backTo(wallet);
        // After the wallet reloads it reads 100 − 15 = 85.00.
        assertTrue(AppRun.screen(wallet), MineRun.shows(wallet, "85.00"));

        // relogin switches to the receiver, whose wallet must then read the 15.00 received.
        Activity theirs = AppRun.relogin(to, "abc123");
        AppRun.click(MineRun.root(theirs), R.id.rb_five);
        AppRun.settled();
        Activity received = MineRun.open(theirs, R.id.ll_my_wallet);
        assertTrue(AppRun.screen(received), MineRun.shows(received, "15.00"));
    }

    /** Sends the form with these values: the server refuses it with the message and the screen stays open. */
    private static void refused(Activity transfer, String reco, String price, String code, String message) {
        AppRun.type(MineRun.root(transfer), R.id.et_reco, reco);
        AppRun.type(MineRun.root(transfer), R.id.et_price, price);
        AppRun.type(MineRun.root(transfer), R.id.et_verification, code);
        AppRun.click(MineRun.root(transfer), R.id.btn_apply);
        // Waits up to 5 s for the message; the assertion after it then fails showing the last
        // toast if the message never came.
        AppRun.idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(transfer.isFinishing());
    }
}
