/*
 * Follows the path wallet, trade records, first record to the deposit history. The test adds one
 * trade record and two deposit changes on the server before the home opens. It checks the order,
 * text and signed amounts of the history rows.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-MINE-5: wallet → trade records → a deposit entry opens the deposit history, which lists the server's deposit changes. */
@RunWith(RobolectricTestRunner.class)
public class UI3CashDepositFragmentTest {

    @Test
    public void depositEntryOpensHistory() {
        String tel = "13130130801";
        AppRun.account(3, tel, UI3Run.PWD);
        // This is the only trade record for the account, so it becomes row 0, the row tapped
        // below.
        AppRun.server().addRecord(tel, "trial", Map.of("info_type", 9, "status", 1, "info_money", 500, "pay_type", 1,
                "create_time", 1700000000000L));
        AppRun.server().addRecord(tel, "deposit_change", Map.of("content", "缴纳保证金", "changeMoney", "500",
                "infoType", 1, "createTime", 1700000000000L));
        // This change is created 100000 ms after the first, so it is the newer of the two.
        AppRun.server().addRecord(tel, "deposit_change", Map.of("content", "扣除保证金", "changeMoney", "20",
                "infoType", 3, "createTime", 1700000100000L));
        Activity home = UI3Run.home(tel, Map.of("openStatus", 4));
        Activity wallet = UI3Run.fromMine(home, R.id.ll_my_wallet);
        Activity records = UI3Run.open(wallet, R.id.ll_trader);
        RecyclerView rows = UI3Run.list(UI3Run.root(records), R.id.rrv_refresh_recycleview);
        Activity deposit = UI3Run.open(records, UI3Run.row(rows, 0).findViewById(R.id.tv_title));
        assertEquals(UI3CashDepositActivity.class, deposit.getClass());
        RecyclerView list = UI3Run.list(UI3Run.root(deposit), R.id.rrv_refresh_recycleview);
        List<String> contents = UI3Run.column(list, com.telvivo.base.lib.R.id.tv_content);
        // The first row of the list is left out of the check. The rest are newest first: the
        // deduction (createTime 1700000100000) comes before the payment (1700000000000).
        assertEquals(List.of("扣除保证金", "缴纳保证金"), contents.subList(1, contents.size()));
        List<String> prices = UI3Run.column(list, R.id.tv_price);
        // The amount strings "20" and "500" are shown with one decimal place; infoType 3 takes a
        // minus sign and infoType 1 a plus sign.
        assertEquals(List.of("-￥20.0", "+￥500.0"), prices.subList(1, prices.size()));
    }
}
