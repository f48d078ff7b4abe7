/*
 * Robolectric tests of an agent's list of shop applications as the server holds them. application
 * seeds a "shop" record under the account, records opens the list through the openup screen's menu
 * item, and row finds the list item that holds a given text. One test goes from a row to the
 * detail, then the fee screen, then payment, and checks status 2 and the reloaded list. The other
 * cancels from a row and checks status 3 and the reloaded label.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;
import com.telvivo.lady.beauty.ui.team.MineTeamActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** B-RJ-2: a regional agent's shop applications as the server holds them: detail, pay the fee, cancel one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShopRecordListActivityTest {

    /**
     * Status 1 is what the list shows as 待付款; the owner name is built from the code, so RJ0001
     * gives 店主RJ0001, which the first test looks for.
     */
    static long application(String tel, String code, String shop, double fee) {
        Map<String, Object> m = new HashMap<>(Map.of("order_code", code, "status", 1, "shop_name", shop, "username", "店主" + code,
                "link_phone", "13600000000", "province", "广东省", "city", "深圳市", "district", "南山区", "address_detail", "科技园1号"));
        // The fee goes into pay_money, which the fee screen shows with two decimals (1200 as
        // ￥1200.00).
        m.put("pay_money", fee);
        return AppRun.server().addRecord(tel, "shop", m);
    }

    static Activity records(String tel) {
        Activity openup = MineTeamActivityTest.shopCenterEntry(tel, 5.1, "开发蕊匠");
        // The action_key menu item on the openup screen starts the records list.
        shadowOf(openup).clickMenuItem(R.id.action_key);
        Activity list = AppRun.follow(openup);
        assertEquals(ShopRecordListActivity.class, list.getClass());
        return list;
    }

    /**
     * Climbs from the matched text to the view whose parent is a RecyclerView, so buttons are
     * found in that row only.
     */
    static View row(View root, String text) {
        View v = AppRun.findText(root, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void applicationDetailThenPayItsFee() {
        String tel = "13630000021";
        AppRun.account(1, tel, "abc123");
        AppRun.server().setUserField(tel, "balance", 1200); // what the fee takes
        long id = application(tel, "RJ0001", "蕊匠一店", 1200);
        Activity list = records(tel);
        View root = list.getWindow().getDecorView();
        // The list loads asynchronously; the screen dump is the failure message when the row never
        // appears.
        assertTrue(AppRun.screen(list), AppRun.waitText(root, "订单号：RJ0001", 5000));
        // The address shows as one string made by joining the four seeded parts.
        assertTrue(AppRun.screen(list), AppRun.texts(root).containsAll(List.of("待付款", "蕊匠一店", "店主RJ0001", "广东省深圳市南山区科技园1号")));

        // ll_order_all on the row opens the application's detail.
        AppRun.click(row(root, "订单号：RJ0001"), R.id.ll_order_all);
        Activity detail = AppRun.follow(list);
        assertEquals(ShopRecordDetailActivity.class, detail.getClass());
        View d = detail.getWindow().getDecorView();
        assertTrue(AppRun.screen(detail), AppRun.texts(d).containsAll(List.of("订单号：RJ0001", "待付款", "蕊匠一店", "13600000000")));

        // tv_order_pay on the detail opens the fee screen, and fl_charge there opens the payment
        // screen.
        AppRun.click(d, R.id.tv_order_pay);
        Activity fee = AppRun.follow(detail);
        assertEquals(ShopPayMoneyActivity.class, fee.getClass());
        assertTrue(AppRun.screen(fee), AppRun.texts(fee.getWindow().getDecorView()).contains("￥1200.00"));
        AppRun.click(fee.getWindow().getDecorView(), R.id.fl_charge);
        Activity pay = AppRun.follow(fee);
        assertEquals(PayTypeActivity.class, pay.getClass());
        // The pay button's label carries the same amount, 1200.00.
        assertTrue(AppRun.screen(pay), AppRun.waitText(pay.getWindow().getDecorView(), "支付(1200.00元)", 5000));

        // paid from the balance with the SMS code: the server has the fee paid; the list shows it done
        AppRun.payByBalance(pay, tel);
        assertEquals(com.telvivo.lady.beauty.ui.pay.DialogPaySuccessActivity.class, AppRun.follow(pay).getClass());
        // After payment the record's status is 2; it is read as a string because the stored number
        // type is not fixed.
        assertEquals("2", String.valueOf(AppRun.server().records("shop").stream()
                .filter(r -> ((Number) r.get("id")).longValue() == id).findFirst().orElseThrow().get("status")));
        // The list does not reload on its own here; starting the swipe refresh makes it fetch the
        // new state.
        com.telvivo.lady.beauty.ui.secondkill.SecondkillDetailActivityTest.pullDown(root);
        assertTrue(AppRun.screen(list), AppRun.waitText(root, "已完成", 5000));
    }

    @Test
    public void cancellingAnApplicationMarksItCancelled() {
        String tel = "13630000022";
        AppRun.account(1, tel, "abc123");
        long id = application(tel, "RJ0002", "蕊匠二店", 800);
        Activity list = records(tel);
        View root = list.getWindow().getDecorView();
        assertTrue(AppRun.screen(list), AppRun.waitText(root, "订单号：RJ0002", 5000));
        // tv_order_del on the row asks for cancellation through a confirmation dialog.
        AppRun.click(row(root, "订单号：RJ0002"), R.id.tv_order_del);
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing(), 3000);
        assertTrue(AppRun.texts(AppRun.latestDialog().getWindow().getDecorView()).contains("您确定取消订单！"));
        // ok_btn confirms; the server record is polled for status 3 for up to 5 seconds.
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        assertTrue(AppRun.idleUntil(() -> AppRun.server().records("shop").stream()
                .anyMatch(r -> ((Number) r.get("id")).longValue() == id && "3".equals(String.valueOf(r.get("status")))), 5000));
        // the list reloads and shows the server's new state
        assertTrue(AppRun.screen(list), AppRun.waitText(root, "已取消", 5000));
    }
}
