/*
 * Robolectric tests of order details, reached from the Orders tab and from placing an order at a
 * shop. The first test seeds an order and its logistics record for a roleType 22 account, then
 * walks from the order row to its detail, its package and its logistics. It then scrolls the lists
 * to their end to open an order the server already holds, and checks that order's shop, contact,
 * address and total. The second test reuses the order form from the shop order-create test, sets a
 * goods price of 80 and a received amount of 70, submits and confirms. It then checks the detail
 * that opens once the QR screen is destroyed.
 */
package com.telvivo.lady.fish.ui.order;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * F-ORDER-2: an order of the Orders tab opens its detail, then its package and the package's logistics, as the server holds them; an
 * order the server starts with shows its shop; an order a teacher makes at a shop shows, once its QR screen is left, its shop, its
 * teacher and its amounts.
 */
@RunWith(RobolectricTestRunner.class)
public class UI2OrderDetailFragmentTest {

    @Test
    public void detailPackageAndLogistics() {
        String tel = "12000000201";
        // The password follows the shared pattern, pw0201 for this phone.
        AppRun.account(2, tel, "pw" + tel.substring(7));
        Map<String, Object> o = new HashMap<>();
        // The order code is set under both key spellings, and the logistics record below uses
        // orderCode.
        o.put("order_code", "SO12020001");
        o.put("orderCode", "SO12020001");
        o.put("sendType", 1);
        o.put("receivingUsername", "李收货");
        o.put("receivingTelephone", "13900000000");
        o.put("receivingProvince", "广东省");
        o.put("receivingCity", "深圳市");
        o.put("receivingDistrict", "福田区");
        o.put("receivingAddressDetail", "一路1号");
        o.put("goodList", new java.util.ArrayList<>());
        // addRecord returns the new order's id, which the logistics record carries as its own id.
        long id = AppRun.server().addRecord(tel, "order", o);
        Map<String, Object> way = new HashMap<>();
        way.put("id", id);
        way.put("orderCode", "SO12020001");
        way.put("company", "顺丰速运");
        way.put("status", 3);
        AppRun.server().addRecord(tel, "way", way);

        Activity home = FishRun.home(tel, "roleType=22");
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_three);
        // The Orders tab must have rows before the seeded order's text is looked for.
        FishRun.rows(root, 1);
        assertTrue(AppRun.screen(home), AppRun.waitText(root, "订单号：SO12020001", 5000));
        // The match is a text view inside the row. The loop below climbs its parents until one
        // holds ll_order_all, the block that opens the detail.
        View row = AppRun.findText(root, "订单号：SO12020001");
        while (row.findViewById(R.id.ll_order_all) == null) row = (View) row.getParent();
        AppRun.click(row, R.id.ll_order_all);
        Activity detail = AppRun.follow(home);
        assertEquals(UI2OrderDetailActivity.class, detail.getClass());
        View d = FishRun.root(detail);
        assertTrue(AppRun.screen(detail), AppRun.waitText(d, "李收货", 5000));
        // The address shows as province, city, district and detail joined with no separator.
        assertTrue(AppRun.screen(detail), AppRun.texts(d).contains("广东省深圳市福田区一路1号"));

        AppRun.click(d, R.id.ll_order_group_more);
        Activity pack = AppRun.follow(detail);
        assertEquals(UI2OrderPackageDetailActivity.class, pack.getClass());
        View p = FishRun.root(pack);
        // The package screen's requests must finish before its texts and its logistics block are
        // read.
        AppRun.settled();
        assertTrue(AppRun.screen(pack), AppRun.texts(p).contains("广东省深圳市福田区一路1号"));
        // the logistics detail has come: its block shows
        assertEquals(View.VISIBLE, p.findViewById(R.id.rl_wuliu).getVisibility());
        AppRun.click(p, R.id.rl_wuliu_package);
        Activity wayScreen = AppRun.follow(pack);
        assertEquals(UI2WayDetailActivity.class, wayScreen.getClass());
        View w = FishRun.root(wayScreen);
        // The way screen shows the order code and the company from the seeded logistics record.
        assertTrue(AppRun.screen(wayScreen), AppRun.texts(w).contains("订单号：SO12020001"));
        assertTrue(AppRun.screen(wayScreen), AppRun.texts(w).contains("快递公司：顺丰速运"));

