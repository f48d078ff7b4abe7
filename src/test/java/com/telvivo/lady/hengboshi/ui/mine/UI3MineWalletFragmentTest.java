/*
 * Opens the wallet from Mine for an account with a given balance and income. It checks how both
 * figures are formatted and that the records entry opens the trade record list.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-MINE-2: the wallet shows the server's balance and income and opens the transaction records. */
@RunWith(RobolectricTestRunner.class)
public class UI3MineWalletFragmentTest {

    /**
     * The given fields are passed to UI3Run.home before the Mine entry is tapped, so the wallet
     * reads them when it loads.
     */
    static Activity wallet(String tel, Map<String, Object> fields) {
        Activity home = UI3Run.home(tel, fields);
        return UI3Run.fromMine(home, R.id.ll_my_wallet);
    }

    @Test
    public void walletShowsBalanceAndOpensRecords() {
        Activity wallet = wallet("13130050001", Map.of("balance", 88.5, "inMoney", 20));
        assertEquals(UI3MineWalletActivity.class, wallet.getClass());
        // A balance of 88.5 is shown with two decimals and no currency sign, as "88.50".
        assertEquals("88.50", ((TextView) wallet.findViewById(R.id.tv_price_all)).getText().toString());
        // Income is shown with the ￥ sign and two decimals, so 20 becomes ￥20.00.
        assertEquals("￥20.00", ((TextView) wallet.findViewById(R.id.tv_inmoney)).getText().toString());
        Activity records = UI3Run.open(wallet, R.id.ll_trader);
        assertEquals(UI3TraderRecordActivity.class, records.getClass());
    }
}
