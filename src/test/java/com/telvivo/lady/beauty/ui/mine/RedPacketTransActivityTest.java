/*
 * Follows a red-balance conversion from the red-packet screen into the conversion form and back.
 * The seeded redBalance of 12.5 is offered, the all-amount button fills it in, then 3 is typed and
 * submitted. The test then checks the red_balance record on the server and that the red-packet
 * screen and the wallet both show the move.
 */
package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-MINE-8 (convert): 玖宝 › 转余额 offers the red balance the server holds; the amount typed is converted on the server. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTransActivityTest {

    @Test
    public void convertPartOfTheRedBalance() {
        String tel = "13650000081";
        Activity home = MineRun.mineTab(tel, () -> AppRun.server().setUserField(tel, "redBalance", 12.5));
        Activity red = MineRun.open(home, R.id.ll_my_redpacket);
        assertTrue(MineRun.shows(red, "12.50"));
        Activity trans = MineRun.open(red, R.id.tv_trans);
        assertEquals(RedPacketTransActivity.class, trans.getClass());
        assertTrue(MineRun.texts(trans).contains("本次可转账红包 ￥12.50，"));
        // tv_all_cash copies the whole offered amount into the field as 12.50; typing 3 below
        // replaces it.
        AppRun.click(MineRun.root(trans), R.id.tv_all_cash);
        assertEquals("12.50", ((TextView) trans.findViewById(R.id.et_money)).getText().toString());

        AppRun.type(MineRun.root(trans), R.id.et_money, "3");
        AppRun.click(MineRun.root(trans), R.id.tv_submit);
        assertTrue(AppRun.idleUntil(trans::isFinishing, 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The server's amounts are compared as strings: the record is found by balance "3.0", and
        // its getMoney must be "3.0" too.
        Map<String, Object> rec = AppRun.server().records("red_balance").stream().filter(r -> "3.0".equals(r.get("balance")))
                .findFirst().get();
        assertEquals("3.0", rec.get("getMoney"));
        AppRun.backTo(red);
        // Back on the red-packet screen the balance reads 12.50 − 3 = 9.50 and a 转出到余额 row lists
        // the conversion; the wallet then shows the converted 3.00.
        assertTrue(MineRun.shows(red, "9.50"));
        assertTrue(MineRun.shows(red, "转出到余额"));
        assertTrue(MineRun.shows(MineRun.open(home, R.id.ll_my_wallet), "3.00"));
    }
}
