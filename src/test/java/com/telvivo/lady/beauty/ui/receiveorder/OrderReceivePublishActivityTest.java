/*
 * One Robolectric test that walks the hall's publish form. It submits step by step so that each
 * validation toast appears in turn: region, price floor, then service time. Along the way it fills
 * the region through the city list, the service type from a server dialog, the price and two
 * dates. It then checks the stored service_order record and the extras of the PayTypeActivity
 * intent. Finally it pays from a seeded balance and expects the order to appear as waiting on the
 * hall's second tab. pickDate drives the date dialogs that the time field opens.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.ui.mine.MineRun;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;
import com.telvivo.lady.beauty.ui.shop.ChinaCityListActivity;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-RCV-2: 接单平台 › publish a service order (region from the city list, type from the server), then pay for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderReceivePublishActivityTest {

    @Test
    public void publishAndGoToPay() {
        String tel = "13650000021";
        AppRun.account(1, tel, "abc123");
        Activity home = AppRun.home(tel, "abc123");
        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_jdpt);
        Activity hall = AppRun.follow(home);
        Activity publish = MineRun.open(hall, R.id.img_publish);
        assertEquals(OrderReceivePublishActivity.class, publish.getClass());
        View form = MineRun.root(publish);
        AppRun.type(form, R.id.et_name, "顾客孙");
        AppRun.type(form, R.id.et_phone, "13800001365");
        // With only the name and phone filled, the first missing item reported is the region.
        AppRun.click(form, R.id.btn_submit_login);
        assertEquals("选择省市区", ShadowToast.getTextOfLatestToast());

        Activity city = MineRun.open(publish, R.id.ll_choice_city);
        assertEquals(ChinaCityListActivity.class, city.getClass());
        // The region comes from the city list in three levels, and going back delivers it to the
        // publish form, which then shows all three names.
        FishRun.pickRegion(city, "广东省", "深圳市", "南山区");
        FishRun.back(publish, city);
        assertTrue(AppRun.texts(form).containsAll(java.util.List.of("广东省", "深圳市", "南山区")));
        AppRun.type(form, R.id.et_addree_detail, "科技园9号");

        AppRun.click(form, R.id.ll_choice_server);
        // The service types arrive in a dialog from the server; picking 皮肤护理 sets the base price
        // shown as ￥100.0.
        AppRun.clickText(MineRun.dialogWith("皮肤护理").getWindow().getDecorView(), "皮肤护理");
        assertTrue(AppRun.texts(form).contains("￥100.0"));
        // 99 is below the 100.0 base, so submit refuses; 120 passes, and the next check is the
        // service time.
        AppRun.type(form, R.id.et_jiajia_price, "99");
        AppRun.click(form, R.id.btn_submit_login);
        assertEquals("订单价格不能低于100.0", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_jiajia_price, "120");
        AppRun.click(form, R.id.btn_submit_login);
        assertEquals("请选择预计服务时间", ShadowToast.getTextOfLatestToast());

        AppRun.click(form, R.id.ll_choice_time);
        // The time field opens a start picker and then an end picker. updateDate takes a
        // zero-based month, so 4 is May.
        pickDate(2030, 4, 1);
        pickDate(2030, 4, 3);
        AppRun.type(form, R.id.et_day, "2");
        AppRun.click(form, R.id.btn_submit_login);

        // The pay screen is not launched under Robolectric; its intent is captured so its bean and
        // the stored record can be compared.
        Intent pay = MineRun.started(publish, PayTypeActivity.class);
        assertEquals("成功发布，请先支付", ShadowToast.getTextOfLatestToast());
        PayTypeBean bean = (PayTypeBean) pay.getSerializableExtra("KEY_BEAN");
        Map<String, Object> order = AppRun.server().records("service_order").stream()
                .filter(r -> "顾客孙".equals(r.get("username"))).findFirst().get();
        assertEquals(String.valueOf(order.get("id")), bean.orderId);
        // The bean carries the amount formatted to two decimals, while the record stores the plain
        // "120".
        assertEquals("120.00", bean.payMoney);
        assertEquals("13800001365", order.get("telephone"));
        // The four address parts are joined so one assertion covers them all.
        assertEquals("广东省,深圳市,南山区,科技园9号", order.get("province") + "," + order.get("city") + "," + order.get("district") + "," + order.get("addressDetail"));
        assertEquals("120", order.get("payMoney"));
        assertEquals("2", order.get("serviceDay"));
        // The publish form closes itself once payment has started.
        assertTrue(publish.isFinishing());

        // paid from the balance with the SMS code: the app's success; the hall's 我发布的 shows the order waiting to be taken
        AppRun.server().setUserField(tel, "balance", 200);
        // The pay screen is built by hand from the captured intent, because nothing launched it.
        Activity payScreen = org.robolectric.Robolectric.buildActivity(PayTypeActivity.class, pay).setup().get();
        AppRun.payByBalance(payScreen, tel);
        assertEquals(com.telvivo.lady.beauty.ui.pay.DialogPaySuccessActivity.class, AppRun.follow(payScreen).getClass());
        // Selecting the second tab again makes the hall list the order; the code is read from the
        // record's order_code field.
        AppRun.click(MineRun.root(hall), R.id.rb_order_two);
        assertTrue(AppRun.waitText(MineRun.root(hall), "订单编号：" + order.get("order_code"), 8000));
        // The dump of the hall's texts is the failure message.
        assertTrue(AppRun.texts(MineRun.root(hall)).toString(), AppRun.waitText(MineRun.root(hall), "待接单", 8000));
    }

    /**
     * The latest dialog is cast to DatePickerDialog, so this fails if another dialog is on top.
     * The positive button fires the picker's listener, and the 100 ms idle, whose condition is
     * never true, lets posted work run, such as the second picker opening.
     */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> false, 100);
    }
}
