/*
 * Opens 我的店铺 from the home's ShopCenter tab and checks its stock list against a stock change
 * seeded on the test server, then follows one row into its stock-change records. The other shop
 * tests reuse open to reach the shop list: it seeds the account, its name and a change of 6 units
 * of good 101, logs in, narrows the search to the tab's page and taps the entry.
 */
package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B-SHOP-7: 我的店铺 lists the stock the server holds for the account. */
@RunWith(RobolectricTestRunner.class)
public class MineShopActivityTest {

    /** The ShopCenter tab's page of the home. */
    static View shopCenter(Activity home) {
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_three);
        // Climbs from a view on this tab to the direct child of the ViewPager. Later searches then
        // stay on this page, because the home's tabs share view ids. It throws if the view is
        // absent.
        View v = home.findViewById(R.id.tv_month_info);
        while (!(v.getParent() instanceof androidx.viewpager.widget.ViewPager)) v = (View) v.getParent();
        return v;
    }

    static Activity open(String tel, String entry) {
        AppRun.account(1, tel, "pw123456");
        AppRun.server().setUserField(tel, "realName", "周敏");
        // This single change of num 6 is why the list reads 当前库存：6 and the records read +6.
        AppRun.server().addRecord(tel, "stock_change", java.util.Map.of("good_id", 101, "info_type", 1, "order_code", "SO202401019001",
                "num", 6, "create_time", 1700000000000L));
        Activity home = AppRun.home(tel, "pw123456");
        View page = shopCenter(home);
        // The entry shows only once the page has loaded, so the test waits for it before tapping.
        assertTrue(Taps.waitFor(page, entry));
        Taps.tap(page, entry);
        return AppRun.follow(home);
    }

    @Test
    public void stockList() {
        Activity shop = open("16062700001", "我的店铺");
        assertEquals(MineShopActivity.class, shop.getClass());
        View root = shop.getWindow().getDecorView();
        // The list loads asynchronously, so the row is polled for, and the failure message dumps
        // the screen's texts.
        assertTrue(AppRun.texts(root).toString(), MineOrderActivityTest.until(() -> MineOrderActivityTest.row(root, "保湿面霜") != null));
        View row = MineOrderActivityTest.row(root, "保湿面霜");
        // ￥79.00 is the unit price of 保湿面霜 that the delivery and exchange tests also build on.
        assertTrue(AppRun.texts(row).containsAll(java.util.Arrays.asList("当前库存：6", "￥79.00")));

        // the good's stock change records
        AppRun.click(row, R.id.tv_store_record);
        Activity records = AppRun.follow(shop);
        assertEquals(StoreRecordActivity.class, records.getClass());
        View r = records.getWindow().getDecorView();
        assertTrue(AppRun.texts(r).toString(), MineOrderActivityTest.until(() -> AppRun.findText(r, "订单编号：SO202401019001") != null));
        assertTrue(AppRun.texts(r).toString(), AppRun.texts(r).contains("+6"));
    }
}
