/*
 * Checks the WeChat login button: after the launcher's protocol dialog is accepted, tapping WeChat
 * before ticking chkb shows the agreement toast. Once chkb is ticked, the attempt ends in the 授权失败
 * toast, and the login screen stays open.
 */
package com.telvivo.lady.beauty.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** S-LOGIN-2: WeChat login asks for the agreement first; with WeChat sign-in unavailable the app says the authorization failed. */
@RunWith(RobolectricTestRunner.class)
public class LoginLoginFragmentTest {

    @Test
    public void wechatLogin() {
        MainActivity main = AppRun.launch();
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        Activity login = AppRun.follow(main);
        View root = login.getWindow().getDecorView();
        AppRun.click(root, R.id.img_wx_login);
        assertEquals("请先阅读并同意《用户协议》《隐私政策》", ShadowToast.getTextOfLatestToast());
        AppRun.click(root, R.id.chkb);
        AppRun.click(root, R.id.img_wx_login);
        // The failure toast arrives after the sign-in attempt returns, so the test polls for up to
        // 3000 ms.
        assertTrue(AppRun.idleUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(!login.isFinishing());
    }
}
