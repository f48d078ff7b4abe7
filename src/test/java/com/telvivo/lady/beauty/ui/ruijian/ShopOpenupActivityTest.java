/*
 * One Robolectric test of the shop-development form, opened for an agent with roleType 5.1 through
 * MineTeamActivityTest.shopCenterEntry. It submits the empty form to see the type prompt, opens
 * the type dialog that the server fills, picks 彩妆, and submits again. The second submit shows that
 * the shop is now the missing field.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.team.MineTeamActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** B-RJ-1: a regional agent (roleType 5.1) opens "develop a shop"; the form asks for the type first, offering the server's types, then the shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShopOpenupActivityTest {

    @Test
    public void submitAsksForTheTypeThenTheShop() {
        Activity a = MineTeamActivityTest.shopCenterEntry("18800000031", 5.1, "开发蕊匠");
        assertEquals(ShopOpenupActivity.class, a.getClass());
        View root = a.getWindow().getDecorView();
        // With nothing chosen, the first check on submit reports the type as missing.
        AppRun.click(root, R.id.tv_submit);
        assertEquals("请选择门店类型", ShadowToast.getTextOfLatestToast());

        AppRun.click(root, R.id.ll_shop_type);
        // The types come from the server, so the wait lasts until a dialog shows its 门店类型 title.
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.findText(AppRun.latestDialog().getWindow().getDecorView(), "门店类型") != null, 5000);
        Dialog types = AppRun.latestDialog();
        assertTrue(AppRun.screen(types), AppRun.texts(types.getWindow().getDecorView()).containsAll(java.util.List.of("门店类型", "护肤", "彩妆")));
        AppRun.clickText(types.getWindow().getDecorView(), "彩妆");
        assertEquals("彩妆", ((android.widget.TextView) root.findViewById(R.id.tv_shop_type)).getText().toString());

        // With the type set, the check moves on to the shop, so the rule order is type first, then
        // shop.
        AppRun.click(root, R.id.tv_submit);
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
    }
}
