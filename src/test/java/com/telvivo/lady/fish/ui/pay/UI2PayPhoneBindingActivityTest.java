/*
 * Runs the first login of an account that is not yet signed through phone binding and real-name
 * entry, then logs in again to see which screen it is led to. The server's user fields are set
 * before the login, and the first screen that login opens must be the binding screen. Real-name
 * data typed on the next screen is checked in the server's user record, and the second login must
 * go straight to the signing screen.
 */
package com.telvivo.lady.fish.ui.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** F-PAY-3: a UI 2 account not yet signed (openStatus 1) is led at login to bind its phone with the server's code, then to give its real name, which the server keeps: the next login leads on to signing. */
@RunWith(RobolectricTestRunner.class)
public class UI2PayPhoneBindingActivityTest {

    @Test
    public void bindPhoneThenRealName() {
        String tel = "12000000501";
        AppRun.account(2, tel, "pw" + tel.substring(7));
        // openStatus 1 with an empty real name and id number is the state from which this login
        // must open the binding screen.
        AppRun.server().setUserField(tel, "openStatus", 1);
        AppRun.server().setUserField(tel, "realName", "");
        AppRun.server().setUserField(tel, "idCode", "");
        Activity bind = AppRun.home(tel, "pw" + tel.substring(7));
        assertEquals(UI2PayPhoneBindingActivity.class, bind.getClass());
        View b = FishRun.root(bind);
        // This waits for the server to hold a code for this phone before the code checks start;
        // the result of the wait is not asserted.
        AppRun.idleUntil(() -> AppRun.server().lastCode(tel) != null, 5000);
        AppRun.click(b, R.id.btn_next);
        assertEquals("验证码不能为空", FishRun.toast());
        // As elsewhere, the wrong code is chosen so that it always differs from the server's last
        // code.
        AppRun.type(b, R.id.verification, "000000".equals(AppRun.server().lastCode(tel)) ? "111111" : "000000");
        AppRun.click(b, R.id.btn_next);
        AppRun.idleUntil(() -> "验证码错误".equals(FishRun.toast()), 5000);
        assertEquals("验证码错误", FishRun.toast());
        AppRun.type(b, R.id.verification, AppRun.server().lastCode(tel));
        AppRun.click(b, R.id.btn_next);
        Activity real = AppRun.follow(bind);
        assertEquals(UI2PhoneRealAuthActivity.class, real.getClass());

        View r = FishRun.root(real);
        // An empty name is refused first and an empty id number next, so the name is checked
        // before the number.
        AppRun.click(r, R.id.tv_next);
        assertEquals("请输入身份证姓名！", FishRun.toast());
        AppRun.type(r, R.id.tv_name, "郑实名");
        AppRun.click(r, R.id.tv_next);
        assertEquals("请输入身份证号！", FishRun.toast());
        AppRun.type(r, R.id.tv_cardno, "440300199001011234");
        AppRun.click(r, R.id.tv_next);
        Activity sign = AppRun.follow(real);
        assertEquals(UI2PhoneX5WebActivity.class, sign.getClass());
        // The user record is found by telephone, and its realName and idCode must hold exactly
        // what was typed.
        Map<String, Object> me = AppRun.server().records("user").stream().filter(u -> tel.equals(u.get("telephone"))).findFirst().get();
        assertEquals("郑实名", me.get("realName"));
        assertEquals("440300199001011234", me.get("idCode"));
        // Logging in again with the same password must now open the signing web screen at once,
        // which shows the server kept the real-name data.
        assertEquals(UI2PhoneX5WebActivity.class, AppRun.relogin(tel, "pw" + tel.substring(7)).getClass());
    }
}
