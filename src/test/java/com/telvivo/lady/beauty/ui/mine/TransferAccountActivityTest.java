package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-MINE-5: transfer money to another user with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class TransferAccountActivityTest {

    @Test
    public void transferSendsWhatWasTyped() {
        String tel = "10010000051";
        Activity home = MineRun.mineTab(tel, () -> AppRun.server().setUserField(tel, "roleType", 2));
        Activity wallet = MineRun.open(home, R.id.ll_my_wallet);
        Activity transfer = MineRun.open(wallet, R.id.tv_trans);
        assertEquals(TransferAccountActivity.class, transfer.getClass());

        AppRun.click(MineRun.root(transfer), R.id.btn_apply);
        assertEquals("请填写转账账户的手机号", ShadowToast.getTextOfLatestToast());
        AppRun.type(MineRun.root(transfer), R.id.et_phone, "10010000059");
        AppRun.type(MineRun.root(transfer), R.id.et_reco, "R2001");
        AppRun.type(MineRun.root(transfer), R.id.et_price, "0");
        AppRun.click(MineRun.root(transfer), R.id.btn_apply);
        assertEquals("充值不能为零", ShadowToast.getTextOfLatestToast());

        AppRun.click(MineRun.root(transfer), R.id.btn_verification);
        assertTrue(AppRun.idleUntil(() -> AppRun.server().lastCode(tel) != null, 5000));
        AppRun.type(MineRun.root(transfer), R.id.et_price, "15");
        AppRun.type(MineRun.root(transfer), R.id.et_verification, AppRun.server().lastCode(tel));
        AppRun.click(MineRun.root(transfer), R.id.btn_apply);
        assertTrue(AppRun.idleUntil(transfer::isFinishing, 5000));
        assertEquals("余额转账成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = AppRun.server().records("money").stream()
                .filter(r -> "10010000059".equals(r.get("telephone"))).findFirst().get();
        assertEquals("15", sent.get("payMoney"));
        assertEquals("R2001", sent.get("recommend"));
    }
}
