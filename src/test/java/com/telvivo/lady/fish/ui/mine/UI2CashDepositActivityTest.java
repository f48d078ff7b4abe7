/*
 * One Robolectric test of the deposit screen, reached from the Mine tab's ll_bzj row for a
 * roleType 44 account holding a deposit of 200. One deposit change of 200 is seeded on the server.
 * The list must show the change's content and its amount, and the screen's submit button opens the
 * charge screen.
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

/** F-MINE-5: Mine → deposit lists the server's deposit changes; top-up opens the charge screen in deposit mode. */
@RunWith(RobolectricTestRunner.class)
public class UI2CashDepositActivityTest {

    @Test
    public void depositHistoryAndTopUp() {
        AppRun.account(2, "11000000101", "pw0101");
        Map<String, Object> c = new HashMap<>();
        c.put("content", "缴纳保证金");
        c.put("changeMoney", 200);
        c.put("infoType", 1);
        c.put("createTime", 1700000000000L);
        // The change is filed under this account's phone, so only its deposit list shows it.
        AppRun.server().addRecord("11000000101", "deposit_change", c);
        Activity home = FishRun.home("11000000101", "roleType=44", "deposit=200");
        Activity dep = FishRun.open(home, R.id.ll_bzj);
        assertEquals(UI2CashDepositActivity.class, dep.getClass());
        View d = FishRun.root(dep);
        FishRun.rows(d, 2);
        // The seeded changeMoney 200 with infoType 1 shows with a plus sign and one decimal, as
        // +￥200.0. Passing the screen's texts as the message shows what was on screen when the
        // check fails.
        assertTrue(AppRun.texts(d).toString(), AppRun.texts(d).containsAll(java.util.Arrays.asList("缴纳保证金", "+￥200.0")));
        // tv_submit is the top-up, which opens the charge screen.
        Activity charge = FishRun.open(dep, R.id.tv_submit);
        assertEquals(UI2ChargeCashActivity.class, charge.getClass());
    }
}
