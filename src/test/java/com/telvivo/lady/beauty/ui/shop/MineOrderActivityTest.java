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

    /** The page of an orders pager whose list asks the server for orders of this type and status (0: 全部), null until made. */
    public static View page(Activity orders, int type, int status) {
        return page(((androidx.fragment.app.FragmentActivity) orders).getSupportFragmentManager().getFragments(), type, status);
    }

    private static View page(List<androidx.fragment.app.Fragment> fragments, int type, int status) {
        for (androidx.fragment.app.Fragment f : fragments) {
            android.os.Bundle a = f.getArguments();
            if (a != null && a.getInt("type", -1) == type && a.getInt("status", -1) == status && f.getView() != null) return f.getView();
            View v = f.isAdded() ? page(f.getChildFragmentManager().getFragments(), type, status) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** An unpaid order › 申请退单 › 申请退单: the reopened list reads it 已取消, on 全部 and on the 已取消 page. */
    @Test
    public void returnUnpaidOrder() {
        String tel = "16062000003";
        AppRun.account(1, tel, "pw123456");
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "SO16062003", "order_type", 1, "status", 1, "postage_type", 1,
                "total_money", "99", "sub", List.of(Map.of("id", 1, "good_id", 103, "good_name", "口红", "num", 1, "proxy_price", "99"))));
        Activity orders = orders(tel);
        View root = orders.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).toString(), until(() -> row(root, "订单编号：SO16062003") != null));
        View unpaid = row(root, "订单编号：SO16062003");
        assertEquals("待支付", ((TextView) unpaid.findViewById(R.id.tv_state)).getText().toString());
        int sent = AppRun.answers("return_send_order");
        AppRun.click(unpaid, R.id.tv_order_back);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        assertTrue(AppRun.answered("return_send_order", sent));
        AppRun.settled();

        Activity again = Robolectric.buildActivity(MineOrderActivity.class, orders.getIntent()).setup().get();
        for (int status : new int[] {0, 5}) {
            View page = page(again, 1, status);
            assertTrue(status + " " + AppRun.texts(page), until(() -> row(page, "订单编号：SO16062003") != null));
            assertEquals("已取消", ((TextView) row(page, "订单编号：SO16062003").findViewById(R.id.tv_state)).getText().toString());
        }
    }

    /** #47: an order made through the cart (the account has a default address) shows no null on its row; a postage_type 2 order's row shows its recipient block. */
    @Test
    public void recipientBlock() {
        String tel = "16062000004";
        Activity home = NaviShopActivityTest.cartTab(tel, 202);
        AppRun.server().addRecord(tel, "address", Map.of("username", "周敏", "telephone", "13900001111", "province", "浙江省",
                "city", "杭州市", "district", "西湖区", "addressDetail", "文三路1号", "defaultStatus", 2));
        Map<String, Object> order = new java.util.HashMap<>(Map.of("order_code", "SO16062004", "status", 2, "postage_type", 2, "total_money", "99",
                "sub", List.of(Map.of("id", 1, "good_id", 103, "good_name", "口红", "num", 1, "proxy_price", "99"))));
        order.putAll(Map.of("username", "赵六", "telephone", "13700000006", "province", "广东省", "city", "深圳市", "district", "南山区",
                "address_detail", "科技路9号"));
        AppRun.server().addRecord(tel, "order", order);
        View cart = NaviShopActivityTest.page(home);
        assertTrue(AppRun.texts(cart).toString(), until(() -> row(cart, "洁面乳") != null));
        ((android.widget.CheckBox) cart.findViewById(R.id.cart_selectall)).setChecked(true);
        AppRun.click(cart, R.id.tv_submit);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.btn_confirm);
        assertEquals(com.telvivo.lady.beauty.ui.pay.PayTypeActivity.class, AppRun.follow(home).getClass());
        List<Map<String, Object>> made = AppRun.server().records("order");
        String code = "订单编号：" + made.get(made.size() - 1).get("order_code");

        AppRun.backTo(home);
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_five);
        AppRun.click(home.getWindow().getDecorView(), R.id.ll_all_order);
        View root = AppRun.follow(home).getWindow().getDecorView();
        assertTrue(AppRun.texts(root).toString(), until(() -> row(root, code) != null && row(root, "订单编号：SO16062004") != null));
        List<String> cartRow = AppRun.texts(row(root, code));
        assertTrue(cartRow.toString(), cartRow.contains("待支付") && cartRow.stream().noneMatch(t -> t.contains("null")));
        View block = row(root, "订单编号：SO16062004").findViewById(R.id.ll_addr);
        assertTrue(block.isShown());
        assertEquals(List.of("赵六", "13700000006", "广东省深圳市南山区科技路9号"), AppRun.texts(block));
    }
}
