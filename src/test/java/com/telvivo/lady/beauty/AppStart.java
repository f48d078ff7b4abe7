package com.telvivo.lady.beauty;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: runs the app from its launcher under Robolectric against the
 * stand-in server and prints what each screen shows (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Activity main = AppRun.launch();
        System.out.println("screen: " + AppRun.screen(main));
        Dialog protocol = AppRun.latestDialog();
        if (protocol != null && protocol.isShowing()) {
            System.out.println("screen: " + AppRun.screen(protocol) + "  -> tap ok_btn (agree)");
            AppRun.click(protocol.getWindow().getDecorView(), R.id.ok_btn);
        }
        Activity next = AppRun.follow(main);
        System.out.println("screen: " + (next == null ? "(no next screen)" : AppRun.screen(next)));
    }
}
