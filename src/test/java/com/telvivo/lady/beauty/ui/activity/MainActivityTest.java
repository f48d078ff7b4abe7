/*
 * Robolectric tests of the first-start protocol dialog. Each one launches MainActivity through
 * AppRun, taps a button in the latest dialog, and checks the agreement flag in AccountUtil and
 * what the launcher does next.
 */
package com.telvivo.lady.beauty.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.login.LoginModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S-START-1: the first start asks for the protocol, then checks the version and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void agreeingOpensTheLoginScreen() {
        MainActivity main = AppRun.launch();
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        // The agreement is saved before the next screen is followed.
        assertTrue(AccountUtil.getInstance().isProtocolAgree());
        Activity next = AppRun.follow(main);
        assertEquals(LoginModuleActivity.class, next.getClass());
    }

    @Test
    public void refusingClosesTheApp() {
        MainActivity main = AppRun.launch();
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.cancel_btn);
        assertTrue(main.isFinishing());
        assertTrue(!AccountUtil.getInstance().isProtocolAgree());
        // Refusing only finishes the launcher, so the started-activity queue stays empty and
        // returns null.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
