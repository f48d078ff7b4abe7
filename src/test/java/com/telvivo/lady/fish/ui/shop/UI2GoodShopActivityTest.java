/*
 * Covers a teacher's Shops tab in two ways. First, opening a shop lists its four goods, and the
 * cart refuses to check out while empty and counts goods added through the buy dialog. Second, a
 * shop search pointed at an unreachable server reports the failure and stops the list's refresh
 * spinner. That second test swaps the global server address and always restores it in a finally
 * block.
 */
package com.telvivo.lady.fish.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F-SHOP-1: a teacher picks a shop on the Shops tab and browses its goods. */
@RunWith(RobolectricTestRunner.class)
public class UI2GoodShopActivityTest {

    @Test
    public void pickShopAndBrowseGoods() {
        // Starts with an empty cart so the empty-cart toast and the count of 2 below do not depend
        // on earlier tests.
        com.telvivo.lady.fish.model.bean.GoodShopData.clearAll();
        Activity home = FishRun.home("11000000011", "roleType=22");
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_two);
        FishRun.tapRow(root, 0, R.id.ll_main);
        Activity shop = AppRun.follow(home);
        assertEquals(UI2GoodShopActivity.class, shop.getClass());
        View sroot = FishRun.root(shop);
        // FishRun.rows is given 4, one for each good named on the next line.
        FishRun.rows(sroot, 4);
        assertTrue(AppRun.texts(sroot).containsAll(java.util.Arrays.asList("保湿面霜", "洁面乳", "口红", "维生素片")));
        AppRun.click(sroot, R.id.avg_drag);
        // Checkout with nothing in the cart is refused with a toast instead of opening the order
        // form.
        assertEquals("请先添加商品", FishRun.toast());
        FishRun.tapRow(sroot, 0, R.id.rl_good_buy);
        View pop = AppRun.latestDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(pop).contains("保湿面霜"));
        AppRun.click(pop, R.id.cart_item_plus);
        AppRun.click(pop, R.id.tv_sure);
        // The count reads 2 after one plus tap in the dialog followed by tv_sure.
        assertEquals("2", ((android.widget.TextView) sroot.findViewById(R.id.tv_cart_num)).getText().toString());
    }

    /** A shop search whose request fails on the network (its server unreachable): the failure is shown and the list's refresh ends. */
    @Test
    public void failedSearchEndsTheRefresh() {
        Activity home = FishRun.home("11000000012", "roleType=22");
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_two);
        // The tab's first load is let finish against the real server before the address is
        // changed, so only the search request fails.
        AppRun.settled();
        // The search box's parent is the search tab view that holds et_search, tv_search and the
        // refresh list.
        View tab = (View) root.findViewById(R.id.et_search).getParent();
        // From here, requests built on BASE_URL2 go to port 1 on the local host.
        com.telvivo.base.lib.F.BASE_URL2 = "http://127.0.0.1:1";
        try {
            AppRun.type(tab, R.id.et_search, "店");
            AppRun.click(tab, R.id.tv_search);
            AppRun.settled();
            // The failure toast names the address it could not reach; String.valueOf keeps a
            // missing toast from throwing before the assertion can report it.
            assertTrue(String.valueOf(FishRun.toast()), String.valueOf(FishRun.toast()).contains("127.0.0.1"));
            com.telvivo.base.lib.widget.RefreshRecyclerView list = tab.findViewById(R.id.rrv_refresh_recycleview);
            // The spinner must be off after the failure, not left running forever.
            assertFalse(list.getSwiperefreshlayout().isRefreshing());
        } finally {
            // Restores the configured server address even if an assertion failed, so later tests
            // use the normal server.
            com.telvivo.base.lib.F.applyServerSetting();
        }
    }
}
