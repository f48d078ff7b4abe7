/*
 * Seeds an account, its orders and an address straight on the test server, then reads them back
 * through the Mine tab's 全部订单 and the centre's 订单查询 screens under Robolectric. row finds an 订单查询
 * row by order number in the first list. orderRow climbs from a shown text to the view that is a
 * direct child of a RecyclerView, so the state and buttons read belong to that same order. The
 * second test cancels an unpaid order and reopens the screen to see the server's new state on two
 * pages.
 */
package com.telvivo.lady.hengboshi.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.ui.shop.MineOrderActivityTest;
import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;
import com.telvivo.lady.hengboshi.ui.shop.UI3MineOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * H-ORDER-1: Mine 全部订单 lists the account's orders the server holds; 订单查询 of the merchant centre lists them too, with the
 * address of each 待发货 order (no row reads null); the address chosen with 编辑 is the server's, still there when it is opened again;
 * its filter switches to 购进订单.
 */
@RunWith(RobolectricTestRunner.class)
public class UI3MineOrderFragmentTest {

    @Test
    public void myOrdersListWhatTheServerHolds() {
        String tel = "14140000101";
        // The account exists on the server before records are added under its phone number.
        AppRun.account(3, tel, UI3Run.PWD);
        // Two orders: SO14101 is checked in both lists, and SO14102 gets its address edited.
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "SO14101", "status", 1, "total_money", 50,
                "subs", List.of(Map.of("good_name", "面膜十四", "num", 2, "proxy_price", "25"))));
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "SO14102", "status", 2, "total_money", 30,
                "subs", List.of(Map.of("good_name", "面霜十四", "num", 1, "proxy_price", "30"))));
        // The single address record is the picker's only row, so row 0 is the one chosen.
        AppRun.server().addRecord(tel, "address", Map.of("username", "赵六", "telephone", "13700000006", "province", "广东省",
                "city", "深圳市", "district", "南山区", "addressDetail", "科技路9号", "defaultStatus", 1));
        Activity home = UI3Run.home(tel, 2);

        Activity orders = UI3Run.open(home, R.id.ll_all_order);
        assertEquals(UI3MineOrderActivity.class, orders.getClass());
        List<String> shown = Ui3Centre.texts(orders);
        assertTrue(shown.toString(), shown.contains("订单号：SO14101"));
        assertTrue(shown.toString(), shown.contains("面膜十四"));

        Activity inquire = Ui3Centre.open(home, "订单查询");
        assertTrue(Ui3Centre.texts(inquire).contains("订单号：SO14101"));

        // The edit button is taken from SO14102's own row, not from whichever row comes first.
        Activity picker = UI3Run.open(inquire, row(inquire, "订单号：SO14102").findViewById(R.id.tv_edit_address));
        UI3Run.row(UI3Run.list(UI3Run.root(picker), R.id.rrv_refresh_recycleview), 0).findViewById(R.id.layout).performClick();
        // The count of up_send_order_address answers is taken before the result is handed back, so
        // answered confirms the pick sent a new request.
        int sent = AppRun.answers("up_send_order_address");
        // The picker's own result code and intent are passed to 订单查询, because Robolectric does not
        // route them between activities.
        shadowOf(inquire).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppRun.answered("up_send_order_address", sent));
        // A new 订单查询 screen is opened, so the address read next is loaded from the server again.
        Activity again = Ui3Centre.open(home, "订单查询");
        TextView address = row(again, "订单号：SO14102").findViewById(R.id.tv_address);
        // The row joins province, city, district and detail with nothing between them:
        // 广东省深圳市南山区科技路9号.
        assertEquals("广东省深圳市南山区科技路9号", address.getText().toString());
        assertFalse(Ui3Centre.texts(again).toString(), Ui3Centre.texts(again).toString().contains("null"));
        AppRun.click(UI3Run.root(again), R.id.tv_filter);
        // tv_filter opens a dialog; choosing rb2 sets the label to 购进订单 and moves the ViewPager to
        // index 1, its second page.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.rb2);
        assertEquals("购进订单", ((android.widget.TextView) again.findViewById(R.id.tv_filter)).getText().toString());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** The row of 订单查询's first list that shows this order number. */
    private static View row(Activity inquire, String code) {
        RecyclerView rv = UI3Run.list(UI3Run.root(inquire), R.id.rrv_refresh_recycleview);
        // The row is found through the tv_orderNo column, so code must match the full 订单号： text.
        return UI3Run.row(rv, UI3Run.column(rv, R.id.tv_orderNo).indexOf(code));
    }

    /** 我的 › 全部订单 › an unpaid order › 申请退单 › 确定: the reopened orders read it 已取消, on 全部 and on the 已取消 page. */
    @Test
    public void cancelUnpaidOrder() {
        String tel = "14140000102";
        AppRun.account(3, tel, UI3Run.PWD);
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "SO14103", "status", 1, "total_money", 50,
                "subs", List.of(Map.of("good_name", "面膜十四", "num", 2, "proxy_price", "25"))));
        Activity home = UI3Run.home(tel, 2);
        Activity orders = UI3Run.open(home, R.id.ll_all_order);
        // Status 0 selects the 全部 page.
        View all = MineOrderActivityTest.page(orders, 2, 0);
        // waitFor polls the page for the text because the list loads asynchronously; the message
        // lists what was shown.
        assertTrue(AppRun.texts(all).toString(), Taps.waitFor(all, "订单号：SO14103"));
        View unpaid = orderRow(all, "订单号：SO14103");
        assertEquals("待支付", ((TextView) unpaid.findViewById(R.id.tv_state)).getText().toString());
        // The count of cancel_settle_order answers is taken before the tap, so answered can tell
        // that the confirmation sent one.
        int sent = AppRun.answers("cancel_settle_order");
        Taps.tap(unpaid, "申请退单");
        // 申请退单 asks for confirmation in a dialog, and 确定 sends the cancel.
        AppRun.clickText(AppRun.latestDialog().getWindow().getDecorView(), "确定");
        assertTrue(AppRun.answered("cancel_settle_order", sent));
        UI3Run.settle();

        // A new orders screen is opened, so its pages load from the server again.
        Activity again = UI3Run.open(home, R.id.ll_all_order);
        // Status 0 is the 全部 page and 5 is the 已取消 page; the order must read 已取消 on both.
        for (int status : new int[] {0, 5}) {
            View page = MineOrderActivityTest.page(again, 2, status);
            assertTrue(status + " " + AppRun.texts(page), Taps.waitFor(page, "订单号：SO14103"));
            assertEquals("已取消", ((TextView) orderRow(page, "订单号：SO14103").findViewById(R.id.tv_state)).getText().toString());
        }
    }

    /** The list row (direct child of a RecyclerView) of an orders page that shows this text. */
    private static View orderRow(View page, String text) {
        // Walks up from the view showing the text until its parent is a RecyclerView; it returns
        // null if the text is absent or not inside a list.
        View v = AppRun.findText(page, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
