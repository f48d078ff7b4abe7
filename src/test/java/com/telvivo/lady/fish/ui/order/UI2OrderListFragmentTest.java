package com.telvivo.lady.fish.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.shop.MineOrderActivityTest;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.ui.shop.UI2GoodOrderQrPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** F-ORDER-1: a teacher's Orders tab lists the server's orders; an unpaid one goes on to payment. */
@RunWith(RobolectricTestRunner.class)
public class UI2OrderListFragmentTest {

    @Test
    public void listOrdersAndPay() {
        AppRun.account(2, "11000000151", "pw0151");
        Map<String, Object> o = new HashMap<>();
        o.put("show_name", "南山美容店");
        o.put("order_code", "SO20240001");
        o.put("client_username", "陈女士");
        o.put("total_money", 160);
        o.put("goodList", new java.util.ArrayList<>());
        AppRun.server().addRecord("11000000151", "order", o);
        Activity home = FishRun.home("11000000151", "roleType=22");
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_three);
        FishRun.rows(root, 1);
        assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("订单号：SO20240001"));
        FishRun.tapText(root, "去付款");
        Activity pay = AppRun.follow(home);
        assertEquals(UI2GoodOrderQrPayActivity.class, pay.getClass());
    }

    /** An order of this account: type (order_type: 1 销售, 2 售后, 3 发货) and status, one good. */
    static void order(String tel, String code, int type, int status) {
        Map<String, Object> o = new HashMap<>();
        o.put("show_name", "南山美容店");
        o.put("order_code", code);
        o.put("order_type", type);
        o.put("status", status);
        o.put("one_money", 80);
        o.put("total_money", 80);
        o.put("subs", java.util.List.of(Map.of("good_name", "面霜", "num", 1, "proxy_price", "80")));
        AppRun.server().addRecord(tel, "order", o);
    }

    /** The home's Orders tab on 销售订单 (filter 0), 售后订单 (R.id.rb2) or 发货订单 (R.id.rb3), as its filter chooses. */
    static void orders(Activity home, int filter) {
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_three);
        if (filter != 0) {
            AppRun.click(root, R.id.tv_filter);
            AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), filter);
        }
        AppRun.settled();
    }

    /** The Orders list that asks for this type and status, once its tab is chosen (by its title) and its answer shown. */
    static View list(Activity home, int type, int status, String title) {
        View[] tabs = new View[1];
        assertTrue(AppRun.screen(home), AppRun.idleUntil(() -> (tabs[0] = tabs(
                ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().getFragments(), type)) != null, 10000));
        androidx.viewpager.widget.ViewPager pager = tabs[0].findViewById(R.id.viewpager_content);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) if (title.contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        AppRun.settled();
        View[] p = new View[1];
        assertTrue(AppRun.screen(home), AppRun.idleUntil(() -> (p[0] = MineOrderActivityTest.page(home, type, status)) != null, 10000));
        return p[0];
    }

    /** The view of the Orders tab's page (UI2MineOrderFragment) of this type, null until made. */
    private static View tabs(java.util.List<androidx.fragment.app.Fragment> fragments, int type) {
        for (androidx.fragment.app.Fragment f : fragments) {
            if (f instanceof UI2MineOrderFragment && f.getArguments().getInt("key_type") == type && f.getView() != null) return f.getView();
            View v = f.isAdded() ? tabs(f.getChildFragmentManager().getFragments(), type) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** The row of a list that shows this order number, once shown (null if it never is). */
    static View row(View list, String code) {
        AppRun.waitText(list, "订单号：" + code, 8000);
        View v = AppRun.findText(list, "订单号：" + code);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Taps a button of the order's row, then 确定 on the popup; true once the server has answered the request it sends. */
    static boolean act(View list, String code, String button, String request) {
        int sent = AppRun.answers(request);
        FishRun.tapText(row(list, code), button);
        FishRun.tapText(AppRun.latestDialog().getWindow().getDecorView(), "确定");
        boolean answered = AppRun.answered(request, sent);
        AppRun.settled();
        return answered;
    }

    /** The home opened again (its lists asked anew). */
    static Activity reopen(Activity home) {
        Activity again = Robolectric.buildActivity(home.getClass(), home.getIntent()).setup().get();
        AppRun.settled();
        return again;
    }

    /** 销售订单 › 待付款 › 取消订单 › 确定: the reopened 待付款 no longer lists the order. */
    @Test
    public void cancelUnpaidOrder() {
        String tel = "11000000152";
        AppRun.account(2, tel, "pw" + tel.substring(7));
        order(tel, "SO20240152", 1, 1);
        Activity home = FishRun.home(tel, "roleType=22");
        orders(home, 0);
        assertTrue(act(list(home, 1, 1, "待付款"), "SO20240152", "取消订单", "cancel_settle_order"));

        Activity again = reopen(home);
        orders(again, 0);
        View unpaid = list(again, 1, 1, "待付款");
        assertTrue(AppRun.texts(unpaid).toString(), AppRun.waitText(unpaid, "暂无订单", 8000));
        assertNull(AppRun.findText(unpaid, "订单号：SO20240152"));
    }

    /** Role 11: 销售订单 › 待核对 › 核对无误 › 确定: the reopened orders list it under 待付款, no longer under 待核对. */
    @Test
    public void checkOrder() {
        String tel = "11000000153";
        AppRun.account(2, tel, "pw" + tel.substring(7));
        order(tel, "SO20240153", 1, 1);
        Activity home = FishRun.home(tel, "roleType=11");
        orders(home, 0);
        assertTrue(act(list(home, 1, 1, "待核对"), "SO20240153", "核对无误", "check_settle_order"));

        Activity again = reopen(home);
        orders(again, 0);
        assertNotNull(row(list(again, 1, 3, "待付款"), "SO20240153"));
        View toCheck = list(again, 1, 1, "待核对");
        assertTrue(AppRun.texts(toCheck).toString(), AppRun.waitText(toCheck, "暂无订单", 8000));
        assertNull(AppRun.findText(toCheck, "订单号：SO20240153"));
    }

    /** Role 11: 售后订单 › 待核对 › 同意退款 › 确定: the reopened after-sales list it under 待审批. */
    @Test
    public void agreeRefund() {
        String tel = "11000000154";
        AppRun.account(2, tel, "pw" + tel.substring(7));
        order(tel, "SO20240154", 2, 1);
        Activity home = FishRun.home(tel, "roleType=11");
        orders(home, R.id.rb2);
        assertTrue(act(list(home, 2, 1, "待核对"), "SO20240154", "同意退款", "check_back_order"));

        Activity again = reopen(home);
        orders(again, R.id.rb2);
        assertNotNull(row(list(again, 2, 2, "待审批"), "SO20240154"));
    }

    /** 发货订单 › 待收货 › 确认收货 › 确定: the reopened delivery orders list it under 已完成. */
    @Test
    public void confirmReceipt() {
        String tel = "11000000155";
        AppRun.account(2, tel, "pw" + tel.substring(7));
        order(tel, "SO20240155", 3, 6);
        Activity home = FishRun.home(tel, "roleType=22");
        orders(home, R.id.rb3);
        assertTrue(act(list(home, 3, 6, "待收货"), "SO20240155", "确认收货", "confirm_send_order"));

        Activity again = reopen(home);
        orders(again, R.id.rb3);
        assertNotNull(row(list(again, 3, 7, "已完成"), "SO20240155"));
    }
}
