/*
 * Walks the wallet, bank-card management and UI 2 card-adding screens under Robolectric, checking
 * each step both on screen and in the server's bank records. The management screen's root view m
 * is polled again after the add screens finish, so its list must refresh in place without being
 * reopened. Deleting goes through a confirm dialog and is checked the same two ways.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.ui.pay.UI2BankAddActivity;
import com.telvivo.lady.fish.ui.pay.UI2BankAddCheckActivity;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-PAY-5: wallet › bank cards › add a card on the UI 2 screens (card check, SMS step); the server keeps it and the list shows it; delete it. */
@RunWith(RobolectricTestRunner.class)
public class UI3BankMgrFragmentTest {

    @Test
    public void addListAndDeleteCard() {
        Activity home = UI3Run.home("13670000061", Map.of("openStatus", 4));
        Activity wallet = UI3Run.fromMine(home, R.id.ll_my_wallet);
        Activity mgr = UI3Run.open(wallet, R.id.tv_bank);
        assertEquals(UI3BankMgrActivity.class, mgr.getClass());
        View m = UI3Run.root(mgr);
        // The card list loads asynchronously; until waits for it before row 0 is used.
        assertTrue(UI3Run.until(() -> UI3Run.list(m, R.id.rrv_refresh_recycleview) != null));
        // Before any card is added, row 0 opens UI2BankAddActivity.
        Activity add = UI3Run.open(mgr, UI3Run.row(UI3Run.list(m, R.id.rrv_refresh_recycleview), 0));
        assertEquals(UI2BankAddActivity.class, add.getClass());
        View a = UI3Run.root(add);
        // A five-digit number is refused with 请输入有效卡号, and no next screen opens.
        AppRun.type(a, R.id.et_card_no, "62220");
        AppRun.click(a, R.id.tv_next);
        assertEquals("请输入有效卡号", UI3Run.toast());
        AppRun.type(a, R.id.et_card_no, "6222021234560061");
        AppRun.type(a, R.id.et_phone, "13800000061");
        AppRun.click(a, R.id.tv_next);
        // follow returns the activity that the add screen started next.
        Activity check = AppRun.follow(add);
        assertEquals(UI2BankAddCheckActivity.class, check.getClass());
        View c = UI3Run.root(check);
        // the code is checked against what its request answered: the screen submits nothing before that
        assertTrue(UI3Run.until(() -> "验证码发送成功，请注意查收~".equals(UI3Run.toast())));
        AppRun.type(c, R.id.verification, "123456");
        AppRun.click(c, R.id.btn_next);
        assertTrue(UI3Run.until(check::isFinishing));
        // The server record keeps the full card number and the phone entered on the add screen.
        assertTrue(AppRun.server().records("bank").stream().anyMatch(b -> "6222021234560061".equals(b.get("bankCode")) && "13800000061".equals(b.get("phone"))));
        // The list shows only the last four digits, so 6222021234560061 becomes **** 0061.
        assertTrue(UI3Run.until(() -> AppRun.texts(m).toString().contains("**** 0061")));

        UI3Run.row(UI3Run.list(m, R.id.rrv_refresh_recycleview), 0).findViewById(R.id.tv_delete).performClick();
        // Delete asks for confirmation, and 确定 in the latest dialog confirms it.
        AppRun.clickText(AppRun.latestDialog().getWindow().getDecorView(), "确定");
        assertTrue(UI3Run.until(() -> AppRun.server().records("bank").stream().noneMatch(b -> "6222021234560061".equals(b.get("bankCode")))));
        // The row leaves the same list once the server record is gone.
        assertTrue(UI3Run.until(() -> !AppRun.texts(m).toString().contains("**** 0061")));
    }
}
