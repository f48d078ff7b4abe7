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
import java.util.Map;

/** F-ORDER-4: pick an order on the refund list, give amount and reason; the server's order carries the refund; the amount cap and empty reason show the code's messages. */
@RunWith(RobolectricTestRunner.class)
public class UI2OrderRefundReasonFragmentTest {

    @Test
    public void applyRefundWithReason() {
        String tel = "12000000401";
        AppRun.account(2, tel, "pw" + tel.substring(7));
        Map<String, Object> o = new HashMap<>();
        o.put("show_name", "罗湖美容店");
        o.put("order_code", "SO12040001");
        o.put("one_money", 80);
        o.put("total_money", 80);
        o.put("subs", new java.util.ArrayList<>());
        o.put("goodList", new java.util.ArrayList<>());
        long id = AppRun.server().addRecord(tel, "order", o);

        Activity home = FishRun.home(tel, "roleType=22");
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_three);
        AppRun.click(root, R.id.tv_refund);
        Activity list = AppRun.follow(home);
        assertEquals(UI2OrderRefundListActivity.class, list.getClass());
        View l = FishRun.root(list);
        AppRun.click(l, R.id.tv_submit);
        assertEquals("请选择要分配的门店", FishRun.toast());
        FishRun.rows(l, 1).getChildAt(0).performClick();
        AppRun.click(l, R.id.tv_submit);
        Activity reason = AppRun.follow(list);
        assertEquals(UI2OrderRefundReasonActivity.class, reason.getClass());
        View r = FishRun.root(reason);

        AppRun.type(r, R.id.et_price, "90");
        AppRun.click(r, R.id.tv_submit);
        assertEquals("退款金额不能超过实付金额：￥80.00", FishRun.toast());
        AppRun.type(r, R.id.et_price, "50");
        AppRun.click(r, R.id.tv_submit);
        assertEquals("请输入退款原因", FishRun.toast());
        AppRun.type(r, R.id.et_remark, "客户过敏");
        AppRun.click(r, R.id.tv_submit);
        assertTrue(AppRun.idleUntil(reason::isFinishing, 5000));
        Map<String, Object> saved = AppRun.server().records("order").stream()
                .filter(x -> String.valueOf(id).equals(String.valueOf(x.get("id")))).findFirst().get();
        assertEquals("客户过敏", saved.get("commend"));
        assertEquals("50", saved.get("totalMoney"));
    }
}
