/*
 * Robolectric tests of the my-shops list, opened from the Mine tab's ll_shop_addr row for roleType
 * 44 accounts, and of the money data screen that a shop row's ll_show_history opens. The first
 * test checks a shop the server lists with no seeding and the way from it to its money data. The
 * second seeds one user_money record and checks the labelled name, phone and amount on its row.
 * The third points the list's request at an unreachable address and checks that the error toast
 * shows and that the refresh spinner stops.
 */
package com.telvivo.lady.fish.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // No shop is seeded here, so 南山美容店 and its phone come from the server's own data.
        Activity home = FishRun.home("11000000121", "roleType=44");
        Activity list = FishRun.open(home, R.id.ll_shop_addr);
        assertEquals(UI2ShopListActivity.class, list.getClass());
        View l = FishRun.root(list);
        FishRun.rows(l, 1);
        assertTrue(AppRun.texts(l).toString(), AppRun.texts(l).containsAll(java.util.Arrays.asList("南山美容店", "13900000301")));
        FishRun.tapRow(l, 0, R.id.ll_show_history);
        assertEquals(UI2UserMoneyDataActivity.class, AppRun.follow(list).getClass());
    }

    /** A shop's money data lists its orders: each row shows the teacher's name, phone and amount. */
    @Test
    public void moneyDataRowShowsNamePhoneAndAmount() {
        String tel = "11000000122";
        // The password is pw followed by the phone's last four digits, which gives pw0122 for this
        // phone.
        AppRun.account(2, tel, "pw" + tel.substring(7));
        AppRun.server().addRecord(tel, "user_money", java.util.Map.of("order_code", "SO12200001", "username", "陈老师",
                "telephone", "13900001222", "one_money", "88", "pay_money", 88, "create_time", 1700000000000L));
        Activity home = FishRun.home(tel, "roleType=44");
        Activity list = FishRun.open(home, R.id.ll_shop_addr);
        FishRun.tapRow(FishRun.root(list), 0, R.id.ll_show_history);
        Activity money = AppRun.follow(list);
        // The row checked is the first child of the list, once the list has its one row.
        View row = FishRun.rows(FishRun.root(money), 1).getChildAt(0);
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).containsAll(java.util.Arrays.asList(
                "老师姓名: 陈老师", "联系方式: 13900001222", "应收金额: 88元")));
    }

    /** My shops whose request fails on the network (its server unreachable): the failure is shown and the list's refresh ends. */
    @Test
    public void failedListEndsTheRefresh() {
        Activity home = FishRun.home("11000000123", "roleType=44");
        // The address is changed only after the home screen has loaded, so only requests made from
        // then on can see the unreachable one.
        com.telvivo.base.lib.F.BASE_URL2 = "http://127.0.0.1:1";
        try {
            Activity list = FishRun.open(home, R.id.ll_shop_addr);
            // The failed request must finish before the toast and the spinner are checked.
            AppRun.settled();
            // The toast must contain the unreachable address, which ties it to this request and
            // not to some other message.
            assertTrue(String.valueOf(FishRun.toast()), String.valueOf(FishRun.toast()).contains("127.0.0.1"));
            com.telvivo.base.lib.widget.RefreshRecyclerView rows = FishRun.root(list).findViewById(R.id.rrv_refresh_recycleview);
            assertFalse(rows.getSwiperefreshlayout().isRefreshing());
        } finally {
            // applyServerSetting is in the finally block, so it runs even when an assertion fails,
            // before the next test starts.
            com.telvivo.base.lib.F.applyServerSetting();
        }
    }
}
