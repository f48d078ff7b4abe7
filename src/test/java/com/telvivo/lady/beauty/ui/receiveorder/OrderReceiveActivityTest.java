package com.telvivo.lady.beauty.ui.receiveorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.mine.MineRun;
import com.telvivo.lady.beauty.ui.pay.DialogPaySuccessActivity;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B-RCV-1: an order one account publishes and pays is in the hall (接单平台) of another account of its city; taking it is confirmed, leaves the hall and shows in the taker's 我接受的 and, taken, in the publisher's 我发布的. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderReceiveActivityTest {

    @Test
    public void anotherAccountTakesAPublishedOrder() {
        String publisher = "19900000931", taker = "19900000932";
        AppRun.account(1, publisher, "abc123");
        AppRun.account(1, taker, "abc123");
        AppRun.server().setUserField(publisher, "balance", 200);
        Activity publish = MineRun.open(hall(AppRun.home(publisher, "abc123")), R.id.img_publish);
        View form = MineRun.root(publish);
        AppRun.type(form, R.id.et_name, "顾客钱");
        AppRun.type(form, R.id.et_phone, "13800001366");
        Activity city = MineRun.open(publish, R.id.ll_choice_city);
        FishRun.pickRegion(city, "广东省", "深圳市", "南山区");
        FishRun.back(publish, city);
        AppRun.type(form, R.id.et_addree_detail, "科技园8号");
        AppRun.click(form, R.id.ll_choice_server);
        AppRun.clickText(MineRun.dialogWith("皮肤护理").getWindow().getDecorView(), "皮肤护理");
        AppRun.type(form, R.id.et_jiajia_price, "120");
        AppRun.click(form, R.id.ll_choice_time);
        OrderReceivePublishActivityTest.pickDate(2030, 4, 1);
        OrderReceivePublishActivityTest.pickDate(2030, 4, 3);
        AppRun.type(form, R.id.et_day, "2");
        AppRun.click(form, R.id.btn_submit_login);
        Activity pay = Robolectric.buildActivity(PayTypeActivity.class, MineRun.started(publish, PayTypeActivity.class)).setup().get();
        assertTrue(AppRun.settled());
        int publisherHall = AppRun.answers("wait_get_service_list");
        AppRun.payByBalance(pay, publisher);
        assertEquals(DialogPaySuccessActivity.class, AppRun.follow(pay).getClass());
        // the payment reloads the publisher's hall 1.5 s later (paySuccess's reload event): let it land here, not in the taker's session
        assertTrue(AppRun.answered("wait_get_service_list", publisherHall));
        assertTrue(AppRun.settled());
        String code = "订单编号：" + AppRun.server().records("service_order").stream()
                .filter(r -> "科技园8号".equals(r.get("addressDetail"))).findFirst().get().get("order_code");

        Activity hall = hall(AppRun.relogin(taker, "abc123"));
        View root = hall.getWindow().getDecorView();
        // the taker has no city of its own: the hall's picker lists the cities of the hall's orders, and 深圳市 shows its orders
        Activity cities = MineRun.open(hall, R.id.tv_city);
        FishRun.pickRegion(cities, "深圳市");
        FishRun.back(hall, cities);
        String address = "服务地址：广东省深圳市南山区科技园8号";
        assertTrue(AppRun.screen(hall), AppRun.waitText(root, address, 8000));
        assertTrue(AppRun.settled()); // the hall's first answers (its list, its city's count) are in
        assertTrue(AppRun.screen(hall), AppRun.texts(root).containsAll(java.util.Arrays.asList("服务所需时间：2天", "服务类型：皮肤护理", "顾客钱")));
        ((View) AppRun.findText(root, address).getParent()).findViewById(R.id.tv_accept).performClick();
        int hallAnswers = AppRun.answers("wait_get_service_list");
        AppRun.clickText(MineRun.dialogWith("您确定要接单吗？").getWindow().getDecorView(), "确定");
        AppRun.click(root, R.id.rb_order_two);
        com.telvivo.lady.beauty.Taps.tap(root, "我接受的");
        View taken = page(hall, OrderReceiveListAcceptFragment.class);
        assertTrue(AppRun.screen(hall), AppRun.waitText(taken, code, 8000));
        assertTrue(AppRun.texts(taken).contains("已接单"));
        // the hall's list reloads in an answer of its own (wait_get_service_list), beside the taken list's, asked 1.5 s after the take's answer
        assertTrue(AppRun.answered("wait_get_service_list", hallAnswers));
        assertTrue(AppRun.settled());
        assertEquals(null, AppRun.findText(page(hall, OrderReceiveTaboneFragment.class), address));

        Activity mine = hall(AppRun.relogin(publisher, "abc123"));
        AppRun.click(MineRun.root(mine), R.id.rb_order_two);
        View published = page(mine, OrderReceiveListMineFragment.class);
        assertTrue(AppRun.screen(mine), AppRun.waitText(published, code, 8000));
        assertTrue(AppRun.texts(published).toString(), AppRun.texts(published).contains("待完成")); // the publisher's label of a taken order
    }

    /** From the screen after logging in: Home › 接单平台. */
    private static Activity hall(Activity home) {
        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_jdpt);
        Activity hall = AppRun.follow(home);
        assertEquals(OrderReceiveActivity.class, hall.getClass());
        return hall;
    }

    /** The view of the screen's fragment of this type (a page of its tabs). */
    private static View page(Activity a, Class<?> type) {
        java.util.List<androidx.fragment.app.Fragment> all = new java.util.ArrayList<>(((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) return all.get(i).getView();
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError(type.getSimpleName());
    }
}
