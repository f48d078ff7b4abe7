package com.telvivo.lady.hengboshi.ui.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-MINE-3: wallet 充值 → amount and pay by balance → the server's recharge order goes to the pay check screen; over 50 000 shows the code's messages. */
@RunWith(RobolectricTestRunner.class)
public class UI3ChargeCashFragmentTest {

    @Test
    public void rechargeOpensPayCheckWithServerOrder() {
        Activity home = UI3Run.home("13130130701", Map.of("openStatus", 4));
        Activity wallet = UI3Run.fromMine(home, R.id.ll_my_wallet);
        Activity charge = UI3Run.open(wallet, R.id.tv_charge);
        assertEquals(UI3ChargeCashActivity.class, charge.getClass());
        View f = UI3Run.root(charge);
        AppRun.type(f, R.id.et_price, "60000");
        AppRun.click(f, R.id.btn_apply);
        assertEquals("单笔充值不能大于5万", UI3Run.toast());
        AppRun.type(f, R.id.et_price, "100");
        AppRun.click(f, R.id.rb4); // POS (a plain recharge hides the balance choice)
        wait3s();
        AppRun.click(f, R.id.btn_apply);
        UI3Run.settle();
        Activity check = AppRun.follow(charge);
        assertEquals("UI3PayAuthCheckActivity", check.getClass().getSimpleName());
        com.telvivo.lady.beauty.model.bean.PayAuthBean bean =
                (com.telvivo.lady.beauty.model.bean.PayAuthBean) check.getIntent().getSerializableExtra("KEY_BEAN");
        assertEquals("100", bean.price);
        assertEquals(UI3Run.owned("recharge", "13130130701").get(0).get("order_code"), bean.orderCode);
        assertEquals(bean.orderCode, bean.payCode);
    }

    /** The apply button ignores taps within 3 s of the last one. */
    private static void wait3s() {
        try {
            Thread.sleep(3100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
