package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-SHOP-9: exchanging stock (换货): stock 保湿面霜 (￥79) for other goods, paying the difference; the exchange records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MineShopDeliverTransferActivityTest {

    /** 我的店铺 › 换货 › the first series › the exchange screen with 保湿面霜 chosen and 下一步 tapped (the goods page shown). */
    static Activity exchange(String tel) {
        AppRun.account(1, tel, "pw123456");
        Activity shop = MineShopActivityTest.open(tel, "我的店铺");
        View root = shop.getWindow().getDecorView();
        assertTrue(Taps.waitFor(root, "保湿面霜"));
        AppRun.click(root, R.id.btn_huan);
        View series = AppRun.latestDialog().getWindow().getDecorView();
        assertTrue(Taps.waitFor(series, "护肤系列")); // the seeded series, the first chosen
        assertTrue(AppRun.texts(series).containsAll(java.util.List.of("彩妆系列", "健康系列")));
        AppRun.click(series, R.id.btn_sure);
        Activity transfer = AppRun.follow(shop);
        assertEquals(MineShopDeliverTransferActivity.class, transfer.getClass());
        assertEquals("11", transfer.getIntent().getStringExtra("key_type"));

        View t = transfer.getWindow().getDecorView();
        assertTrue(Taps.waitFor(t, "保湿面霜"));
        AppRun.click(MineOrderActivityTest.row(t, "保湿面霜"), R.id.cart_item_check);
        assertEquals("下一步", ((android.widget.TextView) shown(t, R.id.tv_submit)).getText().toString());
        shown(t, R.id.tv_submit).performClick();
        assertTrue(Taps.waitFor(t, "口红")); // the second page lists the goods to take instead
        // the submit checks the server's price limits (the seed's: a loss of at most ￥50), asked for beside the goods: until their answer has come it does nothing
        assertTrue(AppRun.settled());
        return transfer;
    }

    /** The shown view with this id (the two pages share ids; one is hidden). */
    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void exchangeAndPayTheDifference() {
        Activity transfer = exchange("13600000901");
        View t = transfer.getWindow().getDecorView();
        AppRun.click(MineOrderActivityTest.row(t, "口红"), R.id.cart_item_check);
        assertEquals("￥20.00", ((android.widget.TextView) shown(t, R.id.cart_vip_price)).getText().toString());
        shown(t, R.id.tv_submit).performClick();
        View alert = AppRun.latestDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(alert).toString(), AppRun.texts(alert).contains("当前换货金额不足，请去支付差价金额"));
        AppRun.click(alert, R.id.btn_sure);

        // the records open first, the payment on top of them (follow takes the latest start first)
        Activity pay = AppRun.follow(transfer);
        assertEquals(PayTypeActivity.class, pay.getClass());
        Activity records = AppRun.follow(transfer);
        assertEquals(TransferOrderListActivity.class, records.getClass());
        Map<String, Object> order = AppRun.server().records("transfer").get(AppRun.server().records("transfer").size() - 1);
        assertEquals("20.00", order.get("pay_price"));
        assertTrue(String.valueOf(order.get("goods")), String.valueOf(order.get("goods")).contains("\"goodId\":\"103\""));
        assertTrue(String.valueOf(order.get("userStocks")), String.valueOf(order.get("userStocks")).contains("\"goodId\":\"101\""));

        // the exchange records show the order waiting for payment
        View r = records.getWindow().getDecorView();
        assertTrue(AppRun.texts(r).toString(), Taps.waitFor(r, "订单号：" + order.get("order_code")));
        assertTrue(AppRun.texts(r).toString(), AppRun.texts(r).containsAll(java.util.List.of("待支付", "￥20.00")));
        Taps.tap(r, "订单号：" + order.get("order_code"));
        Activity detail = AppRun.follow(records);
        assertEquals(TransferOrderDetailActivity.class, detail.getClass());
        assertTrue(AppRun.screen(detail), AppRun.texts(detail.getWindow().getDecorView()).containsAll(java.util.List.of("￥79.00", "￥99.00", "￥20.00")));

        // the difference paid from the balance with the SMS code: the app's success, and the records show the exchange done
        AppRun.server().setUserField("13600000901", "balance", 50);
        AppRun.payByBalance(pay, "13600000901");
        assertEquals(com.telvivo.lady.beauty.ui.pay.DialogPaySuccessActivity.class, AppRun.follow(pay).getClass());
        assertTrue(AppRun.texts(r).toString(), Taps.waitFor(r, "已完成"));
        assertEquals(2L, order.get("status"));
    }

    /** 我的店铺 › 换货记录 › an unpaid exchange (its row offers 取消 beside 支付) › 取消 › 确定: the reloaded records read it 已取消, without its buttons. */
    @Test
    public void anUnpaidExchangeIsCancelled() {
        String tel = "13600000904";
        Activity shop = MineShopActivityTest.open(tel, "我的店铺");
        AppRun.server().addRecord(tel, "transfer", Map.of("order_code", "TR904", "status", 1, "pay_price", "20.00"));
        org.robolectric.Shadows.shadowOf(shop).clickMenuItem(R.id.action_transfer);
        Activity records = AppRun.follow(shop);
        View r = records.getWindow().getDecorView();
        assertTrue(AppRun.texts(r).toString(), Taps.waitFor(r, "待支付"));
        assertTrue(AppRun.texts(r).toString(), AppRun.texts(r).containsAll(java.util.List.of("取消", "支付")));
        Taps.tap(r, "订单号：TR904");
        Activity detail = AppRun.follow(records);
        AppRun.click(detail.getWindow().getDecorView(), R.id.tv_order_cancle);
        int before = AppRun.answers("transferList");
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        assertTrue(AppRun.answered("transferList", before) && AppRun.settled());
        assertTrue(AppRun.texts(r).toString(), Taps.waitFor(r, "已取消"));
        assertTrue(AppRun.texts(r).toString(), java.util.Collections.disjoint(AppRun.texts(r), java.util.List.of("待支付", "取消", "支付")));
    }

    /** 编辑 on the goods page: edit mode and back. */
    @Test
    public void editModeOnTheGoodsPage() {
        MineShopDeliverActivityTest.edits(exchange("13600000903").getWindow().getDecorView());
    }

    /** Goods worth less than the stock: a loss above the server's limit (the back office's, lowered to ￥30) only gets the code's message. */
    @Test
    public void lossAboveTheLimit() {
        lossLimit = AppRun.server().setRecordField("transfer_between_price", "transferLossAmount", 30);
        Activity transfer = exchange("13600000902");
        View t = transfer.getWindow().getDecorView();
        AppRun.click(MineOrderActivityTest.row(t, "洁面乳"), R.id.cart_item_check);
        int before = AppRun.server().records("transfer").size();
        shown(t, R.id.tv_submit).performClick();
        assertEquals("你的换货亏损超出最大亏损￥30", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppRun.server().records("transfer").size());
    }

    /** The seeded limit that lossAboveTheLimit lowered, restored for the other tests. */
    private Object lossLimit;

    @After
    public void restore() {
        if (lossLimit != null) AppRun.server().setRecordField("transfer_between_price", "transferLossAmount", lossLimit);
    }
}
