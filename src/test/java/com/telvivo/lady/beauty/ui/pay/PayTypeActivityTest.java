package com.telvivo.lady.beauty.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** B-PAY-1: paying the deposit the Mine tab asks for (Alipay H5 here; balance and POS in PayAuthCheckActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class PayTypeActivityTest {

    /** The home under the last pay screen made. */
    static Activity home;

    static ActivityController<PayTypeActivity> payScreen(String tel) {
        home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "depositMoney", 50);
            AppRun.server().setUserField(tel, "balance", 7);
        });
        AppRun.click(MineRun.root(home), R.id.rb_one);
        AppRun.click(MineRun.root(home), R.id.rb_five);
        AppRun.click(MineRun.dialogWith("交50.00元保证金").getWindow().getDecorView(), R.id.tv_sure);
        return Robolectric.buildActivity(PayTypeActivity.class, MineRun.started(home, PayTypeActivity.class)).setup();
    }

    /** Alipay H5: the screen shows the amount and balance; the payment goes to the server and its pay page opens in the browser. */
    @Test
    public void alipayOpensTheServersPayPage() {
        PayTypeActivity pay = payScreen("10010000102").get();
        assertTrue(MineRun.shows(pay, "账号余额  ￥7.00"));
        assertTrue(MineRun.texts(pay).contains("支付(50.00元)"));
        AppRun.click(MineRun.root(pay), R.id.rb0);
        AppRun.click(MineRun.root(pay), R.id.fl_submit);
        assertTrue(AppRun.idleUntil(() -> {
            android.content.Intent i = org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity();
            return i != null && android.content.Intent.ACTION_VIEW.equals(i.getAction());
        }, 5000));
        assertEquals("https://pay.example/h5/stand-in", org.robolectric.Shadows.shadowOf(pay).getNextStartedActivity().getDataString());
    }

    /** Bank app: H5 then 银行 leaves only 银行 checked; 工商银行 closes the picker and names the bank, and 提交 hands the order to the bank app. */
    @Test
    public void bankAppPaysWithTheChosenBank() {
        PayTypeActivity pay = payScreen("10010000103").get();
        AppRun.click(MineRun.root(pay), R.id.rb0);
        AppRun.click(MineRun.root(pay), R.id.rb3);
        assertFalse(((RadioButton) pay.findViewById(R.id.rb0)).isChecked());
        Dialog banks = MineRun.dialogWith("工商银行");
        AppRun.clickText(banks.getWindow().getDecorView(), "工商银行");
        assertTrue(AppRun.idleUntil(() -> !banks.isShowing(), 5000));
        assertTrue(MineRun.texts(pay).contains("银行app支付（工商银行）"));
        int before = AppRun.answers("more_deposit");
        AppRun.click(MineRun.root(pay), R.id.fl_submit);
        assertTrue(AppRun.answered("more_deposit", before));
        AppRun.settled();
        assertEquals("\u901a\u8054\u652f\u4ed8\u4e0d\u53ef\u7528", ShadowToast.getTextOfLatestToast()); // the stand-in bank app SDK's answer
    }
}
