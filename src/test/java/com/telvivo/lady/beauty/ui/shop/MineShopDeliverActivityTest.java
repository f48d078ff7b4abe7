/*
 * Tests taking delivery of stock. deliver goes from the 我的店铺 list through 提货 and its reminder
 * dialog to the deliver screen. The tests then choose rows, settle with the seeded address and
 * confirm with an SMS code read back from the test server. edits is public so the exchange tests
 * can run it on their goods page. It finds views through
 * MineShopDeliverTransferActivityTest.shown, which returns only the visible one of several views
 * that share an id.
 */
package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-SHOP-8: taking delivery of stock: choose goods, the default address, confirm with the SMS code; 我的订单 lists the order to be sent. */
@RunWith(RobolectricTestRunner.class)
public class MineShopDeliverActivityTest {

    /** 我的店铺 → 提货 → the reminder confirmed → the deliver screen. */
    static Activity deliver(String tel) {
        Activity shop = MineShopActivityTest.open(tel, "我的店铺");
        View root = shop.getWindow().getDecorView();
        assertTrue(Taps.waitFor(root, "保湿面霜"));
        // btn_add opens a reminder dialog, and the deliver screen starts only after its 确定 is
        // tapped.
        AppRun.click(root, R.id.btn_add);
        Taps.tap(AppRun.latestDialog().getWindow().getDecorView(), "确定");
        Activity deliver = AppRun.follow(shop);
        assertEquals(MineShopDeliverActivity.class, deliver.getClass());
        return deliver;
    }

    @Test
    public void deliverWithSmsCode() {
        String tel = "13600000801";
        AppRun.account(1, tel, "pw123456");
        // This is the address the settle screen later fills in. chooseGoodsAndAddressFirst seeds
        // none and is refused with 请选择收货地址.
        AppRun.server().addRecord(tel, "address", Map.of("username", "周敏", "telephone", "13900001111", "province", "浙江省",
                "city", "杭州市", "district", "西湖区", "addressDetail", "文三路1号", "defaultStatus", 2));
        Activity deliver = deliver(tel);
        View root = deliver.getWindow().getDecorView();
        assertTrue(Taps.waitFor(root, "保湿面霜"));
        View row = MineOrderActivityTest.row(root, "保湿面霜");
        // One plus takes the row from 1 to 2 units (refreshResetsBothTotals shows one unit at
        // ￥79.00). The settle screen therefore reads 2件 and 2 × 79 = ￥158.00, while 提交(1) counts
        // chosen rows, not units.
        AppRun.click(row, R.id.cart_item_plus);
        AppRun.click(row, R.id.cart_item_check);
        assertEquals("提交(1)", AppRun.texts(root.findViewById(R.id.tv_submit)).get(0));
        AppRun.click(root, R.id.tv_submit);
        Activity settle = AppRun.follow(deliver);
        assertEquals(MineShopSettleActivity.class, settle.getClass());
        View s = settle.getWindow().getDecorView();
        // The settle screen loads the address from the server, so the test waits up to 15000 ms
        // for the name on it.
        assertTrue(AppRun.texts(s).toString(), AppRun.waitText(s, "周敏", 15000));
        assertTrue(AppRun.texts(s).toString(), AppRun.texts(s).containsAll(java.util.List.of("2件", "￥158.00", "浙江省杭州市西湖区文三路1号")));

        AppRun.click(s, R.id.tv_submit);
        View dialog = AppRun.latestDialog().getWindow().getDecorView();
        AppRun.click(dialog, R.id.tv_get_code);
        // The code exists only after the server has issued it, so the test idles until lastCode is
        // set and then types that same value back.
        assertTrue(AppRun.idleUntil(() -> AppRun.server().lastCode(tel) != null, 15000));
        String code = AppRun.server().lastCode(tel);
        AppRun.type(dialog, R.id.et_code, code);
        AppRun.click(dialog, R.id.tv_sure);
        Activity orders = AppRun.follow(settle);
        assertEquals(MineOrderActivity.class, orders.getClass());
        assertEquals("已成功发货下单", ShadowToast.getTextOfLatestToast());
        // The order is found by the SMS code stored on it. Its goods field is JSON text, so the
        // quantity is matched as the string "num":"2".
        Map<String, Object> order = AppRun.server().records("order").stream().filter(o -> code.equals(o.get("code"))).findFirst().orElseThrow();
        assertTrue(String.valueOf(order.get("goods")), String.valueOf(order.get("goods")).contains("\"num\":\"2\""));
        View o = orders.getWindow().getDecorView();
        // order_code is generated by the server, so the expected text is built from the stored
        // record.
        assertTrue(AppRun.screen(orders), Taps.waitFor(o, "订单编号：" + order.get("order_code")));
        assertTrue(AppRun.texts(o).toString(), AppRun.texts(o).containsAll(java.util.List.of("待发货", "158.00元", "浙江省杭州市西湖区文三路1号")));
    }

