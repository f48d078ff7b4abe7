/*
 * Tests the warehouse reached from Mine's ll_warehouse on role-2 accounts. The first test seeds
 * one stock record for the phone. It expects the record's name and count on the warehouse screen
 * and the name under 我的店铺 of the merchant centre. The second test reuses
 * MineShopDeliverActivityTest.edits on the deliver screen. It then opens the exchange dialog and
 * waits for its series names. 确定 must open the transfer screen with key_type "11", which lists a
 * seeded good.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.ui.shop.MineShopDeliverActivityTest;
import com.telvivo.lady.beauty.ui.shop.MineShopDeliverTransferActivity;
import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-SHOP-7: Mine 仓库 (and 我的店铺 of the merchant centre) lists the stock the server holds for the account. */
@RunWith(RobolectricTestRunner.class)
public class Ui3MineShopFragmentTest {

    @Test
    public void warehouseListsTheStock() {
        String tel = "14140000104";
        AppRun.account(3, tel, UI3Run.PWD);
        // good_num and num are both 4, which the screen shows as 当前库存：4.
        AppRun.server().addRecord(tel, "stock", Map.of("good_id", 102, "good_name", "洁面乳十四", "good_num", 4, "num", 4,
                "proxy_price", 45, "good_price", 59, "score_price", "0"));
        Activity home = UI3Run.home(tel, 2);

        Activity shop = UI3Run.open(home, R.id.ll_warehouse);
        assertEquals(Ui3MineShopActivity.class, shop.getClass());
        List<String> shown = Ui3Centre.texts(shop);
        assertTrue(shown.toString(), shown.contains("洁面乳十四") && shown.contains("当前库存：4"));

        Activity centre = Ui3Centre.open(home, "我的店铺");
        assertTrue(Ui3Centre.texts(centre).contains("洁面乳十四"));
    }

    /** 仓库 › 提货 › 编辑: edit mode and back; 仓库 › 换货 lists the seeded series, 确定 opens the exchange of the first. */
    @Test
    public void deliverEditsAndExchangeListsTheSeries() {
        Activity shop = UI3Run.open(UI3Run.home("14140000110", 2), R.id.ll_warehouse);
        Activity deliver = UI3Run.open(shop, R.id.btn_add);
        assertEquals(UI3MineShopDeliverActivity.class, deliver.getClass());
        MineShopDeliverActivityTest.edits(UI3Run.root(deliver));

        UI3Run.root(shop).findViewById(R.id.btn_huan).performClick();
        View series = AppRun.latestDialog().getWindow().getDecorView();
        // The series load after the dialog opens, so the test waits for the first name before
        // reading the others.
        assertTrue(Taps.waitFor(series, "护肤系列"));
        assertTrue(AppRun.texts(series).containsAll(List.of("彩妆系列", "健康系列")));
        Activity transfer = UI3Run.open(shop, series.findViewById(R.id.btn_sure));
        assertEquals(MineShopDeliverTransferActivity.class, transfer.getClass());
        assertEquals("11", transfer.getIntent().getStringExtra("key_type"));
        assertTrue(Taps.waitFor(UI3Run.root(transfer), "保湿面霜"));
    }
}
