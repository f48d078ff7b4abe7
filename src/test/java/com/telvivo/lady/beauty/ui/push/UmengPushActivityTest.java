package com.telvivo.lady.beauty.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.ui.shop.MineOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * S-PUSH-1: a tapped push notification lands on the page it names. The Umeng SDK hands the
 * notification's body to UmengMiuiActivity.onMessage (as it does after parsing a vendor channel's intent).
 */
@RunWith(RobolectricTestRunner.class)
public class UmengPushActivityTest {
    private static final String BODY = "{\"display_type\":\"notification\",\"msg_id\":\"m5\",\"extra\":"
            + "{\"infoType\":\"5\",\"secondType\":\"51\",\"infoId\":\"7705\",\"infoUrl\":\"\"}}";

    private static Activity click() {
        UmengMiuiActivity relay = Robolectric.buildActivity(UmengMiuiActivity.class, new Intent()).create().get();
        relay.onMessage(new Intent().putExtra("body", BODY));
        assertTrue(relay.isFinishing());
        Intent next = shadowOf(relay).getNextStartedActivity();
        assertEquals(UmengPushActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7705", next.getStringExtra("infoId"));
        return Robolectric.buildActivity(UmengPushActivity.class, next).create().get();
    }

    @Test
    public void loggedInOpensTheOrder() {
        AppRun.account(1, "50500000001", "abc123");
        AppRun.home("50500000001", "abc123");
        Activity push = click();
        assertTrue(push.isFinishing());
        Intent page = shadowOf(push).getNextStartedActivity();
        assertEquals(MineOrderDetailActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("7705"));
    }

    /** A push with no extra (nothing to open): the relay closes without opening a page. */
    @Test
    public void pushWithoutExtraOnlyCloses() {
        AppRun.account(1, "50500000002", "abc123");
        AppRun.home("50500000002", "abc123");
        UmengMiuiActivity relay = Robolectric.buildActivity(UmengMiuiActivity.class, new Intent()).create().get();
        relay.onMessage(new Intent().putExtra("body", "{\"display_type\":\"notification\",\"msg_id\":\"m6\"}"));
        assertTrue(relay.isFinishing());
        assertNull(shadowOf(relay).getNextStartedActivity());
    }

    @Test
    public void loggedOutAsksToLogIn() {
        AppRun.launch();
        Activity push = click();
        assertTrue(push.isFinishing());
        // no page: the logout event sends the app to its login screen
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals("com.telvivo.lady.beauty.action.logout", next.getAction());
        assertNull(shadowOf(push).getNextStartedActivity());
    }
}