    /** 编辑 beside the goods: edit mode (完成, 删除, no 提交) on the screen and back. */
    @Test
    public void editModeAndBack() {
        View root = deliver("13600000803").getWindow().getDecorView();
        assertTrue(Taps.waitFor(root, "保湿面霜"));
        edits(root);
    }

    /** Taps the shown 编辑 twice: 完成 and 删除 show, 提交 hides; then all is back. */
    public static void edits(View root) {
        // shown is used instead of findViewById because a hidden view with the same id could be
        // found first.
        CompoundButton edit = (CompoundButton) MineShopDeliverTransferActivityTest.shown(root, R.id.ckb_edit);
        edit.performClick();
        TextView delete = (TextView) MineShopDeliverTransferActivityTest.shown(root, R.id.tv_submit_delete);
        assertEquals("完成", edit.getText().toString());
        assertEquals("删除", delete.getText().toString());
        // null here means no visible 提交 is left while edit mode is on.
        assertEquals(null, MineShopDeliverTransferActivityTest.shown(root, R.id.tv_submit));
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals(null, MineShopDeliverTransferActivityTest.shown(root, R.id.tv_submit_delete));
        assertTrue(MineShopDeliverTransferActivityTest.shown(root, R.id.tv_submit) != null);
    }

    /** A pull to refresh after a row was chosen: the reloaded rows are unchosen and both totals go back to zero. */
    @Test
    public void refreshResetsBothTotals() {
        View root = deliver("13600000804").getWindow().getDecorView();
        assertTrue(Taps.waitFor(root, "保湿面霜"));
        AppRun.click(MineOrderActivityTest.row(root, "保湿面霜"), R.id.cart_item_check);
        TextView vip = root.findViewById(R.id.cart_vip_price);
        assertEquals("￥79.00", vip.getText().toString());
        // The number of stock_list answers is taken before the pull, so answered waits for the
        // reload rather than counting the first load.
        int before = AppRun.answers("stock_list");
        ((com.telvivo.base.lib.widget.RefreshRecyclerView) root.findViewById(R.id.rrv_refresh_recycleview)).showSwipeRefresh();
        assertTrue(AppRun.answered("stock_list", before));
        assertTrue(AppRun.settled());
        // After the reload nothing is chosen, so both totals return to zero, shown as ￥00.00.
        assertEquals("￥00.00", vip.getText().toString());
        assertEquals("￥00.00", ((TextView) root.findViewById(R.id.cart_total_price)).getText().toString());
    }

    /** Nothing chosen, then no address: only the code's messages; no code is asked for. */
    @Test
    public void chooseGoodsAndAddressFirst() {
        String tel = "13600000802";
        Activity deliver = deliver(tel);
        View root = deliver.getWindow().getDecorView();
        assertTrue(Taps.waitFor(root, "保湿面霜"));
        // Submitting with nothing chosen stops at the goods check and never leaves the screen.
        AppRun.click(root, R.id.tv_submit);
        assertEquals("请选择库存的商品", ShadowToast.getTextOfLatestToast());

        AppRun.click(MineOrderActivityTest.row(root, "保湿面霜"), R.id.cart_item_check);
        AppRun.click(root, R.id.tv_submit);
        Activity settle = AppRun.follow(deliver);
        View s = settle.getWindow().getDecorView();
        // "1件" confirms the settle screen loaded one unit before the address check is tried.
        assertTrue(AppRun.waitText(s, "1件", 15000));
        AppRun.click(s, R.id.tv_submit);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // lastCode stays null because submit stopped at the address check before any code was
        // asked for.
        assertEquals(null, AppRun.server().lastCode(tel));
    }
}
