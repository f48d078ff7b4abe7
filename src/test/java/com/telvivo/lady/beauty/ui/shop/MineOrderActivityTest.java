package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * B-ORDER-1: my orders list what the server holds; confirming receipt of a shipped order completes it; the address chosen with a
 * 待发货 order's address button is the server's, still on the row when the list is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class MineOrderActivityTest {

    /** The list row (direct child of a RecyclerView) that shows the text. */
    static View row(View root, String text) {
        View v = AppRun.findText(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The Mine tab's page of the home (its tabs share some view ids). */
    static View minePage(Activity home) {
        View v = home.findViewById(R.id.ll_all_order);
        while (!(v.getParent() instanceof androidx.viewpager.widget.ViewPager)) v = (View) v.getParent();
        return v;
    }

    /** Runs the main looper, letting its clock move on so that posted frames (list layouts) run, until the condition holds. */
    static boolean until(java.util.function.BooleanSupplier cond) {
        return AppRun.idleUntil(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return cond.getAsBoolean();
        }, 8000);
    }

    static Activity orders(String tel) {
        AppRun.account(1, tel, "pw123456");
        Activity home = AppRun.home(tel, "pw123456");
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_five);
        AppRun.click(home.getWindow().getDecorView(), R.id.ll_all_order);
        return AppRun.follow(home);
    }

    @Test
    public void confirmReceipt() {
        Activity orders = orders("16062000001");
        assertEquals(MineOrderActivity.class, orders.getClass());
        // the screen opens on 全部, the page the user sees; each tab's page loads on its own (a row is on 待收货 too), and a
        // confirmed order reloads only the page its row is on: tap the row on 全部, once every page's first load is in
        View[] all = new View[1];
        assertTrue(AppRun.screen(orders), until(() -> {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) orders).getSupportFragmentManager().getFragments())
                for (androidx.fragment.app.Fragment page : f.getChildFragmentManager().getFragments())
                    if (page instanceof OrderListFragment && page.getArguments().getInt("status") == 0) all[0] = page.getView();
            return all[0] != null && row(all[0], "订单编号：SO202401010002") != null;
        }));
        assertTrue(AppRun.settled());
        View root = all[0];
        View shipped = row(root, "订单编号：SO202401010002");
        assertTrue(AppRun.texts(shipped).containsAll(java.util.Arrays.asList("待收货", "口红", "X1", "129元")));

        AppRun.click(shipped, R.id.tv_order_confirm);
        View dialog = AppRun.latestDialog().getWindow().getDecorView();
        assertEquals("您确认已收货！", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        int lists = AppRun.answers("order_list");
        AppRun.click(dialog, R.id.ok_btn);
        // the page reloads once the server has confirmed (the app asks after confirm_send_order's answer) and shows the state it now holds
        assertTrue(AppRun.answered("order_list", lists));
        assertTrue(AppRun.settled());
        assertTrue(AppRun.texts(root).toString(), until(() -> row(root, "订单编号：SO202401010002") != null
                && AppRun.texts(row(root, "订单编号：SO202401010002")).contains("已完成")));
    }

    @Test
    public void changeAddress() {
        String tel = "16062000002";
        AppRun.account(1, tel, "pw123456");
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "SO16062002", "status", 2, "postage_type", 2, "subPackageStatus", 1,
                "total_money", "99", "sub", List.of(Map.of("id", 1, "good_id", 103, "good_name", "口红", "num", 1, "proxy_price", "99"))));
        AppRun.server().addRecord(tel, "address", Map.of("username", "赵六", "telephone", "13700000006", "province", "广东省",
                "city", "深圳市", "district", "南山区", "addressDetail", "科技路9号", "defaultStatus", 1));
        Activity orders = orders(tel);
        View root = orders.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).toString(), until(() -> row(root, "订单编号：SO16062002") != null));
        AppRun.click(row(root, "订单编号：SO16062002"), R.id.tv_addr_edit);
        Activity list = AddressListActivityTest.open(orders);
        View l = list.getWindow().getDecorView();
        assertTrue(AppRun.texts(l).toString(), until(() -> row(l, "赵六") != null));
        AppRun.click(row(l, "赵六"), R.id.layout);
        int sent = AppRun.answers("up_send_order_address");
        AddressListActivityTest.returnResult(orders, list, list.getIntent());
        assertTrue(AppRun.answered("up_send_order_address", sent));

        View again = Robolectric.buildActivity(MineOrderActivity.class, orders.getIntent()).setup().get().getWindow().getDecorView();
        assertTrue(AppRun.texts(again).toString(), until(() -> row(again, "订单编号：SO16062002") != null));
        assertEquals("广东省深圳市南山区科技路9号", ((TextView) row(again, "订单编号：SO16062002").findViewById(R.id.tv_addr)).getText().toString());
    }
}
