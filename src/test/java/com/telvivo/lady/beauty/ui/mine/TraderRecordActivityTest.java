/*
 * Checks the transaction records reached from the wallet. A seeded trial record appears in the
 * list and opens a detail with its message, signed amount and order code. A transfer made by
 * TransferAccountActivityTest must show for both sender and receiver. The records helper logs each
 * account in again and walks Mine tab, wallet and records, so two accounts can be checked in one
 * test.
 */
package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** B-MINE-6: the transaction records the server holds, and a record's detail. */
@RunWith(RobolectricTestRunner.class)
public class TraderRecordActivityTest {

    @Test
    public void listsRecordsAndOpensTheDetail() {
        String tel = "10010000061";
        Map<String, Object> rec = new HashMap<>();
        // A type-8 record of 66 is expected to list as 公司返款 and to show +66.00 in its detail.
        rec.put("info_type", 8);
        rec.put("info_money", 66);
        rec.put("status", 1);
        rec.put("infoMoney", 66);
        rec.put("message", "公司返款W10");
        rec.put("orderCode", "T-W10-1");
        AppRun.server().addRecord("trial", rec);
        Activity home = MineRun.mineTab(tel, null);
        Activity wallet = MineRun.open(home, R.id.ll_my_wallet);
        Activity records = MineRun.open(wallet, R.id.ll_trader);
        assertEquals(TraderRecordActivity.class, records.getClass());
        assertTrue(AppRun.screen(records), MineRun.shows(records, "公司返款"));

        // clickRow climbs from the text to the row that is a direct child of the RecyclerView and
        // taps it; follow then creates the detail screen that the tap started.
        MineRun.clickRow(records, "公司返款");
        Activity detail = AppRun.follow(records);
        assertEquals(TraderRecordDetailActivity.class, detail.getClass());
        assertTrue(MineRun.shows(detail, "公司返款W10"));
        assertTrue(MineRun.texts(detail).contains("+66.00"));
        assertTrue(MineRun.texts(detail).contains("T-W10-1"));
    }

    /** #53: a transfer is listed in both accounts' records; the sender's row opens the transfer. */
    @Test
    public void listsATransferForBothAccounts() {
        // Running the transfer test as a plain method call leaves both accounts and the transfer
        // on the server; its own assertions run as well.
        new TransferAccountActivityTest().transferSendsWhatWasTyped(); // 10010000051 sends 15 to 10010000059
        Activity theirs = records("10010000059");
        assertTrue(AppRun.screen(theirs), MineRun.shows(theirs, "+15.00"));
        Activity mine = records("10010000051");
        assertTrue(AppRun.screen(mine), MineRun.shows(mine, "-15.00"));
        assertTrue(MineRun.texts(mine).contains("转账"));
        // The sender's row is picked by its −15.00 amount; its detail must name the receiver as
        // 用户0059.
        MineRun.clickRow(mine, "-15.00");
        Activity detail = AppRun.follow(mine);
        assertTrue(AppRun.screen(detail), MineRun.shows(detail, "用户0059"));
        assertTrue(MineRun.texts(detail).contains("-15.00"));
    }

    /** The account's 交易记录, logged in again from the app's start. */
    private static Activity records(String tel) {
        Activity home = AppRun.relogin(tel, "abc123");
        // rb_five is the Mine tab, as in MineRun.mineTab; the wallet and then the records screen
        // are opened from it.
        AppRun.click(MineRun.root(home), R.id.rb_five);
        AppRun.settled();
        return MineRun.open(MineRun.open(home, R.id.ll_my_wallet), R.id.ll_trader);
    }
}
