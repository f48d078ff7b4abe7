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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-ROLE-1: Mine 申请加盟 → join form; name and phone go to the server, Mine then shows 待审核 and the entry opens the pending notice. */
@RunWith(RobolectricTestRunner.class)
public class UI3JoinGroupFragmentTest {

    @Test
    public void applyToJoinThenPendingReview() {
        String tel = "13130130501";
        Activity home = UI3Run.home(tel, Map.of("openStatus", 4));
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
    }

    @Test
    public void unverifiedAccountIsSentToVerification() {
        Activity home = UI3Run.home("13130130502", Map.of("openStatus", 1, "realName", "", "idCode", ""));
        Activity next = UI3Run.open(home, UI3Run.mine(home).findViewById(R.id.ll_sqjm));
        assertEquals("UI3PayPhoneBindingActivity", next.getClass().getSimpleName());
    }
}
