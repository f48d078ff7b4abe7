/*
 * Tests the 980 fee flow reached from Mine. The store form reports the first missing or wrong
 * field, checked in order: shop name, phone format, then region. A fully filled form goes to the
 * fee screen and is paid from the balance. The region comes from the shared region picker and the
 * address from a location fed straight to the map screen. The server's vip_pay record is then
 * checked to hold the form's fields, and the new home's Mine tab the reduced balance.
 */
package com.telvivo.lady.hengboshi.ui.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.grade.AMapActivity;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.hengboshi.UI3Run;
import com.telvivo.lady.hengboshi.ui.pay.UI3Pay980Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-ROLE-2: Mine 缴纳打版费 → store form (each missing or wrong field shows the code's message) → fee screen → pay (the form goes with up_vip_pay). */
@RunWith(RobolectricTestRunner.class)
public class UI3MineClassTaskFragmentTest {

    @Test
    public void storeFormChecksItsFields() {
        Activity home = UI3Run.home("13130131001", Map.of("openStatus", 4, "roleType", -1)); // the 980 entry shows for role -1 only
        Activity task = UI3Run.fromMine(home, R.id.ll_pay_980);
        assertEquals(UI3MineClassTaskActivity.class, task.getClass());
        View f = UI3Run.root(task);
        // Nothing typed yet, so the first check, shop name, is the one that fails.
        AppRun.click(f, R.id.tv_buy);
        assertEquals("店铺名称不能为空", UI3Run.toast());
        AppRun.type(f, R.id.et_shopname, "南山美容店");
        // A seven-digit phone gets past the name check but fails the phone format check.
        AppRun.type(f, R.id.et_phone, "1390000");
        AppRun.click(f, R.id.tv_buy);
        assertEquals("联系电话格式不正确", UI3Run.toast());
        AppRun.type(f, R.id.et_phone, "13900001001");
        AppRun.click(f, R.id.tv_buy);
        // Name and an eleven-digit phone pass, leaving the unchosen region as the failure.
        assertEquals("请选择省市区", UI3Run.toast());
    }

    /** The filled form (region from the server's picker, address from the map's location) goes to the fee screen and is paid from the balance. */
    @Test
    public void filledFormIsPaid() {
        String tel = "13660000301";
        // A balance of 2000 covers the 980 fee and leaves 1020 for the check at the end.
        Activity home = UI3Run.home(tel, Map.of("openStatus", 4, "roleType", -1, "balance", 2000));
        Activity task = UI3Run.fromMine(home, R.id.ll_pay_980);
        View f = UI3Run.root(task);
        AppRun.type(f, R.id.et_shopname, "南山美容店");
        AppRun.type(f, R.id.et_phone, "13900001001");
        // The region picker is the same one the fish tests use, so FishRun.pickRegion and
        // FishRun.back work here too.
        Activity city = UI3Run.open(task, R.id.ll_choice_province);
        FishRun.pickRegion(city, "广东省", "深圳市", "南山区");
        FishRun.back(task, city);
        assertEquals("南山区", ((TextView) f.findViewById(R.id.tv_area)).getText().toString());

        Activity map = UI3Run.open(task, R.id.ll_choice_addr_detail);
        assertEquals(AMapActivity.class, map.getClass());
        // A hand-built fix is handed straight to onLocationChanged instead of waiting for a
        // location source. Error code 0 is AMap's success code, so the activity treats the fix as
        // good.
        AMapLocation here = new AMapLocation("gps");
        here.setErrorCode(0);
        here.setLatitude(22.54);
        here.setLongitude(113.93);
        here.setPoiName("科技园");
        here.setAddress("广东省深圳市南山区科技园2号");
        ((AMapActivity) map).onLocationChanged(here);
        // UI3Run.list waits up to 15000 ms for the nearby list to get rows and lays it out so row
        // 0 exists.
        RecyclerView near = UI3Run.list(UI3Run.root(map), R.id.rrv_refresh_recycleview);
        UI3Run.row(near, 0).findViewById(R.id.tv_name).performClick();
        assertTrue(UI3Run.until(map::isFinishing));
        // The field takes the fix's address string, not its POI name 科技园.
        assertEquals("广东省深圳市南山区科技园2号", ((TextView) f.findViewById(R.id.tv_addr_detail)).getText().toString());

        Activity fee = UI3Run.open(task, R.id.tv_buy);
        assertEquals(UI3Pay980Activity.class, fee.getClass());
        // The fee screen shows the fee as the text "980.0".
        assertEquals("980.0", ((TextView) fee.findViewById(R.id.tv_coin)).getText().toString());
        Activity pay = UI3Run.open(fee, R.id.tv_pay_980);
        assertEquals("UI3PayTypeActivity", pay.getClass().getSimpleName());
        AppRun.payByBalance(pay, tel);
        // UI3Run.owned keeps vip_pay records whose _owner is this platform-3 user's id; the first
        // one is the form just paid.
        Map<String, Object> paid = UI3Run.owned("vip_pay", tel).get(0);
        assertEquals("南山美容店", paid.get("showName"));
        assertEquals("13900001001", paid.get("telephone"));
        assertEquals("南山区", paid.get("district"));
        assertEquals("广东省深圳市南山区科技园2号", paid.get("addressDetail"));

        // the app's success over a new home, whose 我的 shows the fee taken from the balance
        assertTrue(UI3Run.until(pay::isFinishing));
        // The pay screen starts two activities in turn: the first follow gives the success dialog,
        // the second the new home.
        assertEquals("UI3DialogPaySuccessActivity", AppRun.follow(pay).getClass().getSimpleName());
        Activity newHome = AppRun.follow(pay);
        UI3Run.settle();
        // 2000 balance minus the 980 fee shows as ￥1020.00 on the new home's Mine tab.
        assertTrue(AppRun.texts(UI3Run.mine(newHome)).toString(), AppRun.texts(UI3Run.mine(newHome)).contains("￥1020.00"));
    }
}
