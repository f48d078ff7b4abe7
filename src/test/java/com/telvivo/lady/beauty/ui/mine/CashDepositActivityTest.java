/*
 * Covers the deposit screens reached from the Mine tab, each test with its own number and with
 * user fields set in the setup callback passed to mineTab. The history test seeds a deposit_change
 * record and checks that its content and signed amount are listed. The fine test sets
 * depositMoney, leaves the Mine tab and comes back, confirms the popup asking for 50.00, and
 * expects PayTypeActivity to start.
 */
package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** B-MINE-7: the deposit history the server holds, and the top-up asked for by the deposit popup. */
@RunWith(RobolectricTestRunner.class)
public class CashDepositActivityTest {

    @Test
    public void historyListsTheServersChanges() {
        String tel = "10010000071";
        Map<String, Object> change = new HashMap<>();
        change.put("content", "缴纳保证金W10");
        change.put("changeMoney", 200);
        change.put("infoType", 1);
        // Unlike the other records, this one is added without a phone number.
        AppRun.server().addRecord("deposit_change", change);
        Activity home = MineRun.mineTab(tel, () -> AppRun.server().setUserField(tel, "roleType", 2));
        Activity deposit = MineRun.open(home, R.id.ll_bzj);
        assertEquals(CashDepositActivity.class, deposit.getClass());
        assertTrue(MineRun.shows(deposit, "缴纳保证金W10"));
        // changeMoney 200 is expected to be shown with a plus sign and one decimal place: +￥200.0.
        assertTrue(MineRun.texts(deposit).contains("+￥200.0"));
    }

    /** A fine (depositMoney) makes the Mine tab ask for the deposit; paying opens the payment screen. */
    @Test
    public void fineAsksForTopUp() {
        String tel = "10010000072";
        Activity home = MineRun.mineTab(tel, () -> AppRun.server().setUserField(tel, "depositMoney", 50));
        // Switches to the first tab and back to Mine; the popup is looked for only after this
        // return.
        AppRun.click(MineRun.root(home), R.id.rb_one);
        AppRun.click(MineRun.root(home), R.id.rb_five);
        // depositMoney 50 appears in the popup with two decimals, as 50.00.
        AppRun.click(MineRun.dialogWith("交50.00元保证金").getWindow().getDecorView(), R.id.tv_sure);
        MineRun.started(home, PayTypeActivity.class);
    }
}
