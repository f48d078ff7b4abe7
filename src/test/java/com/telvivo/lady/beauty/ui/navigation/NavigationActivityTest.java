/*
 * Logs in a seeded account, waits for the home screen to render the server's goods, then taps the
 * buy button on one good's row. It checks both the confirmation toast and that the server's cart
 * table holds a record owned by that user for good 101. find walks the visible view tree
 * depth-first for an exact text, and userId maps a telephone to its user record's id.
 */
package com.telvivo.lady.beauty.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-NAV-1: the UI 1 home shows the server's index (categories with their goods) and adds a good to the cart. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Test
    public void homeShowsIndexGoodsAndAddsToCart() {
        AppRun.account(1, "15500000001", "secret1");
        Activity home = AppRun.home("15500000001", "secret1");
        assertEquals(NavigationActivity.class, home.getClass());
        View root = home.getWindow().getDecorView();
        // idleUntil polls for up to 5000 ms; the index arrives asynchronously, so looking it up at
        // once would see an empty list.
        assertTrue(AppRun.idleUntil(() -> find(root, "保湿面霜") != null, 5000));
        assertTrue(AppRun.texts(root).contains("洁面乳"));
        // Diagnostic output only: prints the latest dialog's screen, if one is shown, and asserts
        // nothing.
        System.out.println("DIALOG " + (AppRun.latestDialog() == null ? null : AppRun.screen(AppRun.latestDialog())));

        // Going through the text's parent ties the click to that good's own row rather than to the
        // first rl_good_buy in the window.
        View item = (View) find(root, "保湿面霜").getParent();
        item.findViewById(R.id.rl_good_buy).performClick();
        assertTrue(AppRun.idleUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Object me = userId("15500000001");
        boolean inCart = false;
        // The |= keeps one match true across the rest of the loop; goodId is compared as a string,
        // so a numeric 101 also matches.
        for (Map<String, Object> c : AppRun.server().records("cart"))
            inCart |= me.equals(c.get("_owner")) && "101".equals(String.valueOf(c.get("goodId")));
        assertTrue(inCart);
    }

    static Object userId(String tel) {
        for (Map<String, Object> u : AppRun.server().records("user"))
            if (tel.equals(u.get("telephone"))) return u.get("id");
        return null;
    }

    static TextView find(View v, String text) {
        // Skips INVISIBLE and GONE views along with their whole subtree, so hidden copies of a
        // text never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so a styled CharSequence still matches the plain
        // String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The first match in depth-first child order wins.
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }
}
