/*
 * Seeds one bank record on the server, walks from Mine through the wallet to the bank list, and
 * checks that the card shows its bank name and a number masked to the last four digits. It then
 * clicks the list's last row, expects the add form, and submits that form empty to get the
 * empty-number toast. findList returns the first RecyclerView found depth-first.
 */
package com.telvivo.lady.beauty.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** B-PAY-5: the bank cards the server holds, and adding a card (its form refuses an empty card number). */
@RunWith(RobolectricTestRunner.class)
public class BankMgrActivityTest {

    /**
     * Unlike a visibility-aware walk, this one also descends hidden views. It returns null when
     * the window holds no RecyclerView.
     */
    private static androidx.recyclerview.widget.RecyclerView findList(android.view.View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    @Test
    public void listsCardsAndOpensTheAddForm() {
        String tel = "10010000501";
        Map<String, Object> card = new HashMap<>();
        card.put("bankName", "W10银行");
        // 6222020000004321 is expected to appear as "**** **** **** 4321": three masked groups,
        // then its last four digits.
        card.put("bankCode", "6222020000004321");
        AppRun.server().addRecord("bank", card);
        Activity home = MineRun.mineTab(tel, null);
        Activity wallet = MineRun.open(home, R.id.ll_my_wallet);
        Activity banks = MineRun.open(wallet, R.id.tv_bank);
        assertEquals(BankMgrActivity.class, banks.getClass());
        assertTrue(MineRun.shows(banks, "W10银行  **** **** **** 4321"));

        // the last row of the list is the add row
        androidx.recyclerview.widget.RecyclerView list = findList(MineRun.root(banks));
        // getChildAt indexes only attached rows, so this needs the list short enough that its last
        // row is laid out.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Activity add = AppRun.follow(banks);
        assertEquals(BankAddActivity.class, add.getClass());
        // Nothing has been typed, which is what produces the empty card number toast.
        AppRun.click(MineRun.root(add), R.id.tv_next);
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
    }
}
