package com.telvivo.lady.fish.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.ui.team.UI2UserMoneyDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F-RJ-2: Mine → my shops lists the server's shops; a shop's history opens its money data. */
@RunWith(RobolectricTestRunner.class)
public class UI2ShopListActivityTest {

    @Test
    public void listShopsAndOpenMoneyData() {
        Activity home = FishRun.home("11000000121", "roleType=44");
        Activity list = FishRun.open(home, R.id.ll_shop_addr);
        assertEquals(UI2ShopListActivity.class, list.getClass());
        View l = FishRun.root(list);
        FishRun.rows(l, 1);
        assertTrue(AppRun.texts(l).toString(), AppRun.texts(l).containsAll(java.util.Arrays.asList("南山美容店", "13900000301")));
        FishRun.tapRow(l, 0, R.id.ll_show_history);
        assertEquals(UI2UserMoneyDataActivity.class, AppRun.follow(list).getClass());
    }
}
