/*
 * Drives a verified account from the Mine tab into the real-name screen and checks that it shows
 * the success texts without the submit button. FishRun handles log-in, opening screens and finding
 * roots, while AppRun handles clicks, waits and reading on-screen texts.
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

/** F-PAY-4 (verified part): Mine › 实名认证 of an account the server holds as verified shows the verification result. */
@RunWith(RobolectricTestRunner.class)
public class UI2SafetyAuthOverActivityTest {

    @Test
    public void verifiedAccountSeesResult() {
        // The key=value strings are account fields handed to FishRun.home; openStatus=4 with a
        // real name gives the server-side verified state this screen reports.
        Activity home = FishRun.home("13670000081", "realName=冯实名", "openStatus=4");
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_four);
        // Waiting up to 5000 ms for 已认证 on the tab means the account state has loaded before
        // ll_smrz is tapped, so the right screen opens.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(root).contains("已认证"), 5000));
        Activity over = FishRun.open(home, R.id.ll_smrz);
        assertEquals(UI2SafetyAuthOverActivity.class, over.getClass());
        View o = FishRun.root(over);
        assertTrue(AppRun.texts(o).containsAll(java.util.List.of("实名认证成功", "恭喜你，已通过实名认证")));
        // A verified account has nothing left to submit, so tv_sure_auth must be GONE, not merely
        // invisible.
        assertEquals(View.GONE, o.findViewById(R.id.tv_sure_auth).getVisibility());
    }
}
