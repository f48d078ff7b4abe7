/*
 * One Robolectric test of the wallet screen and its transaction records. The account's profile has
 * balance 88.8 and inMoney 20, and one record with info_type 3, status 1 and 50 as its amount is
 * seeded. The wallet must show the balance as 88.80 and the income as ￥20.00. The records screen
 * must then list the seeded record under the label 充值.
 */
package com.telvivo.lady.fish.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** F-MINE-2: Mine → wallet shows the balance and income; transaction records list the server's records. */
@RunWith(RobolectricTestRunner.class)
public class UI2MineWalletActivityTest {

    @Test
    public void walletAndRecords() {
        AppRun.account(2, "11000000081", "pw0081");
        Map<String, Object> rec = new HashMap<>();
        rec.put("info_type", 3);
        rec.put("status", 1);
        rec.put("info_money", 50);
        rec.put("pay_type", 1);
        rec.put("create_time", 1700000000000L);
        // The record is filed under this account's phone, under the trial table the records screen
        // reads.
        AppRun.server().addRecord("11000000081", "trial", rec);
        Activity home = FishRun.home("11000000081", "balance=88.8", "inMoney=20");
        Activity wallet = FishRun.open(home, R.id.ll_my_wallet);
        assertEquals(UI2MineWalletActivity.class, wallet.getClass());
        View w = FishRun.root(wallet);
        // Waiting on the formatted balance makes sure the server's figures have arrived, so the
        // income can be checked at once.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(w).contains("88.80"), 5000));
        assertTrue(AppRun.texts(w).contains("￥20.00"));
        Activity records = FishRun.open(wallet, R.id.ll_trader);
        assertEquals(UI2TraderRecordActivity.class, records.getClass());
        FishRun.rows(FishRun.root(records), 1);
        // The seeded record with info_type 3 is listed as 充值.
        assertTrue(AppRun.texts(FishRun.root(records)).toString(), AppRun.texts(FishRun.root(records)).contains("充值"));
    }
}
