package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.ui.grade.MineClassConditionActivity;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** B-SHOP-5: buying the upgrade package: 我要升级 › a level › 去购物 › the agreement › goods into the upgrade cart › settle › payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class UpdateShopActivityTest {

    /** The upgrade purchase screen for the 高级门店 level (roleType 1) whose lowest purchase is lowMoney. */
    static Activity updateGoodBuy(String tel, int lowMoney) {
        AppRun.account(1, tel, "abc123");
        AppRun.server().setUserField(tel, "realName", "周敏");
        AppRun.server().setUserField(tel, "openStatus", 4);
        AppRun.server().addRecord(tel, "role_rule", Map.of("roleType", 1, "inStatus", 2, "provinceType", "1",
                "checkType", 1, "lowMoney", lowMoney, "payMoney", 0, "buyUrl", "http://127.0.0.1/buy"));
        AppRun.server().setUserField(tel, "roleType", 0);
        Activity home = AppRun.home(tel, "abc123");
        View h = home.getWindow().getDecorView();
        AppRun.click(h, R.id.rb_three);
        // the tab loads its entries on resume once it knows the account: if it has not yet, pull to refresh as a user would
        if (!AppRun.waitText(h, "我要升级", 3000)) refresh(home.findViewById(R.id.swiperefreshlayout));
        assertTrue(AppRun.screen(home), AppRun.waitText(h, "我要升级", 15000));
        AppRun.clickText(h, "我要升级");
        Activity cls = AppRun.follow(home);
        assertTrue(AppRun.screen(cls), AppRun.waitText(cls.getWindow().getDecorView(), "升级中", 15000));
        AppRun.click(cls.getWindow().getDecorView(), R.id.tv_county);
        Activity condition = AppRun.follow(cls);
        assertEquals(MineClassConditionActivity.class, condition.getClass());
        View c = condition.getWindow().getDecorView();
        assertTrue(AppRun.screen(condition), AppRun.waitText(c, "去购物", 15000));
        AppRun.clickText(c, "去购物");
        View protocol = AppRun.latestDialog().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // the agree button waits out its countdown
        AppRun.click(protocol, R.id.tv_sure);
        Activity buy = AppRun.follow(condition);
        assertEquals(UpdateGoodBuyActivity.class, buy.getClass());
        return buy;
    }

    static void refresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds 维生素片 to the upgrade cart and opens the cart screen with everything chosen. */
    static Activity cartWithVitamins(Activity buy) {
        View root = buy.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).toString(), Taps.waitFor(root, "维生素片"));
        AppRun.click(MineOrderActivityTest.row(root, "维生素片"), R.id.rl_good_buy);
        assertEquals("已加入升级购物车", ShadowToast.getTextOfLatestToast());
        AppRun.click(root, R.id.avg_drag);
        Activity cart = AppRun.follow(buy);
        assertEquals(UpdateShopActivity.class, cart.getClass());
        View c = cart.getWindow().getDecorView();
        assertTrue(AppRun.texts(c).toString(), Taps.waitFor(c, "维生素片"));
        // the cart's submit checks the level's lowest purchase, from the role answer the cart asks for as it opens
        assertTrue(AppRun.settled());
        ((android.widget.CheckBox) c.findViewById(R.id.cart_selectall)).setChecked(true);
        return cart;
    }

    @Test
    public void buyUpgradePackage() {
        Activity buy = updateGoodBuy("13600000501", 0);
        Activity cart = cartWithVitamins(buy);
        // the upgrade hint comes with the cart answer
        TextView hint = cart.findViewById(R.id.tv_cart_hint);
        assertTrue(hint.getText().toString(), AppRun.idleUntil(() -> "仅需50000元即可升级董事，享受6折购物特权".contentEquals(hint.getText()), 5000));
        AppRun.click(cart.getWindow().getDecorView(), R.id.tv_submit);
        View popup = AppRun.latestDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(popup).toString(), AppRun.texts(popup).contains("温馨提示"));
        int orders = AppRun.server().records("order").size();
        AppRun.click(popup, R.id.btn_confirm);
        Activity pay = AppRun.follow(cart);
        assertEquals(PayTypeActivity.class, pay.getClass());
        assertEquals(orders + 1, AppRun.server().records("order").size());
        Map<String, Object> order = AppRun.server().records("order").get(orders);
        assertTrue(String.valueOf(order.get("goods")), String.valueOf(order.get("goods")).contains("\"goodId\":\"104\""));
        assertTrue(AppRun.screen(pay), Taps.waitFor(pay, "支付(50.00元)")); // one 维生素片 at the server's proxy price
    }

    /** Below the level's lowest purchase the cart only gives the code's message and sends nothing. */
    @Test
    public void belowTheLowestPurchase() {
        Activity cart = cartWithVitamins(updateGoodBuy("13600000502", 500));
        int orders = AppRun.server().records("order").size();
        AppRun.click(cart.getWindow().getDecorView(), R.id.tv_submit);
        assertEquals("购买的商品不能低于500.0元", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, AppRun.server().records("order").size());
    }
}
