package com.telvivo.lady.hengboshi.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;
import com.telvivo.lady.hengboshi.ui.shop.UI3MineOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-ORDER-1: Mine 全部订单 lists the account's orders the server holds; 订单查询 of the merchant centre lists them too, and its filter switches to 购进订单. */
@RunWith(RobolectricTestRunner.class)
public class UI3MineOrderFragmentTest {

    @Test
    public void myOrdersListWhatTheServerHolds() {
        String tel = "14140000101";
        AppRun.account(3, tel, UI3Run.PWD);
        AppRun.server().addRecord(tel, "order", Map.of("order_code", "SO14101", "status", 1, "total_money", 50,
                "subs", List.of(Map.of("good_name", "面膜十四", "num", 2, "proxy_price", "25"))));
        Activity home = UI3Run.home(tel, 2);

        Activity orders = UI3Run.open(home, R.id.ll_all_order);
        assertEquals(UI3MineOrderActivity.class, orders.getClass());
        List<String> shown = Ui3Centre.texts(orders);
        assertTrue(shown.toString(), shown.contains("订单号：SO14101"));
        assertTrue(shown.toString(), shown.contains("面膜十四"));

        Activity inquire = Ui3Centre.open(home, "订单查询");
        assertTrue(Ui3Centre.texts(inquire).contains("订单号：SO14101"));
        AppRun.click(UI3Run.root(inquire), R.id.tv_filter);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.rb2);
        assertEquals("购进订单", ((android.widget.TextView) inquire.findViewById(R.id.tv_filter)).getText().toString());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) inquire.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
