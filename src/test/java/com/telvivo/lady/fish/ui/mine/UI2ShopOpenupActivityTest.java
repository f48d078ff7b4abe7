/*
 * One Robolectric test of applying for a shop from the Mine tab's ll_shop row for a roleType 22
 * account. It submits too early twice to check the type toast and the address toast. It then picks
 * the 护肤 type, fills the text fields, picks a region for both the shop address and the goods
 * address, and submits. The fee screen must show ￥3000.00, and the server's shop records must hold
 * the new shop with its district.
 */
package com.telvivo.lady.fish.ui.mine;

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

/** F-RJ-1: Mine → develop a shop: pick the type, fill the form and both addresses, submit, go on to paying the fee. */
@RunWith(RobolectricTestRunner.class)
public class UI2ShopOpenupActivityTest {

    @Test
    public void applyForShop() {
        Activity home = FishRun.home("11000000111", "roleType=22");
        Activity open = FishRun.open(home, R.id.ll_shop);
        assertEquals(UI2ShopOpenupActivity.class, open.getClass());
        View o = FishRun.root(open);
        // Submitting the empty form checks that the shop type is asked for before any other field.
        AppRun.click(o, R.id.tv_submit);
        assertEquals("请选择门店类型", FishRun.toast());
        AppRun.click(o, R.id.ll_shop_type);
        // The type dialog may appear late, so the test waits for a dialog titled 门店类型 before
        // tapping an option in it.
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.texts(AppRun.latestDialog().getWindow().getDecorView()).contains("门店类型"), 5000);
        FishRun.tapText(AppRun.latestDialog().getWindow().getDecorView(), "护肤");
        AppRun.type(o, R.id.et_shopname, "福田美容店");
        AppRun.type(o, R.id.et_phone, "13900000111");
        AppRun.type(o, R.id.et_manname, "赵店长");
        AppRun.type(o, R.id.et_shop_addr, "福华路1号");
        AppRun.type(o, R.id.et_good_addr, "福华路1号");
        AppRun.click(o, R.id.tv_submit);
        // Typed street addresses alone are not enough: the region must also be picked before
        // submit goes on.
        assertEquals("请完善门店地址", FishRun.toast());
        // Each address opens its own region screen, and back returns to the form before the next
        // one is opened.
        Activity city = FishRun.open(open, R.id.ll_shop_addr);
        FishRun.pickRegion(city, "广东省", "深圳市", "福田区");
        FishRun.back(open, city);
        Activity city2 = FishRun.open(open, R.id.ll_good_addr);
        FishRun.pickRegion(city2, "广东省", "深圳市", "福田区");
        FishRun.back(open, city2);
        AppRun.click(o, R.id.tv_submit);
        Activity pay = AppRun.follow(open);
        assertEquals(UI2ShopPayMoneyActivity.class, pay.getClass());
        assertTrue(AppRun.texts(FishRun.root(pay)).toString(), AppRun.texts(FishRun.root(pay)).contains("￥3000.00")); // the fee the back office sets
        // district 福田区 on the stored record shows that the picked region reached the server.
        assertTrue(AppRun.server().records("shop").stream().anyMatch(r -> "福田美容店".equals(r.get("shop_name")) && "福田区".equals(r.get("district"))));
    }
}
