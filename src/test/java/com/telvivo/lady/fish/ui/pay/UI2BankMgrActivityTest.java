/*
 * Drives the bank-card flow from the Mine screen: it opens the card manager, adds a card through
 * the add screen and its SMS-check screen, then deletes the card, checking each step both on
 * screen and in the server's bank records. The manager's root view m is kept from the start and
 * read again after the add and after the delete, so the manager must stay the screen under the
 * later ones.
 */
package com.telvivo.lady.fish.ui.pay;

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

/** F-PAY-5: Mine → bank cards → add a card (card and phone checks, SMS step), it is listed; delete it. */
@RunWith(RobolectricTestRunner.class)
public class UI2BankMgrActivityTest {

    @Test
    public void addListAndDeleteCard() {
        Activity home = FishRun.home("11000000131");
        Activity mgr = FishRun.open(home, R.id.ll_bankcard);
        assertEquals(UI2BankMgrActivity.class, mgr.getClass());
        View m = FishRun.root(mgr);
        // Tapping the title of row 0 in the manager starts the add screen.
        FishRun.tapRow(m, 0, R.id.tv_title);
        Activity add = AppRun.follow(mgr);
        assertEquals(UI2BankAddActivity.class, add.getClass());
        View a = FishRun.root(add);
        // A five-digit number is refused with the invalid-card toast before the phone is even
        // typed.
        AppRun.type(a, R.id.et_card_no, "62220");
        AppRun.click(a, R.id.tv_next);
        assertEquals("请输入有效卡号", FishRun.toast());
        AppRun.type(a, R.id.et_card_no, "6222021234567890");
        AppRun.type(a, R.id.et_phone, "13800000131");
        AppRun.click(a, R.id.tv_next);
        Activity check = AppRun.follow(add);
        assertEquals(UI2BankAddCheckActivity.class, check.getClass());
        View c = FishRun.root(check);
        assertTrue(AppRun.idleUntil(() -> "验证码发送成功，请注意查收~".equals(FishRun.toast()), 5000));
        AppRun.click(c, R.id.btn_next);
        assertEquals("验证码不能为空", FishRun.toast());
        AppRun.type(c, R.id.verification, "123456");
        AppRun.click(c, R.id.btn_next);
        assertTrue(AppRun.idleUntil(check::isFinishing, 5000));
        assertTrue(AppRun.server().records("bank").stream().anyMatch(b -> "6222021234567890".equals(b.get("bankCode"))));
        // The list shows only the card's last four digits, 7890 of the sixteen, after four
        // asterisks.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(m).toString().contains("**** 7890"), 5000));
        // Row 0 is now the added card, so its delete button and the dialog's 确定 must remove it
        // from both the server and the list.
        FishRun.tapRow(m, 0, R.id.tv_delete);
        FishRun.tapText(AppRun.latestDialog().getWindow().getDecorView(), "确定");
        assertTrue(AppRun.idleUntil(() -> AppRun.server().records("bank").stream().noneMatch(b -> "6222021234567890".equals(b.get("bankCode"))), 5000));
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(m).toString().contains("**** 7890"), 5000));
    }
}
