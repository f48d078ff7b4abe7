/*
 * Drives the upgrade flow from a level's conditions screen. condition() seeds one role rule
 * through MineClassActivityTest.upgrade and waits for the chosen level row to get a tag. It then
 * taps the row and returns the conditions screen, keeping the levels screen in the static levels
 * field so tests can go back and read its state labels. The tests cover a referrer code refused
 * then accepted, leading through the role protocol to the deposit task and pay screen, and a
 * deposit paid from the balance. They also cover a CEO application with a too-short and then a
 * long-enough reason, and withdrawing a pending CEO application and one held by a region conflict.
 * Each dialog step waits through nextDialog, so the showing dialog must be captured before the
 * click that opens the next.
 */
package com.telvivo.lady.beauty.ui.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.ui.mine.MineRun;
import com.telvivo.lady.beauty.ui.pay.DialogPaySuccessActivity;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** B-GRADE-2 (and the deposit payment of B-GRADE-3): a level's conditions, the referrer code, the role protocol, the CEO application (the levels then read 升级中) and withdrawing an application (also one held up by a region conflict). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class MineClassConditionActivityTest {

    /** The levels screen that condition() came from. */
    private static Activity levels;

    /** MineClass → the level row with this id → MineClassCondition. */
    static Activity condition(String tel, int row, Map<String, Object> rule) {
        // levels is static and overwritten on every call, so a test that goes back to it must have
        // called condition itself; the account's own role here is 1.
        Activity cls = levels = MineClassActivityTest.upgrade(tel, 1, rule);
        View root = cls.getWindow().getDecorView();
        // Waits up to 8000 ms for the row's tag to be set, taken here as the sign that the level's
        // state has loaded before the row is tapped.
        assertTrue(AppRun.screen(cls), AppRun.idleUntil(() -> root.findViewById(row).getTag() != null, 8000));
        AppRun.click(root, row);
        Activity cond = AppRun.follow(cls);
        assertEquals(MineClassConditionActivity.class, cond.getClass());
        return cond;
    }

    /**
     * Returns the recoCode of the server user whose telephone matches, and fails with an
     * AssertionError naming the telephone when none does.
     */
    static String recoCode(String tel) {
        for (Map<String, Object> u : AppRun.server().records("user"))
            if (tel.equals(u.get("telephone"))) return String.valueOf(u.get("recoCode"));
        throw new AssertionError(tel);
    }

    /** The next dialog shown after this one. */
    static Dialog nextDialog(Dialog previous) {
        // A dialog counts as new only when it is showing and is not the same object as previous,
        // so callers pass the dialog captured before their click.
        assertTrue(AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog() != previous && AppRun.latestDialog().isShowing(), 5000));
        return AppRun.latestDialog();
    }

    @Test
    public void referrerCodeThenProtocolThenDepositPayment() {
        String tel = "13640000201", upline = "13640000202";
        AppRun.account(1, upline, "abc123");
        // The upline account is created first so that its real recoCode can serve as the accepted
        // referrer code.
        String code = recoCode(upline);
        // deposit 5000 and payMoney 3000 are shown as "缴纳5000.0元保证金" and "一次性购货金额≥3000.0元".
        Activity cond = condition(tel, R.id.tv_city, Map.of("roleType", 2, "checkType", 1, "inStatus", 6, "deposit", 5000,
                "payMoney", 3000, "provinceType", "1", "depositMsg", "保证金升级后可退"));
        // the back office asks this account to name a referrer before upgrading
        AppRun.server().setUserField(tel, "topInfo", 2);
        View root = cond.getWindow().getDecorView();
        assertTrue(AppRun.screen(cond), AppRun.texts(root).containsAll(List.of("缴纳5000.0元保证金", "一次性购货金额≥3000.0元", "立即升级")));

        // Captured before the submit so that nextDialog can tell the referrer dialog apart from
        // whatever was already showing.
        Dialog before = AppRun.latestDialog();
        AppRun.click(root, R.id.tv_submit);
        Dialog ask = nextDialog(before);
        // An arbitrary code that the server refuses; its refusal arrives as the toast awaited
        // below.
        AppRun.type(ask.getWindow().getDecorView(), R.id.et_mesg, "R0");
        AppRun.click(ask.getWindow().getDecorView(), R.id.tv_sure);
        assertTrue(AppRun.idleUntil(() -> "邀请码不合法，不是正常市代及以上的用户".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The second submit opens a fresh referrer dialog, so nextDialog is given the first one to
        // skip.
        AppRun.click(root, R.id.tv_submit);
        Dialog ask2 = nextDialog(ask);
        AppRun.type(ask2.getWindow().getDecorView(), R.id.et_mesg, code);
        AppRun.click(ask2.getWindow().getDecorView(), R.id.tv_sure);
        // the code is accepted: the role protocol is shown; agreeing opens the deposit task
        AppRun.click(nextDialog(ask2).getWindow().getDecorView(), R.id.tv_sure);
        Activity task = AppRun.follow(cond);
        assertEquals(MineClassTaskActivity.class, task.getClass());
        // Opening the deposit task finishes the conditions screen, so going back does not return
        // to it.
        assertTrue(cond.isFinishing());
        View t = task.getWindow().getDecorView();
        assertTrue(AppRun.screen(task), AppRun.texts(t).containsAll(List.of("保证金说明", "￥5000.0", "保证金升级后可退")));

        Dialog shown = AppRun.latestDialog();
        AppRun.click(t, R.id.tv_submit);
        Dialog protocol = nextDialog(shown);
        AppRun.click(protocol.getWindow().getDecorView(), R.id.tv_sure);
        Activity pay = AppRun.follow(task);
        assertEquals(PayTypeActivity.class, pay.getClass());
        // The pay screen receives the accepted referrer code and the amount through the KEY_BEAN
        // extra; the amount is the 5000 deposit, not the 3000 purchase sum.
        PayTypeBean bean = (PayTypeBean) pay.getIntent().getSerializableExtra("KEY_BEAN");
        assertEquals(code, bean.recommend_code);
        assertEquals(5000.0, Double.parseDouble(bean.payMoney), 0.001);
    }

    /** A level's deposit paid from the balance: the pay screen asks the deposit still owed (the level's less the one held); 我的 then shows the balance less that and the level's deposit. */
    @Test
    public void depositPaidFromBalance() {
        String tel = "13640000205";
        AppRun.account(1, tel, "abc123");
        // Worked numbers: 2000 deposit is already held and the level asks 5000, so 5000 − 2000 =
        // 3000 is owed, shown as "支付(3000.00元)"; the balance of 4000 then drops to 1000 and the
        // deposit shown becomes 5000.
        AppRun.server().setUserField(tel, "deposit", 2000);
        AppRun.server().setUserField(tel, "balance", 4000);
        // This calls upgrade directly rather than condition, so levels is not set here; with
        // inStatus 0 the conditions screen offers "去支付保证金".
        Activity cls = MineClassActivityTest.upgrade(tel, 2, Map.of("roleType", 2, "checkType", 1, "inStatus", 0, "deposit", 5000, "provinceType", "1"));
        View root = cls.getWindow().getDecorView();
        assertTrue(AppRun.screen(cls), AppRun.idleUntil(() -> root.findViewById(R.id.tv_city).getTag() != null, 8000));
        AppRun.click(root, R.id.tv_city);
        Activity cond = AppRun.follow(cls);
        AppRun.clickText(cond.getWindow().getDecorView(), "去支付保证金");
        Activity task = AppRun.follow(cond);
        assertEquals(MineClassTaskActivity.class, task.getClass());
        Dialog shown = AppRun.latestDialog();
        AppRun.click(task.getWindow().getDecorView(), R.id.tv_submit);
        AppRun.click(nextDialog(shown).getWindow().getDecorView(), R.id.tv_sure);
        Activity pay = AppRun.follow(task);
        assertEquals(PayTypeActivity.class, pay.getClass());
        assertTrue(AppRun.screen(pay), MineRun.shows(pay, "支付(3000.00元)"));
        AppRun.payByBalance(pay, tel);
        assertEquals(DialogPaySuccessActivity.class, AppRun.follow(pay).getClass());

        // Logging in again makes 我的 read the balance and deposit afresh from the server after the
        // payment.
        Activity home = AppRun.relogin(tel, "abc123");
        AppRun.click(MineRun.root(home), R.id.rb_five);
        assertTrue(AppRun.screen(home), MineRun.shows(home, "￥1000.00"));
        View mine = MineRun.mine(home);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_bzj).getVisibility());
        assertEquals("￥5000.00", ((android.widget.TextView) mine.findViewById(R.id.tv_deposit)).getText().toString());
    }

    /** A CEO level (申请审核) and a reason long enough for its application. */
    private static final Map<String, Object> CEO = Map.of("roleType", 4, "checkType", 3, "inStatus", 6, "deposit", 0, "provinceType", "1");
    /**
     * The reason must reach the screen's 50-character minimum, which the short reason in the CEO
     * test falls under.
     */
    private static final String REASON = "本人经营美容门店八年，团队稳定，已培养五位省级代理，月均进货额持续增长，希望升级为CEO以带动更多门店共同发展。";

    /** 申请审核 › the reason typed › 确定; returns the reason dialog. */
    static View applyCeo(Activity cond, String reason) {
        // Captured before the submit so that nextDialog returns the reason dialog and not one
        // already showing.
        Dialog before = AppRun.latestDialog();
        AppRun.click(cond.getWindow().getDecorView(), R.id.tv_submit);
        View m = nextDialog(before).getWindow().getDecorView();
        AppRun.type(m, R.id.et_mesg, reason);
        AppRun.click(m, R.id.tv_sure);
        return m;
    }

    @Test
    public void ceoApplicationIsSent() {
        Activity cond = condition("13640000203", R.id.tv_ceo, CEO);
        assertTrue(AppRun.screen(cond), AppRun.texts(cond.getWindow().getDecorView()).contains("申请审核"));
        View m = applyCeo(cond, "我想升级");
        assertEquals("申请理由不能少于50个字", ShadowToast.getTextOfLatestToast());
        // Guards the constant itself, so a shortened REASON fails here rather than at a confusing
        // later step.
        assertTrue(REASON.length() >= 50);
        AppRun.type(m, R.id.et_mesg, REASON);
        AppRun.click(m, R.id.tv_sure);
        assertTrue(AppRun.idleUntil(cond::isFinishing, 5000));
        assertEquals("已成功申请CEO", ShadowToast.getTextOfLatestToast());
        // role_type goes through String.valueOf and Float.parseFloat, so 4, 4.0 or "4" all match
        // the CEO level.
        assertTrue(AppRun.server().records("role_apply").stream().anyMatch(r -> REASON.equals(r.get("up_message"))
                && Float.parseFloat(String.valueOf(r.get("role_type"))) == 4f));
        // Going back to the levels screen kept by condition lets its CEO label be read after the
        // application is sent.
        AppRun.backTo(levels);
        assertTrue(AppRun.screen(levels), AppRun.waitText(levels.getWindow().getDecorView(), "升级中", 8000));
    }

    /** The CEO application withdrawn (已申请 › 取消 › 确定): the levels offer the level again. */
    @Test
    public void anApplicationIsWithdrawn() {
        Activity cond = condition("13640000204", R.id.tv_ceo, CEO);
        applyCeo(cond, REASON);
        assertTrue(AppRun.idleUntil(cond::isFinishing, 5000));
        AppRun.backTo(levels);
        // The label view is kept and read again after returning, so both checks see the same
        // TextView after its refresh.
        TextView state = levels.findViewById(R.id.tv_ceo_status);
        assertEquals(AppRun.screen(levels), "升级中", state.getText().toString());
        AppRun.click(levels.getWindow().getDecorView(), R.id.tv_ceo);
        Activity again = AppRun.follow(levels);
        View root = again.getWindow().getDecorView();
        assertTrue(AppRun.screen(again), AppRun.texts(root).contains("已申请"));
        // On an already-applied level the conditions screen shows "已申请" and this cancel control,
        // which asks for confirmation in a dialog.
        AppRun.click(root, R.id.tv_cancle_up);
        AppRun.clickText(MineRun.dialogWith("您确定要取消申请吗？").getWindow().getDecorView(), "确定");
        assertTrue(AppRun.idleUntil(again::isFinishing, 5000));
        assertEquals("申请已取消", ShadowToast.getTextOfLatestToast());
        AppRun.backTo(levels);
        assertEquals(AppRun.screen(levels), "未升级", state.getText().toString());
    }

    /** A city application held up by a region conflict (inStatus 2, locStatus 1) withdrawn (取消申请 › 确定): the levels offer the level again. */
    @Test
    public void aConflictingApplicationIsWithdrawn() {
        // inStatus 2 together with locStatus 1 is the region-conflict case, for which the submit
        // button reads 取消申请.
        Activity cond = condition("13640000206", R.id.tv_city, Map.of("roleType", 2, "checkType", 1, "inStatus", 2, "locStatus", 1,
                "deposit", 5000, "provinceType", "1"));
        // Before the withdrawal, the levels screen already shows the city level as 升级中 from the
        // seeded rule.
        TextView state = levels.findViewById(R.id.tv_city_status);
        assertEquals(AppRun.screen(levels), "升级中", state.getText().toString());
        TextView submit = cond.findViewById(R.id.tv_submit);
        assertEquals(AppRun.screen(cond), "取消申请", submit.getText().toString());
        AppRun.click(cond.getWindow().getDecorView(), R.id.tv_submit);
        AppRun.clickText(MineRun.dialogWith("由于区域保护内有其它合作店家，是否取消申请代理。").getWindow().getDecorView(), "确定");
        assertTrue(AppRun.idleUntil(cond::isFinishing, 5000));
        AppRun.backTo(levels);
        assertEquals(AppRun.screen(levels), "未升级", state.getText().toString());
    }
}
