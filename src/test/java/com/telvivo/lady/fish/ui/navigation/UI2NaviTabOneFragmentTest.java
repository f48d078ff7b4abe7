/*
 * Robolectric tests of the four-tab home after login, checking which bottom tabs show for each
 * role. A member account, with no roleType, sees only rb_one and rb_four, and its message icon
 * opens the notice list. roleType 11 shows rb_three but not rb_two. roleType 44 shows both rb_two
 * and rb_three.
 */
package com.telvivo.lady.fish.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.base.lib.model.RoleTypeRuiData;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.ui.message.UI2NoticeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F-NAV-1: a UI 2 account logs in to the four-tab home; the home tab loads the index; the tab set follows the role. */
@RunWith(RobolectricTestRunner.class)
public class UI2NaviTabOneFragmentTest {

    @Test
    public void memberHomeShowsHomeAndMineOnly() {
        Activity home = FishRun.home("11000000001");
        View root = FishRun.root(home);
        // Role names are loaded after the home screen opens. Waiting until role 0 is named 会员
        // makes sure the role data is in before tab visibility is read.
        assertTrue(AppRun.idleUntil(() -> "会员".equals(RoleTypeRuiData.getRoleName(0)), 5000));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rb_one).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rb_two).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rb_three).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rb_four).getVisibility());
        AppRun.click(root, R.id.img_msg);
        // The message icon opens the notice list straight from the home tab.
        assertEquals(UI2NoticeListActivity.class, AppRun.follow(home).getClass());
    }

    @Test
    public void shopHasOrdersTab() {
        // A shop account sees the orders tab, rb_three, but not rb_two.
        View shop = FishRun.root(FishRun.home("11000000002", "roleType=11"));
        assertEquals(View.GONE, shop.findViewById(R.id.rb_two).getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.rb_three).getVisibility());
    }

    @Test
    public void areaManagerHasAllTabs() {
        // roleType 44 adds rb_two on top of the shop's rb_three.
        View area = FishRun.root(FishRun.home("11000000003", "roleType=44"));
        assertEquals(View.VISIBLE, area.findViewById(R.id.rb_two).getVisibility());
        assertEquals(View.VISIBLE, area.findViewById(R.id.rb_three).getVisibility());
    }
}
