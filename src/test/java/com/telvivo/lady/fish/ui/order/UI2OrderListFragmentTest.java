package com.telvivo.lady.fish.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.ui.shop.UI2GoodOrderQrPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
