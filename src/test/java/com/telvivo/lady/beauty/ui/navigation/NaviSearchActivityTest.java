/*
 * Logs in a fresh account, opens the Goods tab and waits for the server's categories and goods,
 * then taps search, types 口红 and fires the keyboard's search action to list matching goods. The
 * qualifier gives a 4000dp-tall screen so the lists lay out more rows without scrolling. fragment
 * finds the tab's fragment by type anywhere in the nested fragment managers.
 */
package com.telvivo.lady.beauty.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** B-SHOP-1: the Goods tab shows the server's categories with their goods, and a keyword search lists the server's goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class NaviSearchActivityTest {

    @Test
    public void goodsTabShowsCategoriesAndSearchFindsGoods() {
        AppRun.account(1, "15500000041", "secret1");
        Activity home = AppRun.home("15500000041", "secret1");
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_two);
        // Texts are read from the tab's own view, not the whole window, because other tabs'
        // fragments share the window.
        View tab = fragment(((FragmentActivity) home).getSupportFragmentManager(), NaviTabTwoFragment.class).getView();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab).contains("保湿面霜"), 5000));
        List<String> shown = AppRun.texts(tab);
        assertTrue(shown.containsAll(List.of("护肤", "彩妆", "健康")));

        AppRun.click(tab, R.id.tv_search);
        Activity search = AppRun.follow(home);
        assertEquals(NaviSearchActivity.class, search.getClass());
        View root = search.getWindow().getDecorView();
        EditText box = root.findViewById(R.id.set_titlebar_name);
        box.setText("口红");
        // onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key, which
        // starts the search here.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits up to 10 s for the price ￥129 from the server's answer before checking that the
        // keyword text is shown.
        assertTrue(AppRun.waitText(root, "￥129", 10000));
        assertTrue(AppRun.texts(root).contains("口红"));
    }

    /**
     * Searches depth-first through each manager's fragments and their child managers, returning
     * the first fragment of the type, or null if none is added.
     */
    static Fragment fragment(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            Fragment in = fragment(f.getChildFragmentManager(), type);
            if (in != null) return in;
        }
        return null;
    }
}
