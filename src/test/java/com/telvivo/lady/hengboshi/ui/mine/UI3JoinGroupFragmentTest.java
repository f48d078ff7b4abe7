package com.telvivo.lady.hengboshi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;
import com.telvivo.lady.hengboshi.ui.role.UI3ApplyTopRoleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-ROLE-1: Mine 申请加盟 → join form; name and phone go to the server, Mine then shows 待审核 and the entry opens the pending notice; approved (待支付), the fee paid from the balance, Mine shows 已完成 and the balance less the fee. */
@RunWith(RobolectricTestRunner.class)
public class UI3JoinGroupFragmentTest {

    @Test
    public void applyToJoinThenPendingReview() {
        String tel = "13130130501";
        Activity home = UI3Run.home(tel, Map.of("openStatus", 4, "balance", 1000, "topApplyPay", "980"));
        View mine = UI3Run.mine(home);
        Activity join = UI3Run.open(home, mine.findViewById(R.id.ll_sqjm));
        assertEquals(UI3JoinGroupActivity.class, join.getClass());
        View f = UI3Run.root(join);
        AppRun.type(f, R.id.tv_name, "王五");
        AppRun.click(f, R.id.tv_submit); // no phone: nothing is sent
        UI3Run.settle();
        assertTrue(UI3Run.owned("top", tel).isEmpty());
        AppRun.type(f, R.id.tv_telno, "13900000501");
        AppRun.click(f, R.id.tv_submit);
        assertTrue(UI3Run.until(join::isFinishing));
        List<Map<String, Object>> apps = UI3Run.owned("top", tel);
        assertEquals(1, apps.size());
        assertEquals("王五", apps.get(0).get("username"));
        assertEquals("13900000501", apps.get(0).get("telephone"));

        TextView status = mine.findViewById(R.id.tv_top_role_status);
        assertTrue(UI3Run.until(() -> "待审核".equals(status.getText().toString())));
        Activity pending = UI3Run.open(home, mine.findViewById(R.id.ll_sqjm));
        assertEquals(UI3JoinGroupActivity.class, pending.getClass());
        assertEquals("审核中", ((TextView) pending.findViewById(R.id.tv_cart_empty_info)).getText().toString());
        assertFalse(pending.findViewById(R.id.rl_setp_one).isShown());

        // the back office approves it (status 2): Mine reads 待支付, the entry opens the fee, paid from the balance; Mine then reads 已完成
        pending.finish();
        AppRun.server().setRecordField("top", "status", 2);
        AppRun.backTo(home);
        assertTrue(UI3Run.until(() -> "待支付".equals(status.getText().toString())));
        Activity apply = UI3Run.open(home, mine.findViewById(R.id.ll_sqjm));
        assertEquals(UI3ApplyTopRoleActivity.class, apply.getClass());
        Activity pay = UI3Run.open(apply, R.id.tv_submit);
        assertEquals("UI3PayTypeActivity", pay.getClass().getSimpleName());
        AppRun.payByBalance(pay, tel);
        assertTrue(UI3Run.until(pay::isFinishing));
        apply.finish();
        AppRun.backTo(home);
        assertTrue(AppRun.screen(home), UI3Run.until(() -> "已完成".equals(status.getText().toString())));
        assertTrue(AppRun.texts(mine).toString(), AppRun.texts(mine).contains("￥20.00"));
    }

    @Test
    public void unverifiedAccountIsSentToVerification() {
        Activity home = UI3Run.home("13130130502", Map.of("openStatus", 1, "realName", "", "idCode", ""));
        Activity next = UI3Run.open(home, UI3Run.mine(home).findViewById(R.id.ll_sqjm));
        assertEquals("UI3PayPhoneBindingActivity", next.getClass().getSimpleName());
    }
}
