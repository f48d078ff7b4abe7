/*
 * Drives the after-sales refund flow from the Orders tab's refund button, through the refund list
 * of orders and then the reason screen, and checks the result against the order records that
 * AppRun.server() holds. Each test seeds an account and its orders on the server, opens the home
 * with a role, and follows each started screen in turn, so every AppRun.follow must come after the
 * click that starts that screen. The second test reuses the order, reopen, orders, list, row and
 * act helpers of UI2OrderListFragmentTest to see how a submitted refund appears under 售后订单 and how
 * cancelling one order changes that list.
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
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** F-ORDER-4: pick an order on the refund list, give amount and reason; the server's order carries the refund; the amount cap and empty reason show the code's messages. */
@RunWith(RobolectricTestRunner.class)
public class UI2OrderRefundReasonFragmentTest {

    @Test
    public void applyRefundWithReason() {
        String tel = "12000000401";
        // substring(7) of the eleven-digit number keeps its last four digits, so the password here
        // is pw0401.
        AppRun.account(2, tel, "pw" + tel.substring(7));
        Map<String, Object> o = new HashMap<>();
        o.put("show_name", "罗湖美容店");
        o.put("order_code", "SO12040001");
        // one_money and total_money are both 80, and the reason screen's cap message later reports
        // this as ￥80.00.
        o.put("one_money", 80);
        o.put("total_money", 80);
        o.put("subs", new java.util.ArrayList<>());
        o.put("goodList", new java.util.ArrayList<>());
        // addRecord returns the record's id, which is kept so that the same order can be picked
        // out of all order records after submit.
        long id = AppRun.server().addRecord(tel, "order", o);

        Activity home = FishRun.home(tel, "roleType=22");
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_three);
        AppRun.click(root, R.id.tv_refund);
        Activity list = AppRun.follow(home);
        assertEquals(UI2OrderRefundListActivity.class, list.getClass());
        View l = FishRun.root(list);
        // Submitting before any row is picked must only show the toast; the follow call comes
        // after a row has been clicked.
        AppRun.click(l, R.id.tv_submit);
        assertEquals("请选择要分配的门店", FishRun.toast());
        // The rows call hands back the list as a ViewGroup whose child 0 is this order's row, and
        // clicking it picks the order.
        FishRun.rows(l, 1).getChildAt(0).performClick();
        AppRun.click(l, R.id.tv_submit);
        Activity reason = AppRun.follow(list);
        assertEquals(UI2OrderRefundReasonActivity.class, reason.getClass());
        View r = FishRun.root(reason);

        // 90 is above the order's 80, so submit stops at the cap message even though the reason is
        // still empty, which shows the amount is checked before the reason.
        AppRun.type(r, R.id.et_price, "90");
        AppRun.click(r, R.id.tv_submit);
        assertEquals("退款金额不能超过实付金额：￥80.00", FishRun.toast());
        // 50 passes the cap, so the same empty remark now yields the reason message.
        AppRun.type(r, R.id.et_price, "50");
        AppRun.click(r, R.id.tv_submit);
        assertEquals("请输入退款原因", FishRun.toast());
        AppRun.type(r, R.id.et_remark, "客户过敏");
        AppRun.click(r, R.id.tv_submit);
        assertTrue(AppRun.idleUntil(reason::isFinishing, 5000));
        // Ids are compared as strings, so a long id and a numeric or string id field match alike.
        Map<String, Object> saved = AppRun.server().records("order").stream()
                .filter(x -> String.valueOf(id).equals(String.valueOf(x.get("id")))).findFirst().get();
        // The server keeps the reason under commend and the amount under totalMoney as the string
        // "50", the way it was typed.
        assertEquals("客户过敏", saved.get("commend"));
        assertEquals("50", saved.get("totalMoney"));
    }

    /**
     * Two completed orders picked on the refund list › amount and reason › 提交: 售后订单 › 待核对 lists both with 取消售后;
     * 取消售后 › 确定 on one: the reopened 待核对 lists only the other.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp") // both orders' rows on the screen
    public void afterSaleToCheckThenCancel() {
        String tel = "12000000402";
        AppRun.account(2, tel, "pw" + tel.substring(7));
        // Both seeded orders are of type 2 with status 5, and each has one good at 80.
        UI2OrderListFragmentTest.order(tel, "SO12040002", 2, 5);
        UI2OrderListFragmentTest.order(tel, "SO12040003", 2, 5);
        Activity home = FishRun.home(tel, "roleType=22");
        View root = FishRun.root(home);
        AppRun.click(root, R.id.rb_three);
        AppRun.click(root, R.id.tv_refund);
        Activity list = AppRun.follow(home);
        View l = FishRun.root(list);
        androidx.recyclerview.widget.RecyclerView picked = FishRun.rows(l, 2);
        // A RecyclerView has children only for rows that are laid out, so both rows must be on
        // screen before child 1 is clicked; clicking both picks both orders for one refund.
        picked.getChildAt(0).performClick();
        picked.getChildAt(1).performClick();
        AppRun.click(l, R.id.tv_submit);
        Activity reason = AppRun.follow(list);
        View r = FishRun.root(reason);
        // 100 is accepted here with two orders picked, even though it is above either order's 80
        // on its own.
        AppRun.type(r, R.id.et_price, "100");
        AppRun.type(r, R.id.et_remark, "客户过敏");
        AppRun.click(r, R.id.tv_submit);
        assertTrue(AppRun.idleUntil(reason::isFinishing, 5000));

        // The home is rebuilt from its intent, so the after-sales list below comes from a fresh
        // request to the server.
        Activity again = UI2OrderListFragmentTest.reopen(home);
        UI2OrderListFragmentTest.orders(again, R.id.rb2);
        // Type 2 with status 1 is the after-sales page titled 待核对; list waits until that page is
        // made and chosen.
        View toCheck = UI2OrderListFragmentTest.list(again, 2, 1, "待核对");
        for (String code : new String[] {"SO12040002", "SO12040003"}) {
            View row = UI2OrderListFragmentTest.row(toCheck, code);
            assertTrue(code + " " + AppRun.texts(toCheck), row != null && AppRun.texts(row).contains("取消售后"));
        }
        // act counts the cancel_back_order answers before tapping, so true means a new answer
        // arrived for this cancel.
        assertTrue(UI2OrderListFragmentTest.act(toCheck, "SO12040002", "取消售后", "cancel_back_order"));

        // The third home is rebuilt from the second one's intent, which gives another fresh load
        // of the lists.
        Activity third = UI2OrderListFragmentTest.reopen(again);
        UI2OrderListFragmentTest.orders(third, R.id.rb2);
        View after = UI2OrderListFragmentTest.list(third, 2, 1, "待核对");
        assertTrue(AppRun.texts(after).toString(), UI2OrderListFragmentTest.row(after, "SO12040003") != null);
        // Only the tapped order may leave 待核对; the order asserted just above must still be listed.
        assertTrue(AppRun.texts(after).toString(), AppRun.findText(after, "订单号：SO12040002") == null);
    }
}
