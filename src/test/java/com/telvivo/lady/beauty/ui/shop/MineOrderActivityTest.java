package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B-ORDER-1: my orders list what the server holds; confirming receipt of a shipped order completes it. */
@RunWith(RobolectricTestRunner.class)
public class MineOrderActivityTest {

    /** The list row (direct child of a RecyclerView) that shows the text. */
    static View row(View root, String text) {
        View v = AppRun.findText(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The Mine tab's page of the home (its tabs share some view ids). */
    static View minePage(Activity home) {
        View v = home.findViewById(R.id.ll_all_order);
        while (!(v.getParent() instanceof androidx.viewpager.widget.ViewPager)) v = (View) v.getParent();
        return v;
    }

    /** Runs the main looper, letting its clock move on so that posted frames (list layouts) run, until the condition holds. */
    static boolean until(java.util.function.BooleanSupplier cond) {
        return AppRun.idleUntil(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return cond.getAsBoolean();
        }, 8000);
    }

    static Activity orders(String tel) {
        AppRun.account(1, tel, "pw123456");
        Activity home = AppRun.home(tel, "pw123456");
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_five);
        AppRun.click(home.getWindow().getDecorView(), R.id.ll_all_order);
        return AppRun.follow(home);
    }

    @Test
    public void confirmReceipt() {
        Activity orders = orders("16062000001");
        assertEquals(MineOrderActivity.class, orders.getClass());
        View root = orders.getWindow().getDecorView();
        assertTrue(AppRun.texts(root).toString(), until(() -> row(root, "订单编号：SO202401010002") != null));
        View shipped = row(root, "订单编号：SO202401010002");
        assertTrue(AppRun.texts(shipped).containsAll(java.util.Arrays.asList("待收货", "口红", "X1", "129元")));
        

        AppRun.click(shipped, R.id.tv_order_confirm);
        View dialog = AppRun.latestDialog().getWindow().getDecorView();
        assertEquals("您确认已收货！", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        AppRun.click(dialog, R.id.ok_btn);
        // the list reloads and shows the state the server now holds
        assertTrue(AppRun.texts(root).toString(), until(() -> AppRun.texts(root).contains("已完成")));
    }
}
