/*
 * Tests the first home tab under Robolectric: it lists the server's goods, grouped into sections
 * under ll_add_view, and its buy buttons either add to the server cart or refuse by role. rowOf
 * finds a good's row index by name and fails with the listed names when the good is absent, so a
 * row is never looked up at index -1. The two refusal tests check both the toast and that the
 * account's server cart stays empty.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;
import com.telvivo.lady.hengboshi.ui.grade.UI3MineClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-NAV-1: the UI 3 home tab lists the server's goods and adds one to the cart. */
@RunWith(RobolectricTestRunner.class)
public class Ui3NaviTabOneFragmentTest {

    private static int rowOf(RecyclerView rv, String name) {
        List<String> names = UI3Run.column(rv, R.id.tv_name);
        assertTrue(names.toString(), names.contains(name));
        return names.indexOf(name);
    }

    @Test
    public void homeListsGoodsAndAddsToCart() {
        Activity home = UI3Run.home("13130010001");
        RecyclerView goods = UI3Run.homeGoods(home);
        assertNotNull(goods);
        int row = rowOf(goods, "保湿面霜");
        UI3Run.row(goods, row).findViewById(R.id.rl_good_buy).performClick();
        assertTrue(UI3Run.until(() -> "已加入购物车".equals(UI3Run.toast())));
        // owned reads this account's cart records on the server; exactly one record means one
        // click added one good.
        List<Map<String, Object>> cart = UI3Run.owned("cart", "13130010001");
        assertEquals(1, cart.size());
        assertEquals("101", String.valueOf(cart.get(0).get("goodId")));
    }

    /** H-NAV-1: each goods type of the index shows its own goods in its section, and one bought there goes to the cart. */
    @Test
    public void sectionsShowTheirTypesGoods() {
        Activity home = UI3Run.home("13130010004");
        ViewGroup sections = UI3Run.root(home).findViewById(R.id.ll_add_view);
        // The index holds two goods types, so there are two section views.
        assertEquals(2, sections.getChildCount());
        RecyclerView skin = sections.getChildAt(0).findViewById(R.id.fixview_recyclerview_good);
        RecyclerView makeup = sections.getChildAt(1).findViewById(R.id.fixview_recyclerview_good);
        assertNotNull(skin.getAdapter());
        // The first section lists 保湿面霜 and then 洁面乳, and the second only 口红, so goods are not
        // mixed across sections.
        assertEquals(List.of("保湿面霜", "洁面乳"), UI3Run.column(skin, R.id.tv_name));
        assertEquals(List.of("口红"), UI3Run.column(makeup, R.id.tv_name));
        UI3Run.row(makeup, 0).findViewById(R.id.rl_good_buy).performClick();
        assertTrue(UI3Run.until(() -> "已加入购物车".equals(UI3Run.toast())));
        List<Map<String, Object>> cart = UI3Run.owned("cart", "13130010004");
        assertEquals(1, cart.size());
        // 口红 is good 103, not the 101 of the first test, which shows the click came from the
        // second section's row.
        assertEquals("103", String.valueOf(cart.get(0).get("goodId")));
    }

    /** H-NAV-1 rules: a service-centre user (role 5) may not buy; a role -1 user with shop status 203 is sent to upgrade. */
    @Test
    public void rolesThatMayNotBuy() {
        // The account is given role 5.
        Activity home = UI3Run.home("13130010002", 5);
        RecyclerView goods = UI3Run.homeGoods(home);
        UI3Run.row(goods, rowOf(goods, "保湿面霜")).findViewById(R.id.rl_good_buy).performClick();
        // settle rather than until: the toast is read once, after pending work has run.
        UI3Run.settle();
        assertEquals("当前身份不能购买商品", UI3Run.toast());
        assertTrue(UI3Run.owned("cart", "13130010002").isEmpty());
    }

    @Test
    public void shopStatus203MustUpgradeFirst() {
        Activity home = UI3Run.home("13130010003", Map.of("roleType", -1, "shopStatus", 203));
        RecyclerView goods = UI3Run.homeGoods(home);
        // open clicks the buy button and returns the activity it started, here the upgrade screen.
        Activity next = UI3Run.open(home, UI3Run.row(goods, rowOf(goods, "保湿面霜")).findViewById(R.id.rl_good_buy));
        assertEquals("购买商品需先升级成代理", UI3Run.toast());
        assertEquals(UI3MineClassActivity.class, next.getClass());
        // The refused buy writes no cart record.
        assertTrue(UI3Run.owned("cart", "13130010003").isEmpty());
    }
}
