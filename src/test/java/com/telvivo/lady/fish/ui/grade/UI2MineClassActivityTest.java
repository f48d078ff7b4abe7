package com.telvivo.lady.fish.ui.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.model.bean.UI2PayTypeBean;
import com.telvivo.lady.fish.ui.mine.UI2SafetyAuthActivity;
import com.telvivo.lady.fish.ui.pay.UI2PayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/** F-GRADE-1: Mine › 升级 of a new account opens the conditions of a level; it shows the server's upgrade rules (those a fresh server holds; an account's own state of a level where the test gives one); the area-leader conditions open the region protocol, take an invite code and lead through the deposit agreement to paying the deposit, after which the levels read 升级中; a teacher upgrade sends its code to the server and the levels then read 升级中. */
@RunWith(RobolectricTestRunner.class)
public class UI2MineClassActivityTest {

    private static Activity upgrade(String tel, Map<String, Object>... rules) {
        AppRun.account(2, tel, "pw" + tel.substring(7));
        for (Map<String, Object> r : rules) AppRun.server().addRecord(tel, "role_rule", r);
        Activity home = FishRun.home(tel, "realName=赵升级");
        Activity cls = FishRun.open(home, R.id.tv_grade);
        assertEquals(UI2MineClassActivity.class, cls.getClass());
        return cls;
    }

    @Test
    public void areaLeaderConditionsToDepositPayment() {
        // this account is a teacher already; the area-leader rule (500 deposit) is the server's own
        Activity cls = upgrade("13670000011", Map.of("roleType", 22, "inStatus", 7));
        View c = FishRun.root(cls);
        assertTrue(AppRun.screen(cls), AppRun.idleUntil(() -> AppRun.texts(c).contains("未升级"), 5000));
        assertTrue(AppRun.texts(c).contains("已升级"));

        AppRun.click(c, R.id.tv_area_man);
        Activity cond = AppRun.follow(cls);
        assertEquals(UI2MineClassConditionActivity.class, cond.getClass());
        View conditions = cond.findViewById(R.id.ui2_class_condition);
        View invite = cond.findViewById(R.id.ui2_class_invite_code);
        View deposit = cond.findViewById(R.id.ui2_class_cash_deposit);
        assertTrue(AppRun.texts(conditions).containsAll(java.util.List.of("区域负责人", "填写推荐码", "缴纳500.00元保证金", "去升级")));

        AppRun.click(conditions, R.id.tv_protocol);
        Activity protocol = AppRun.follow(cond);
        String url = protocol.getIntent().getStringExtra("url");
        assertTrue(url, url.endsWith("/quyu.html?username=%E8%B5%B5%E5%8D%87%E7%BA%A7&deposit=500.00"));

        AppRun.click(conditions, R.id.tv_submit);
        assertEquals("请先阅读并同意《协议》", FishRun.toast());
        AppRun.click(conditions, R.id.ckb);
        AppRun.click(conditions, R.id.tv_submit);
        assertEquals(View.VISIBLE, invite.getVisibility());
        AppRun.click(invite, R.id.tv_submit);
        assertEquals("请填写邀请码", FishRun.toast());
        AppRun.type(invite, R.id.et_mesg, "R8801");
        AppRun.click(invite, R.id.tv_submit);
        assertEquals(View.VISIBLE, deposit.getVisibility());
        AppRun.click(deposit, R.id.tv_submit);
        View agreement = AppRun.latestDialog().getWindow().getDecorView();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        AppRun.click(agreement, R.id.tv_sure);
        Activity pay = AppRun.follow(cond);
        assertEquals(UI2PayTypeActivity.class, pay.getClass());
        UI2PayTypeBean bean = (UI2PayTypeBean) pay.getIntent().getSerializableExtra("KEY_BEAN");
        assertEquals(UI2PayTypeBean.KEY_PAY_ROLE_DEPOSIT, (int) bean.type);
        assertEquals("500.00", bean.payMoney);
        assertEquals("R8801", bean.recommend_code);
        assertTrue(AppRun.texts(FishRun.root(pay)).contains("支付(500.00元)"));
        AppRun.server().setUserField("13670000011", "balance", 600);
        AppRun.payByBalance(pay, "13670000011");
        AppRun.backTo(cls);
        assertTrue(AppRun.screen(cls), AppRun.idleUntil(() -> !AppRun.texts(c).contains("未升级") && AppRun.texts(c).contains("升级中"), 5000));
    }

    /** A brand-new account, with no field set by the test, taps 升级 on its Mine tab, sees the teacher's conditions and applies with a code. */
    @Test
    public void teacherUpgradeSendsCode() {
        Activity cls = FishRun.open(FishRun.home("13670000012"), R.id.tv_grade);
        assertEquals(UI2MineClassActivity.class, cls.getClass());
        View c = FishRun.root(cls);
        assertTrue(AppRun.screen(cls), AppRun.idleUntil(() -> AppRun.texts(c).contains("未升级"), 5000));
        AppRun.click(c, R.id.tv_teacher);
        Activity cond = AppRun.follow(cls);
        assertEquals(UI2MineClassConditionActivity.class, cond.getClass());
        assertTrue(AppRun.texts(cond.findViewById(R.id.ui2_class_condition)).containsAll(java.util.List.of("老师", "填写推荐码", "去升级")));
        View invite = cond.findViewById(R.id.ui2_class_invite_code);
        AppRun.click(cond.findViewById(R.id.ui2_class_condition), R.id.tv_submit);
        AppRun.type(invite, R.id.et_mesg, "R7702");
        AppRun.click(invite, R.id.tv_submit);
        assertTrue(AppRun.idleUntil(() -> AppRun.server().records("teacher").stream().anyMatch(t -> "R7702".equals(t.get("recommend_code"))), 5000));
        AppRun.settled();
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.tv_back);
        assertTrue(cond.isFinishing());
        AppRun.backTo(cls);
        assertTrue(AppRun.screen(cls), AppRun.idleUntil(() -> AppRun.texts(c).contains("升级中"), 5000));
    }

    /** A signed account (openStatus 4) without a real name taps 升级 and is sent to the real-name auth. */
    @Test
    public void signedWithoutRealNameGoesToRealNameAuth() {
        Activity auth = FishRun.open(FishRun.home("13670000013", "realName="), R.id.tv_grade);
        assertEquals(UI2SafetyAuthActivity.class, auth.getClass());
    }
}
