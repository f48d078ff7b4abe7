/*
 * Robolectric tests that tap the protocol link on the launcher and on the login screen, catch the
 * intents those taps start, and build AgentWebX5Activity from them to check which page its
 * X5WebView loads. The launcher test takes both intents from MainActivity's started-activity
 * queue. The login test takes them one at a time with AppRun.follow. The recursive find helper
 * locates the web view in each page's view tree.
 */
package com.telvivo.lady.beauty.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.widget.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** S-START-3: the launcher's and the login screen's protocol links open the user agreement (bundled page) and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class AgentWebX5ActivityTest {

    @Test
    public void launcherLinkOpensAgreementAndPrivacy() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.click(main.getWindow().getDecorView(), R.id.tv_protocol);
        // both start at once, the privacy policy last (on top)
        Intent privacy = shadowOf(main).getNextStartedActivity();
        // The titles asserted below depend on the order of these two pops, so swapping the pops
        // also swaps the expected titles.
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals("用户协议", user.getStringExtra("title"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // setup() takes the page through create, start and resume, so the web view has been handed
        // its URL before getUrl is read.
        Activity page = Robolectric.buildActivity(AgentWebX5Activity.class, user).setup().get();
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains("用户协议"));
        X5WebView web = find(page.getWindow().getDecorView());
        assertNotNull(web);
        // The agreement loads from a page bundled in the app's assets, not from the network.
        assertEquals("file:///android_asset/submitRule.html", web.getUrl());
        // Opening the asset through the page's own AssetManager proves the file ships with the
        // app, and try-with-resources closes the stream.
        try (InputStream in = page.getAssets().open("submitRule.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
        Activity policy = Robolectric.buildActivity(AgentWebX5Activity.class, privacy).setup().get();
        // The privacy page must load exactly the URL passed in the intent's "url" extra.
        assertEquals(privacy.getStringExtra("url"), find(policy.getWindow().getDecorView()).getUrl());
    }

    @Test
    public void loginLinkOpensAgreement() {
        MainActivity main = AppRun.launch();
        // On first start the protocol dialog comes up, and only agreeing to it leads to the login
        // screen.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        Activity login = AppRun.follow(main);
        AppRun.click(login.getWindow().getDecorView(), R.id.tv_protocol);
        assertEquals("隐私政策", AppRun.follow(login).getIntent().getStringExtra("title"));
        // The second follow returns the agreement, the intent started before the privacy policy.
        Activity page = AppRun.follow(login);
        assertEquals(AgentWebX5Activity.class, page.getClass());
        assertEquals("file:///android_asset/submitRule.html", find(page.getWindow().getDecorView()).getUrl());
    }

    /**
     * Depth-first search that returns the first X5WebView it meets, or null when the tree holds
     * none.
     */
    private static X5WebView find(View v) {
        if (v instanceof X5WebView) return (X5WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            X5WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
