/*
 * Drives the verification ladder end to end on one account that starts with openStatus 0 and a
 * blank name and ID. The steps run in order: SMS code, then real name, then the web contract page.
 * Each step's screen is opened by the previous step's button, and the server's user record is
 * checked after the step that should change it. The last step hands the loaded contract URL,
 * mapped through AppRun.signOn, to the web client and expects Mine to show 已认证 afterwards.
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

/**
 * H-PAY-3: Mine 认证中心 walks the Allinpay ladder: bind the phone with the server's SMS code (a wrong code
 * is refused), then real name, then the contract web page; signed there, Mine shows 已认证.
 */
@RunWith(RobolectricTestRunner.class)
public class UI3PayPhoneBindingFragmentTest {

    @Test
    public void bindPhoneThenRealNameThenSignPage() {
        String tel = "14240000701";
        Activity home = UI3Run.home(tel, java.util.Map.of("openStatus", 0, "realName", "", "idCode", ""));
        Activity bind = UI3Run.fromMine(home, R.id.ll_smrz);
        assertEquals(UI3PayPhoneBindingActivity.class, bind.getClass());
        View root = UI3Run.root(bind);
        // The server issues the code when the binding screen opens, so it can be read here before
        // anything is typed; null would mean no code was sent.
        String code = AppRun.server().lastCode(tel);
        assertTrue(code != null);

        AppRun.click(root, R.id.btn_next);
        assertEquals("验证码不能为空", UI3Run.toast());
        // Picks a code sure to differ from the real one: 000000, unless that is the real code, in
        // which case 111111.
        AppRun.type(root, R.id.verification, "000000".equals(code) ? "111111" : "000000");
        AppRun.click(root, R.id.btn_next);
        // The refusal arrives asynchronously, so the toast is polled; the check after it confirms
        // that openStatus stayed 0 and nothing was bound.
        assertTrue(UI3Run.until(() -> "验证码错误".equals(UI3Run.toast())));
        assertEquals("0", String.valueOf(UI3Run.user(tel).getOrDefault("openStatus", "0")));

        AppRun.type(root, R.id.verification, code);
        Activity real = UI3Run.open(bind, R.id.btn_next);
        assertEquals(UI3PhoneRealAuthActivity.class, real.getClass());
        // A correct code moves the server's openStatus to 2 by the time the real-name screen is
        // open.
        assertEquals("2", String.valueOf(UI3Run.user(tel).get("openStatus")));

        View r2 = UI3Run.root(real);
        AppRun.click(r2, R.id.tv_next);
        assertEquals("请输入身份证姓名！", UI3Run.toast());
        AppRun.type(r2, R.id.tv_name, "张三");
        AppRun.type(r2, R.id.tv_cardno, "110101199001011234");
        Activity web = UI3Run.open(real, R.id.tv_next);
        assertEquals(UI3PhoneX5WebActivity.class, web.getClass());
        assertEquals("张三", UI3Run.user(tel).get("realName"));
        assertEquals("110101199001011234", UI3Run.user(tel).get("idCode"));

        com.telvivo.lady.beauty.widget.X5WebView x5 = web.findViewById(R.id.webView);
        android.webkit.WebView page = (android.webkit.WebView) x5.getView();
        // The contract page loads asynchronously, so the test waits for a loaded URL before using
        // it.
        assertTrue(UI3Run.until(() -> org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl() != null));
        // Stands in for the signing page's redirect by calling the client's override directly; the
        // web screen must finish in response.
        x5.getWebViewClient().shouldOverrideUrlLoading(x5, AppRun.signOn(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl()));
        assertTrue(web.isFinishing());
        AppRun.backTo(home);
        // Mine refreshes after the return, so the test polls; on failure the message lists Mine's
        // current texts.
        assertTrue(AppRun.texts(UI3Run.mine(home)).toString(), UI3Run.until(() -> AppRun.texts(UI3Run.mine(home)).contains("已认证")));
    }
}
