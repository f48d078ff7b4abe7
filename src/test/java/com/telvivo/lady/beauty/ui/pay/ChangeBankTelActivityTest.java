/*
 * Opens the change-phone screen from Mine and checks the order of its guards. Confirming before a
 * code is fetched is refused first, and asking for a code is then refused because no bank number
 * is set.
 */
package com.telvivo.lady.beauty.ui.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** B-PAY-6: changing the bank's reserved phone asks for the code first. */
@RunWith(RobolectricTestRunner.class)
public class ChangeBankTelActivityTest {

    @Test
    public void confirmNeedsTheCode() {
        Activity home = MineRun.mineTab("10010000601", null);
        Activity change = MineRun.openFromMine(home, R.id.ll_change_tel);
        assertEquals(ChangeBankTelActivity.class, change.getClass());
        AppRun.click(MineRun.root(change), R.id.sureBtn);
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        // Each assertion reads the latest toast, so it must come straight after its own click.
        AppRun.click(MineRun.root(change), R.id.send_verification);
        assertEquals("银行号不能为空!", ShadowToast.getTextOfLatestToast());
    }
}
