package com.telvivo.lady.hengboshi.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-DIST-2: 门店列表 of the service centre lists the stores the server holds for the account. */
@RunWith(RobolectricTestRunner.class)
public class Ui3MineShopListFragmentTest {

    @Test
    public void storeListShowsTheServersStores() {
        String tel = "14140000109";
        AppRun.account(3, tel, UI3Run.PWD);
        AppRun.server().addRecord(tel, "market", Map.of("show_name", "十四街门店", "username", "钱十四", "telephone", "13900001409",
                "province", "广东省", "city", "深圳市", "district", "南山区", "role_type", 1));
        Activity home = UI3Run.home(tel, 5);
        Activity shops = Ui3Centre.open(home, "门店列表");
        assertEquals(Ui3MineShopListActivity.class, shops.getClass());
        List<String> shown = Ui3Centre.texts(shops);
        assertTrue(shown.toString(), shown.contains("十四街门店") && shown.contains("13900001409") && shown.contains("广东省深圳市南山区"));
    }
}
