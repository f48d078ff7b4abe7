/*
 * Robolectric tests of the "我发布的" order pages, together with helpers that the taken-order test
 * reuses. order writes a service_order record to the test server with fixed customer, address,
 * price and time fields. field reads one field of a record back by id as a string, and myOrders
 * logs in and opens the hall's second tab. Each test seeds orders, navigates to the list or a
 * detail, acts through buttons and dialogs, and then polls field until the server shows the
 * expected status.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** B-RCV-3: 接单平台 › 我的订单 › 我发布的: an order's detail, rating it, cancelling one, answering a refund request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderReceiveDetailMineActivityTest {

    /**
     * Same as the five-argument form, with no extra fields.
     */
    static long order(String tel, String type, String code, int status) {
        return order(tel, type, code, status, Map.of());
    }

    /**
     * Map.of takes at most ten pairs and returns an immutable map, so the defaults are split over
     * a mutable HashMap and a later putAll.
     */
    static long order(String tel, String type, String code, int status, Map<String, Object> more) {
        Map<String, Object> f = new HashMap<>(Map.of("type", type, "orderCode", code, "status", status, "serviceTypeName", "皮肤护理",
                "province", "浙江省", "city", "衢州市", "district", "柯城区", "addressDetail", "府山街2号", "serviceDay", 2));
        // The detail's ￥120.00 is servicePrice 100 plus addPrice 20; endTime is 172,800,000 ms
        // (two days) after beginTime, matching serviceDay 2.
        f.putAll(Map.of("servicePrice", 100, "addPrice", 20, "username", "顾客周", "telephone", "13800001366",
                "beginTime", 1700000000000L, "endTime", 1700172800000L));
        // The caller's extras go in last, so an extra with the same key replaces the default.
        f.putAll(more);
        if (type.equals("2")) { // an order tel's account took (takeId) from a publisher the test leaves out
            // The takeId is the id of the first user whose telephone equals tel; get() throws if
            // account() was not called for this number first. The record is added without the tel
            // owner.
            f.put("takeId", AppRun.server().records("user").stream().filter(u -> tel.equals(u.get("telephone"))).findFirst().get().get("id"));
            return AppRun.server().addRecord("service_order", f);
        }
        // Any other type is added under tel's account, and the tests use those orders as ones the
        // account published.
        return AppRun.server().addRecord(tel, "service_order", f);
    }

    /**
     * Linear scan by id; the value is passed through String.valueOf, so callers compare against
     * strings such as "6", and an unknown id gives null.
     */
    static Object field(long id, String name) {
        for (Map<String, Object> r : AppRun.server().records("service_order"))
            if (((Number) r.get("id")).longValue() == id) return String.valueOf(r.get(name));
        return null;
    }

    /** Opens the hall's second tab (我的订单); its first page is the list of orders I published. */
    static Activity myOrders(String tel) {
        Activity home = AppRun.home(tel, "abc123");
        // tv_navi_jdpt on the home screen starts the hall, which follow then returns.
        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_jdpt);
        Activity hall = AppRun.follow(home);
        AppRun.click(MineRun.root(hall), R.id.rb_order_two);
        return hall;
    }

    @Test
    public void detailAndRate() {
        String tel = "13650000031";
        AppRun.account(1, tel, "abc123");
        // A type "1" order at status 5 is one this account published that awaits a score, so the
        // detail should offer the rating button.
        long id = order(tel, "1", "RCV3-RATE", 5);
        Activity hall = myOrders(tel);
        assertTrue(AppRun.waitText(MineRun.root(hall), "订单编号：RCV3-RATE", 15000));
        MineRun.clickRow(hall, "订单编号：RCV3-RATE");
        Activity detail = AppRun.follow(hall);
        assertEquals(OrderReceiveDetailMineActivity.class, detail.getClass());
        assertTrue(AppRun.screen(detail), MineRun.shows(detail, "被服务人：顾客周"));
        // ￥120.00 is servicePrice 100 plus addPrice 20 from order().
        assertTrue(MineRun.texts(detail).containsAll(List.of("待打分", "服务类型：皮肤护理", "服务地址：浙江省衢州市柯城区府山街2号",
                "联系电话：13800001366", "￥120.00")));

        // The rating popup is found once a dialog holding et_score exists, waiting up to 3
        // seconds.
        AppRun.click(MineRun.root(detail), R.id.tv_btn_qdf);
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().findViewById(R.id.et_score) != null, 3000);
        View pop = AppRun.latestDialog().getWindow().getDecorView();
        AppRun.type(pop, R.id.et_score, "5");
        AppRun.click(pop, R.id.tv_sure);
        // The rating reaches the server asynchronously, so the status is polled until it moves
        // from 5 to 6; the score is read after that.
        assertTrue(AppRun.idleUntil(() -> "6".equals(field(id, "status")), 5000));
        assertEquals("5", field(id, "score"));
    }

    /** The detail reloads after a rating: a reply that has lost its pictures no longer shows the old ones. */
    @Test
    public void reloadDropsTheOldReplyPictures() {
        String tel = "13650000033";
        AppRun.account(1, tel, "abc123");
        // "a.jpg,b.jpg" is comma separated, which the detail lists as the two pictures asserted
        // below.
        order(tel, "1", "RCV3-PICS", 5, Map.of("backCommend", "顾客临时外出", "backPic", "a.jpg,b.jpg"));
        Activity hall = myOrders(tel);
        assertTrue(AppRun.waitText(MineRun.root(hall), "订单编号：RCV3-PICS", 15000));
        MineRun.clickRow(hall, "订单编号：RCV3-PICS");
        Activity detail = AppRun.follow(hall);
        assertTrue(AppRun.screen(detail), MineRun.shows(detail, "顾客临时外出"));
        androidx.recyclerview.widget.RecyclerView pics = MineRun.root(detail).findViewById(R.id.rv_fix_backpics);
        assertEquals(2, pics.getAdapter().getItemCount());

        // The server drops the pictures while the screen still shows both, so only a reload can
        // empty the list.
        AppRun.server().setRecordField("service_order", "backPic", "");
        // The count of order_detail answers so far lets answered(before) prove that a fresh detail
        // request came back after the rating.
        int before = AppRun.answers("order_detail");
        AppRun.click(MineRun.root(detail), R.id.tv_btn_qdf);
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().findViewById(R.id.et_score) != null, 3000);
        View pop = AppRun.latestDialog().getWindow().getDecorView();
        AppRun.type(pop, R.id.et_score, "5");
        AppRun.click(pop, R.id.tv_sure);
        assertTrue(AppRun.answered("order_detail", before));
        assertTrue(AppRun.settled());
        // A removed adapter and an empty one both count as the old pictures being gone.
        assertTrue(pics.getAdapter() == null || pics.getAdapter().getItemCount() == 0);
    }

    /** Cancelling a waiting order and refusing a taker's refund request reach the server from the list's buttons. */
    @Test
    public void cancelAndRefuseRefund() {
        String tel = "13650000032";
        AppRun.account(1, tel, "abc123");
        long waiting = order(tel, "1", "RCV3-WAIT", 2);
        long refund = order(tel, "1", "RCV3-BACK", 4);
        // The taken order is seeded only to prove it stays off the published page.
        order(tel, "2", "RCV3-TAKEN", 3);
        Activity hall = myOrders(tel);
        assertTrue(AppRun.waitText(MineRun.root(hall), "订单编号：RCV3-BACK", 15000));
        // The row's parent is the RecyclerView of the published page, so its texts cover only that
        // page's rows.
        View mine = (View) row(hall, "订单编号：RCV3-BACK").getParent();
        assertTrue(AppRun.texts(mine).contains("订单编号：RCV3-WAIT"));
        assertTrue(!AppRun.texts(mine).contains("订单编号：RCV3-TAKEN")); // an order I took is on the other page

        // The button is looked up inside the matched row, not by id across the screen, where every
        // row carries the same id.
        row(hall, "订单编号：RCV3-WAIT").findViewById(R.id.tv_btn_sqcd).performClick();
        AppRun.clickText(MineRun.dialogWith("您确定要撤单吗？").getWindow().getDecorView(), "确定");
        // Confirming the cancel moves the waiting order from status 2 to 7.
        assertTrue(AppRun.idleUntil(() -> "7".equals(field(waiting, "status")), 5000));

        row(hall, "订单编号：RCV3-BACK").findViewById(R.id.tv_btn_cltd).performClick();
        AppRun.clickText(MineRun.dialogWith("您是否同意退单").getWindow().getDecorView(), "不同意");
        // Refusing the refund moves the order from status 4 back to 3.
        assertTrue(AppRun.idleUntil(() -> "3".equals(field(refund, "status")), 5000));
    }

    /**
     * Climbs from the matched text up to the view whose parent is a RecyclerView, which is the
     * list item holding that text.
     */
    private static View row(Activity a, String text) {
        View v = AppRun.findText(MineRun.root(a), text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
