/*
 * Robolectric tests of the coupon screen reached from Mine. Each test creates an account and
 * stores coupon records owned by that user's server id. It then opens home with role 1, follows
 * the coupon entry and reads one text column from the screen's refreshing list. The first test
 * checks which coupons are listed and how the limit line is phrased. The second checks the expiry
 * line against DateUtil's own formatting of the stored end time.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-MINE-9: My coupons (Mine ll_coupons) lists the user's coupons from the server, usable ones on the first tab. */
@RunWith(RobolectricTestRunner.class)
public class UI3CouponFragmentTest {

    @Test
    public void usableCouponsAreListed() {
        // Each test in this file uses a different phone number, so the coupons of one test never
        // show up in the other's list.
        String tel = "13130110001";
        AppRun.account(3, tel, UI3Run.PWD);
        Object owner = UI3Run.user(tel).get("id");
        // Only this status-1 record is expected in the list below, so the status-2 record that
        // follows shows that other statuses stay off the first tab.
        AppRun.server().addRecord("coupon", Map.of("_owner", owner, "status", 1, "payMoney", 20, "limitMoney", 100));
        AppRun.server().addRecord("coupon", Map.of("_owner", owner, "status", 2, "payMoney", 5, "limitMoney", 50));
        Activity home = UI3Run.home(tel, 1);
        Activity coupons = UI3Run.fromMine(home, R.id.ll_coupons);
        assertEquals(UI3CouponActivity.class, coupons.getClass());
        RecyclerView list = UI3Run.list(UI3Run.root(coupons), R.id.rrv_refresh_recycleview);
        List<String> limits = UI3Run.column(list, R.id.tv_limit);
        // The amounts are stored as integers but rendered with one decimal, so limit 100 and pay
        // 20 read as 100.0 and 20.0.
        assertEquals(List.of("订单实付满100.0元立减20.0元"), limits);
    }

    @Test
    public void aCouponShowsWhenItExpires() {
        String tel = "13130110002";
        AppRun.account(3, tel, UI3Run.PWD);
        Object owner = UI3Run.user(tel).get("id");
        long end = 1893456000000L;
        AppRun.server().addRecord("coupon", Map.of("_owner", owner, "status", 1, "payMoney", 20, "limitMoney", 100,
                "createTime", 1767225600000L, "endTime", end));
        Activity home = UI3Run.home(tel, 1);
        Activity coupons = UI3Run.fromMine(home, R.id.ll_coupons);
        RecyclerView list = UI3Run.list(UI3Run.root(coupons), R.id.rrv_refresh_recycleview);
        // The expected text is built with DateUtil.hSec2Date, so the test follows whatever format
        // that helper gives, with 到期 appended.
        assertEquals(List.of(DateUtil.hSec2Date(end) + "到期"), UI3Run.column(list, R.id.tv_data));
    }
}
