/*
 * Drives the wallet screen against the test server from AppRun.server(): each test makes a fresh
 * account with its own phone number, seeds user fields before login through the mineTab callback,
 * opens the wallet from the Mine tab and checks what the screen shows or toasts.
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
import org.robolectric.shadows.ShadowToast;

/** B-MINE-2: the wallet shows the balance the server holds. */
@RunWith(RobolectricTestRunner.class)
public class MineWalletActivityTest {

    @Test
    public void showsTheServersBalance() {
        String tel = "10010000021";
        // mineTab runs this callback after creating the account and before logging in, so the
        // first profile the app loads already carries these fields.
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "balance", 88.8);
            AppRun.server().setUserField(tel, "inMoney", 20);
        });
        Activity wallet = MineRun.open(home, R.id.ll_my_wallet);
        assertEquals(MineWalletActivity.class, wallet.getClass());
        // shows polls for up to 5 s and matches a substring, so 88.8 must appear formatted as
        // 88.80.
        assertTrue(MineRun.shows(wallet, "88.80"));
        // Unlike shows, texts().contains needs a view text equal to the whole string, and it is
        // only checked once the balance above has loaded; inMoney 20 reads ￥20.00.
        assertTrue(MineRun.texts(wallet).contains("￥20.00"));
    }

    /** A member whose level may not withdraw is told so. */
    @Test
    public void memberMayNotWithdraw() {
        String tel = "10010000022";
        Activity home = MineRun.mineTab(tel, () -> AppRun.server().setUserField(tel, "balance", 5));
        Activity wallet = MineRun.open(home, R.id.ll_my_wallet);
        // No role fields are seeded, so the account keeps the role a new platform-1 account gets,
        // and tapping tv_takecash is refused with the toast checked next.
        AppRun.click(MineRun.root(wallet), R.id.tv_takecash);
        assertEquals("您的等级暂无权限提现，请先升级到市服务商或者减肥单项市服务", ShadowToast.getTextOfLatestToast());
    }
}
