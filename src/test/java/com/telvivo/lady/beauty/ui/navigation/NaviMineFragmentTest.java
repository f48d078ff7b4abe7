package com.telvivo.lady.beauty.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.mine.MineRun;
import com.telvivo.lady.beauty.ui.pay.PayPhoneBindingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** B-MINE-1: the Mine tab shows the server's profile, role, money rows and the customer-service popup. */
@RunWith(RobolectricTestRunner.class)
public class NaviMineFragmentTest {

    @Test
    public void showsTheProfileTheServerHolds() {
        String tel = "10010000001";
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "balance", 12.5);
            AppRun.server().setUserField(tel, "redBalance", 3);
            AppRun.server().setUserField(tel, "serviceName", "客服小美");
            AppRun.server().setUserField(tel, "realName", "张三");
        });
        assertTrue(MineRun.shows(home, "￥12.50"));
        List<String> texts = MineRun.texts(home);
        // the red-packet row, which holds it, stays hidden (NaviMineFragment never shows it)
        assertEquals("￥3.00", ((TextView) MineRun.root(home).findViewById(R.id.tv_red)).getText().toString());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("手机号:" + tel + "  授权码:")));
        assertTrue(texts.toString(), texts.contains("已认证"));

        // the service phone comes with the home tab's index answer
        assertTrue(AppRun.idleUntil(() -> "400-000-0000".equals(com.telvivo.base.lib.utils.AccountUtil.getInstance().getComplainTel()), 10000));
        AppRun.click(MineRun.root(home), R.id.ll_kefu_center);
        List<String> popup = AppRun.texts(AppRun.latestDialog().getWindow().getDecorView());
        assertTrue(popup.toString(), popup.contains("客服小美"));
        assertTrue(popup.toString(), popup.contains("400-000-0000"));
    }

    /** An unverified member (roleType -1, no real name) sees 立即升级 and 未认证; 实名认证 opens the Allinpay auth flow at its first step, binding the phone. */
    @Test
    public void unverifiedMemberIsSentToAuth() {
        String tel = "10010000002";
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "roleType", -1);
            AppRun.server().setUserField(tel, "openStatus", 1);
            AppRun.server().setUserField(tel, "realName", "");
            AppRun.server().setUserField(tel, "idCode", "");
        });
        assertTrue(MineRun.shows(home, "立即升级"));
        assertTrue(MineRun.texts(home).contains("未认证"));
        Activity auth = MineRun.open(home, R.id.ll_smrz);
        assertEquals(PayPhoneBindingActivity.class, auth.getClass());
    }
}
