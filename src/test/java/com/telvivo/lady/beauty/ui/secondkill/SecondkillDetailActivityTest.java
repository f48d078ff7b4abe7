/*
 * Robolectric tests of the flash-sale event screens. event seeds a kill_ac record and an index
 * record that points at it under the test account, so the home shows the banner; detail opens the
 * event from that banner. pullDown starts a refresh on each RefreshRecyclerView it meets in a view
 * tree. The tests open the event's goods shop in buy mode (infoType 2), ship mode (infoType 1) or
 * privilege mode, select goods, and check the hint dialog, the toasts, any new server order and
 * the payment amount. Several tests call AppRun.settled once goods show, because the shop asks for
 * the event and the goods together.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** B-SK-1: the home's flash-sale banner opens the event the server holds; buying its goods settles an order and opens payment; shipping goes from stock; privileges buy the event's goods, no more than are left. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SecondkillDetailActivityTest {

    /** An account whose home index carries a flash-sale event of this kind (infoType 1 ship, 2 buy); returns the event's id. */
    static long event(String tel, int infoType) {
        AppRun.account(1, tel, "abc123");
        // The event runs from one day before now to one day after, and valideTime is two days out,
        // so it is active whenever the test runs.
        long now = System.currentTimeMillis();
        Map<String, Object> ac = new HashMap<>();
        ac.put("acType", 1);
        ac.put("infoType", infoType);
        ac.put("title", "双十二秒杀");
        ac.put("desction", "活动期间购进指定商品得特权");
        // steps, needGoodIds and activityGoodIds are JSON text. Goods 101 and 102 are the ones to
        // buy or ship; good 103 at 9.9 is the one bought with privileges.
        ac.put("steps", "[{\"limitNum\":2,\"sendNum\":1}]");
        ac.put("needGoodIds", "[{\"id\":101},{\"id\":102}]");
        ac.put("activityGoodIds", "[{\"id\":103,\"proxy_price\":\"9.9\"}]");
        ac.put("noBuyRoleTypes", "");
        // num 3 is the figure the detail shows, and the privilege tests treat it as the privileges
        // left.
        ac.put("num", 3);
        ac.put("startTime", now - 86_400_000L);
        ac.put("endTime", now + 86_400_000L);
        ac.put("valideTime", now + 2 * 86_400_000L);
        long id = AppRun.server().addRecord(tel, "kill_ac", ac);
        // the back office shows the event on this account's home index
        Map<String, Object> index = new HashMap<>(AppRun.server().records("index").get(0));
        index.keySet().removeIf(k -> k.startsWith("_") || k.equals("id"));
        // The activity entry carries the event's id, which is how the banner finds the event.
        index.put("activity", Map.of("id", id, "list_pic", "", "title", "双十二秒杀", "ac_type", 1));
        AppRun.server().addRecord(tel, "index", index);
        return id;
    }

    static Activity detail(String tel) {
        Activity home = AppRun.home(tel, "abc123");
        View banner = home.findViewById(R.id.img_miao_sha);
        // The banner stays hidden until the index loads, so the test waits for it to become
        // visible before clicking.
        assertTrue(AppRun.screen(home), AppRun.idleUntil(() -> banner.getVisibility() == View.VISIBLE, 5000));
        banner.performClick();
        Activity a = AppRun.follow(home);
        assertEquals(SecondkillDetailActivity.class, a.getClass());
        return a;
    }

    public static void pullDown(View v) {
        // Depth-first: a RefreshRecyclerView gets showSwipeRefresh and its children are not
        // searched, while other view groups are searched child by child.
        if (v instanceof com.telvivo.base.lib.widget.RefreshRecyclerView) ((com.telvivo.base.lib.widget.RefreshRecyclerView) v).showSwipeRefresh();
        else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) pullDown(((android.view.ViewGroup) v).getChildAt(i));
    }

    @Test
    public void bannerOpensTheEventAndBuyingItsGoodsOpensPayment() {
        String tel = "13630000031";
        long id = event(tel, 2);
        Activity a = detail(tel);
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "活动期间购进指定商品得特权", 5000));
        // "3" is the event's num, and 去购进 is the buy-mode button text.
        assertTrue(AppRun.screen(a), AppRun.texts(root).containsAll(List.of("3", "去购进")));

        AppRun.click(root, R.id.btn_submit);
        Activity shop = AppRun.follow(a);
        assertEquals(SecondkillGoodShopActivity.class, shop.getClass());
        View s = shop.getWindow().getDecorView();
        assertTrue(AppRun.screen(shop), AppRun.waitText(s, "保湿面霜", 5000));
        // the submit reads the event (kill_ac_detail), asked for beside the goods: its answer too has to have come
        assertTrue(AppRun.settled());
        ((CheckBox) s.findViewById(R.id.cart_selectall)).setChecked(true);
        // A condition that is never true makes this a plain 500 ms run of the main looper, so the
        // select-all change reaches the cart before submit.
        AppRun.idleUntil(() -> false, 500);
        AppRun.click(s, R.id.tv_submit);
        // Waits up to 15 seconds for a showing dialog whose text starts with 购进, the buy-mode
        // hint.
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && AppRun.texts(AppRun.latestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("购进")), 15000);
        View hint = AppRun.latestDialog().getWindow().getDecorView();
        assertTrue(AppRun.screen(AppRun.latestDialog()), AppRun.texts(hint).stream().anyMatch(t -> t.startsWith("购进") && t.endsWith("件商品，将获得特权")));
        // The order count is taken before confirming, so the new order is the record at this index
        // afterwards.
        int orders = AppRun.server().records("order").size();
        AppRun.click(hint, R.id.btn_sure);
        Activity pay = AppRun.follow(shop);
        assertEquals(PayTypeActivity.class, pay.getClass());
        assertEquals(orders + 1, AppRun.server().records("order").size());
        Map<String, Object> order = AppRun.server().records("order").get(orders);
        assertEquals(String.valueOf(id), String.valueOf(order.get("acId")));
        // The goods JSON holds the good id as the string "101".
        assertTrue(String.valueOf(order.get("goods")), String.valueOf(order.get("goods")).contains("\"goodId\":\"101\""));
        // the server prices the order from the goods it holds (保湿面霜 79, 洁面乳 45, ...) and payment asks for that
        Object price = AppRun.server().records("order").get(orders).get("price");
        // At least 124, which is 79 + 45 for one each of the two needed goods; the pay screen must
        // then show exactly the stored price.
        assertTrue(String.valueOf(price), Double.parseDouble(String.valueOf(price)) >= 124);
        assertTrue(AppRun.screen(pay), Taps.waitFor(pay, "支付(" + price + "元)"));

        // the event's orders (采购订单) show the new order with its goods
        AppRun.click(root, R.id.tv_orderlist);
        // tv_orderlist on the event detail opens the event's order list.
        Activity orderList = AppRun.follow(a);
        assertEquals(SecondkillSpecialActivity.class, orderList.getClass());
        View o = orderList.getWindow().getDecorView();
        assertTrue(AppRun.screen(orderList), AppRun.waitText(o, price + "元", 5000));
        View placed = AppRun.findText(o, price + "元");
        while (!(placed.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) placed = (View) placed.getParent();
        // The row holding the price must also show unpaid status, the good's name, its price ￥79
        // and quantity X1.
        assertTrue(AppRun.texts(placed).toString(), AppRun.texts(placed).containsAll(List.of("待支付", "保湿面霜", "￥79", "X1")));
    }

    /** A shipping event: the stock the server holds is shipped through the stock-delivery settle screen. */
    @Test
    public void aShippingEventShipsFromMyStock() {
        String tel = "13630000032";
        event(tel, 1);
        Activity a = detail(tel);
        View root = a.getWindow().getDecorView();
        // In ship mode the detail's button reads 去发货.
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "去发货", 5000));
        AppRun.click(root, R.id.btn_submit);
        Activity shop = AppRun.follow(a);
        assertEquals(SecondkillGoodShopActivity.class, shop.getClass());
        View s = shop.getWindow().getDecorView();
        assertTrue(AppRun.screen(shop), AppRun.waitText(s, "保湿面霜", 5000));
        // Submitting with nothing selected is refused with the stock prompt before any dialog
        // opens.
        AppRun.click(s, R.id.tv_submit);
        assertEquals("请选择库存的商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((CheckBox) s.findViewById(R.id.cart_selectall)).setChecked(true);
        AppRun.idleUntil(() -> false, 500);
        AppRun.click(s, R.id.tv_submit);
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && AppRun.texts(AppRun.latestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("发货")), 15000);
        View hint = AppRun.latestDialog().getWindow().getDecorView();
        assertTrue(AppRun.screen(AppRun.latestDialog()), AppRun.texts(hint).stream().anyMatch(t -> t.startsWith("发货") && t.endsWith("件商品，将获得特权")));
        AppRun.click(hint, R.id.btn_sure);
        Activity settle = AppRun.follow(shop);
        // The settle screen's class is compared by its simple name, so no import of it is needed.
        assertEquals("MineShopSettleActivity", settle.getClass().getSimpleName());
        assertTrue(AppRun.screen(settle), AppRun.waitText(settle.getWindow().getDecorView(), "保湿面霜", 5000));
    }

    /** Shipping: a search hides rows without losing them, and the count covers only the rows shown and sent. */
    @Test
    public void aShippingSearchKeepsHiddenRowsAndCountsWhatIsShown() {
        String tel = "13630000034";
        event(tel, 1);
        // Adds four of good 102 to this account's stock, so two rows can be told apart by the
        // search.
        AppRun.server().addRecord(tel, "stock", new HashMap<>(Map.of("good_id", 102, "good_name", "洁面乳", "good_num", 4, "num", 4,
                "list_pic", "", "proxy_price", 45, "good_price", 59, "score_price", "0", "send_score", "0")));
        Activity a = detail(tel);
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "去发货", 5000));
        AppRun.click(root, R.id.btn_submit);
        Activity shop = AppRun.follow(a);
        View s = shop.getWindow().getDecorView();
        assertTrue(AppRun.screen(shop), AppRun.waitText(s, "洁面乳", 5000));
        assertTrue(AppRun.settled());
        assertTrue(AppRun.screen(shop), AppRun.waitText(s, "保湿面霜", 5000));
        ((CheckBox) s.findViewById(R.id.cart_selectall)).setChecked(true);
        AppRun.idleUntil(() -> false, 500);

        // Typing 洁面 filters the list; the 200 ms idle lets the filter apply before 保湿面霜 is checked
        // as gone.
        AppRun.type(s, R.id.set_titlebar_name, "洁面");
        AppRun.idleUntil(() -> false, 200);
        assertTrue(AppRun.screen(shop), AppRun.findText(s, "保湿面霜") == null);
        AppRun.click(s, R.id.tv_submit);
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && AppRun.texts(AppRun.latestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("发货")), 15000);
        View hint = AppRun.latestDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(hint).toString(), AppRun.texts(hint).contains("发货1件商品，将获得特权")); // only 洁面乳 is sent
        // The dialog is dismissed rather than confirmed, so no shipment is sent.
        AppRun.latestDialog().dismiss();

        AppRun.type(s, R.id.set_titlebar_name, "");
        // Clearing the search brings 保湿面霜 back, which shows that the filter hid the row without
        // removing it.
        assertTrue(AppRun.screen(shop), AppRun.waitText(s, "保湿面霜", 5000));
        assertTrue(AppRun.screen(shop), AppRun.findText(s, "洁面乳") != null);
    }

    /** Using privileges: the event's goods at the event's price, at most as many as the privileges left (3). */
    @Test
    public void privilegesBuyTheEventsGoodsNoMoreThanAreLeft() {
        String tel = "13630000033";
        long id = event(tel, 2);
        Activity a = detail(tel);
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "去购进", 5000));
        // The privilege button is visible for a buy-mode event that has privileges left.
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_sp_use).getVisibility());
        AppRun.click(root, R.id.btn_sp_use);
        Activity shop = AppRun.follow(a);
        View s = shop.getWindow().getDecorView();
        assertTrue(AppRun.screen(shop), AppRun.waitText(s, "口红", 5000));
        // the shop asks for the event and the goods at once; goods that come first are listed without the event's
        // prices, and pulling the list down, once the event's answer has come, lists them again
        assertTrue(AppRun.settled());
        // If the goods answered before the event, the rows lack the event's price, so the list is
        // pulled down once; the row assertion below decides the outcome.
        if (!AppRun.texts(s).contains("特权金额：9.90")) {
            pullDown(s);
            AppRun.waitText(s, "特权金额：9.90", 5000);
        }
        View row = AppRun.findText(s, "口红");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).contains("特权金额：9.90"));
        // After checking the row and tapping plus three times, the last tap is refused with 无剩余特权,
        // and the order carries num "3".
        AppRun.click(row, R.id.cart_item_check);
        AppRun.click(row, R.id.cart_item_plus);
        AppRun.click(row, R.id.cart_item_plus);
        AppRun.click(row, R.id.cart_item_plus);
        assertEquals("无剩余特权", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        int orders = AppRun.server().records("order").size();
        AppRun.click(s, R.id.tv_submit);
        Activity pay = AppRun.follow(shop);
        assertEquals(PayTypeActivity.class, pay.getClass());
        Map<String, Object> order = AppRun.server().records("order").get(orders);
        assertEquals(String.valueOf(id), String.valueOf(order.get("acId")));
        // The order is tied to the event and carries isSp "2".
        assertEquals("2", String.valueOf(order.get("isSp")));
        assertTrue(String.valueOf(order.get("goods")), String.valueOf(order.get("goods")).contains("\"num\":\"3\""));
        assertTrue(AppRun.screen(pay), Taps.waitFor(pay, "支付(29.70元)")); // 3 at the event's price 9.90
        // what the shop still asks for lands in this test, not in the next one's start (its list redrawn there threw)
        assertTrue(AppRun.settled());
    }

    /** Using privileges: select-all over goods that need more privileges (4) than are left (3) is refused, as checking one such row is. */
    @Test
    public void privilegesSelectAllBeyondWhatIsLeftIsRefused() {
        String tel = "13630000035";
        event(tel, 2);
        // Four goods at 9.9 need four privileges, one more than num 3 allows.
        AppRun.server().setRecordField("kill_ac", "activityGoodIds",
                "[{\"id\":101,\"proxy_price\":\"9.9\"},{\"id\":102,\"proxy_price\":\"9.9\"},{\"id\":103,\"proxy_price\":\"9.9\"},{\"id\":104,\"proxy_price\":\"9.9\"}]");
        Activity a = detail(tel);
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "去购进", 5000));
        AppRun.click(root, R.id.btn_sp_use);
        Activity shop = AppRun.follow(a);
        View s = shop.getWindow().getDecorView();
        assertTrue(AppRun.screen(shop), AppRun.waitText(s, "口红", 5000));
        assertTrue(AppRun.settled());
        // The fourth good, 维生素片, or the event's price may be missing if the goods answered first;
        // one pull-down reloads them.
        if (AppRun.findText(s, "维生素片") == null || !AppRun.texts(s).contains("特权金额：9.90")) {
            pullDown(s);
            AppRun.waitText(s, "特权金额：9.90", 5000);
        }
        assertTrue(AppRun.screen(shop), AppRun.findText(s, "维生素片") != null);
        CheckBox all = s.findViewById(R.id.cart_selectall);
        // performClick is used instead of setChecked, so the select-all handler runs and can
        // refuse, leaving the box unchecked.
        all.performClick();
        AppRun.idleUntil(() -> false, 500);
        assertEquals("无剩余特权", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(false, all.isChecked());
        int orders = AppRun.server().records("order").size();
        AppRun.click(s, R.id.tv_submit);
        // Nothing is selected after the refusal, so submit gives the stock prompt and the server's
        // order count stays the same.
        assertEquals("请选择库存的商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(orders, AppRun.server().records("order").size());
        assertTrue(AppRun.settled());
    }
}
