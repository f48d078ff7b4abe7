package com.telvivo.lady.hengboshi.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-ORDER-2: tapping an order of my orders opens its detail with what the server holds for it. */
@RunWith(RobolectricTestRunner.class)
public class UI3OrderDetailFragmentTest {

    @Test
    public void anOrderOpensItsDetail() {
        String tel = "14140000102";
        AppRun.account(3, tel, UI3Run.PWD);
        Map<String, Object> good = Map.of("good_name", "眼霜十四", "num", 1, "proxy_price", "88");
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "SO14102", "status", 1, "total_money", 88,
                "subs", List.of(good), "orderType", 2, "buyType", 1,
                "normalUserOrder", Map.of("orderCode", "SO14102", "status", 1, "orderType", 2, "username", "王十四")));
        Activity home = UI3Run.home(tel, 2);
        Activity orders = UI3Run.open(home, R.id.ll_all_order);
        Ui3Centre.texts(orders);
        View row = AppRun.findText(UI3Run.root(orders), "订单号：SO14102");
        Activity detail = UI3Run.open(orders, ((View) row.getParent()).findViewById(R.id.ll_order_all));
        assertEquals(UI3OrderDetailActivity.class, detail.getClass());
        List<String> shown = Ui3Centre.texts(detail);
        assertTrue(shown.toString(), shown.contains("眼霜十四"));
    }
}