        // an order the server starts with (status 2: on the 待结算 page, after this account's own) shows the shop it was placed for
        for (androidx.recyclerview.widget.RecyclerView orders : FishRun.lists(root))
            if (orders.getAdapter() != null && orders.getAdapter().getItemCount() > 0) orders.scrollToPosition(orders.getAdapter().getItemCount() - 1);
        // The wait gives the scrolled list time to bind the row holding SO202401010001.
        assertTrue(AppRun.screen(home), AppRun.waitText(root, "订单号：SO202401010001", 5000));
        View seedRow = AppRun.findText(root, "订单号：SO202401010001");
        while (seedRow.findViewById(R.id.ll_order_all) == null) seedRow = (View) seedRow.getParent();
        AppRun.click(seedRow, R.id.ll_order_all);
        Activity seedDetail = AppRun.follow(home);
        View s = FishRun.root(seedDetail);
        assertTrue(AppRun.screen(seedDetail), AppRun.waitText(s, "订单号：SO202401010001", 5000));
        // None of these values are seeded by this test, so they come from the server's own order.
        assertTrue(AppRun.screen(seedDetail), AppRun.texts(s).containsAll(java.util.List.of("南山美容店", "王店长", "13900000301", "广东省深圳市南山区科技园1号")));
        // indexOfSubList checks that ¥158.00 comes right after the 订单总额： label, not just anywhere
        // on the screen.
        assertTrue(AppRun.screen(seedDetail), java.util.Collections.indexOfSubList(AppRun.texts(s), List.of("订单总额：", "¥158.00")) >= 0);
    }

    @Test
    public void anOrderMadeAtAShopShowsItsShopAndAmounts() {
        String tel = "12000000202";
        // orderForm is the shop order-create test's helper, which returns the order form for this
        // phone.
        Activity create = com.telvivo.lady.fish.ui.shop.UI2GoodOrderCreateActivityTest.orderForm(tel);
        View c = FishRun.root(create);
        AppRun.type(c, R.id.et_name_visit, "陈女士");
        // The first goods row's price dialog takes 80 as the goods price.
        AppRun.click(((android.view.ViewGroup) c.findViewById(R.id.ll_addview_main)).getChildAt(0), R.id.ll_price);
        View pop = AppRun.latestDialog().getWindow().getDecorView();
        AppRun.type(pop, R.id.et_mesg, "80");
        AppRun.click(pop, R.id.tv_sure);
        AppRun.click(c, R.id.rl_total_price2); // the amount received, below the goods' total
        pop = AppRun.latestDialog().getWindow().getDecorView();
        // 70 is entered as the amount received, which is checked later next to 实收总额.
        AppRun.type(pop, R.id.et_mesg, "70");
        AppRun.click(pop, R.id.tv_sure);
        AppRun.click(c, R.id.tv_submit);
        // Submitting the form leads to a confirm screen, and that screen's own submit leads to the
        // QR screen.
        Activity confirm = AppRun.follow(create);
        AppRun.click(FishRun.root(confirm), R.id.tv_submit);
        Activity qr = AppRun.follow(confirm);

        // leaving the QR screen opens the order's detail
        qr.finish();
        // Under Robolectric, finish only marks the activity as finishing, so onDestroy is called
        // through the instrumentation. Only after that step is the detail screen found started.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(qr);
        Activity detail = AppRun.follow(qr);
        assertEquals(UI2OrderDetailActivity.class, detail.getClass());
        View d = FishRun.root(detail);
        assertTrue(AppRun.screen(detail), AppRun.waitText(d, "南山美容店", 5000));
        // The ordering user shows as 用户0202, made from the phone's last four digits. 订单总额 is the
        // 80 goods price and 实收总额 is the 70 that was entered.
        assertTrue(AppRun.screen(detail), AppRun.texts(d).containsAll(List.of("王店长", "13900000301", "广东省深圳市南山区科技园1号",
                "用户0202", tel, "订单总额：", "¥80.00", "实收总额：", "¥70.00")));
    }
}
