/*
 * Runs the Settings screen that changes the bank's reserved phone under Robolectric, checking its
 * field checks in order and then the SMS code round trip with the test server. The code is read
 * from the server with lastCode, and the wrong code is built to differ from it.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H-PAY-6: Settings › 修改银行预留手机号: empty fields are refused, the SMS code from the server confirms the change. */
@RunWith(RobolectricTestRunner.class)
public class UI3ChangeBankTelFragmentTest {

    @Test
    public void changeReservedPhoneWithSmsCode() {
        String tel = "14240000601";
        Activity home = UI3Run.home(tel);
        Activity settings = UI3Run.fromMine(home, R.id.ll_setting);
        Activity change = UI3Run.open(settings, R.id.ll_change_tel);
        assertEquals(UI3ChangeBankTelActivity.class, change.getClass());
        View root = UI3Run.root(change);

        // Submitting before any code was requested is refused with 请获取验证码.
        AppRun.click(root, R.id.sureBtn);
        assertEquals("请获取验证码", UI3Run.toast());
        // The send button checks the bank number first and then the phone, with one toast for each
        // missing field.
        AppRun.click(root, R.id.send_verification);
        assertEquals("银行号不能为空!", UI3Run.toast());
        AppRun.type(root, R.id.register_bank, "6222000011112222");
        AppRun.click(root, R.id.send_verification);
        assertEquals("手机号不能为空!", UI3Run.toast());

        AppRun.type(root, R.id.register_phone, tel);
        AppRun.click(root, R.id.send_verification);
        assertTrue(UI3Run.until(() -> "验证码发送成功，请注意查收~".equals(UI3Run.toast())));
        // lastCode reads the code the server sent to this number; the next check requires that one
        // was sent.
        String code = AppRun.server().lastCode(tel);
        assertTrue(code != null);

        // The typed code is 000000 unless that is the real code, in which case 111111, so it is
        // always wrong.
        AppRun.type(root, R.id.verification, "000000".equals(code) ? "111111" : "000000");
        AppRun.click(root, R.id.sureBtn);
        assertTrue(UI3Run.until(() -> "验证码错误".equals(UI3Run.toast())));
        // A wrong code leaves the screen open.
        assertTrue(!change.isFinishing());

        AppRun.type(root, R.id.verification, code);
        AppRun.click(root, R.id.sureBtn);
        assertTrue(UI3Run.until(() -> "已成功修改手机号".equals(UI3Run.toast())));
        // After the 已成功修改手机号 toast, the screen must be finishing.
        assertTrue(change.isFinishing());
    }
}
