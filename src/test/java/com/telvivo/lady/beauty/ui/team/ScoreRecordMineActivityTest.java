/*
 * Exercises the points screens of the Mine tab against the test server. Each test seeds records
 * through the setup passed to MineRun.mineTab, opens a screen, and reads answer counters before an
 * action, so that AppRun.answered can show the request was made afresh. The flows are: the signed
 * point list and its order detail; the direct points list with a transfer confirmation and its
 * detail; taking points to a bank card with checks on amount and code; and the same with no card
 * bound.
 */
package com.telvivo.lady.beauty.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.mine.MineRun;
import com.telvivo.lady.beauty.ui.shop.MineOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** B-MINE-9: Mine › my points lists the point records the server holds, signed by kind; an earned record opens its order. My 小煜 (entry hidden on the Mine tab): records, confirm a transfer, its detail; take points to a bank card (the page then reads the points less the amount). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ScoreRecordMineActivityTest {

    @Test
    public void listsMyPointRecordsAndOpensTheOrderOfAnEarnedOne() {
        String tel = "13630000011";
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "sendScore", "66");
            // The kinds seeded here are 1 (earned, with an order id), 2 and 3. Kind 3 already
            // carries a negative price and has no order.
            AppRun.server().addRecord(tel, "score_record", Map.of("info_type", 1, "score_price", "10", "info_id", 402));
            AppRun.server().addRecord(tel, "score_record", Map.of("info_type", 2, "score_price", "3", "info_id", 401));
            AppRun.server().addRecord(tel, "score_record", Map.of("info_type", 3, "score_price", "-5", "info_id", 0));
        });
        // The count is taken before opening, so the check after opening only passes if the screen
        // asked for its list again.
        int lists = AppRun.answers("send_score_record_list");
        Activity a = MineRun.openFromMine(home, R.id.ll_my_score);
        assertEquals(ScoreRecordMineActivity.class, a.getClass());
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.answered("send_score_record_list", lists));
        assertTrue(AppRun.screen(a), AppRun.waitText(root, "+10", 5000));
        // tv_score shows the sendScore field as set, 66, not a sum of the records.
        assertEquals("66", ((TextView) root.findViewById(R.id.tv_score)).getText().toString());
        // Signs follow the kind: kind 1 with 10 gives 收入 and +10; kind 2 with 3 gives 兑换 and -3;
        // kind 3 with -5 gives 后台兑换 and -5 as stored.
        assertTrue(AppRun.screen(a), AppRun.texts(root).containsAll(List.of("收入", "+10", "兑换", "-3", "后台兑换", "-5")));

        // a back-office exchange has no order: nothing opens
        MineRun.clickRow(a, "-5");
        // A null next-started activity means the tap fired no intent at all.
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());

        int details = AppRun.answers("good_order_detail");
        MineRun.clickRow(a, "+10");
        Activity detail = AppRun.follow(a);
        assertEquals(MineOrderDetailActivity.class, detail.getClass());
        View d = detail.getWindow().getDecorView();
        assertTrue(AppRun.answered("good_order_detail", details));
        // Waits until tv_orderNo shows the number the server returns for the earned record's
        // order.
        assertTrue(AppRun.screen(detail), AppRun.idleUntil(() -> "SO202401010002".contentEquals(((TextView) d.findViewById(R.id.tv_orderNo)).getText()), 5000));
    }

    @Test
    public void innerScoreRecordsConfirmATransferAndShowItsDetail() {
        String tel = "13630000012";
        // A one-slot array lets the setup lambda hand back the new record's id, because a lambda
        // can only capture effectively final locals.
        long[] id = new long[1];
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "direct_score", "120");
            // Record to confirm: direct points (score_type 1), second_type 2 with by_name, and
            // status 1, which is not yet confirmed. The next record is score_type 2 and must not
            // be listed on the records screen.
            id[0] = AppRun.server().addRecord(tel, "inner_score", Map.of("score_type", 1, "second_type", 2, "status", 1, "by_name", "王五", "score", "30"));
            AppRun.server().addRecord(tel, "inner_score", Map.of("score_type", 2, "second_type", 5, "status", 2, "sale_money", "900", "sale_rate", "0.1", "score", "90"));
        });
        // the row is hidden on the Mine tab (updatePersonInfo); its tap still opens the screen
        int scores = AppRun.answers("my_inner_score");
        Activity mine = MineRun.openFromMine(home, R.id.ll_wdxx);
        assertEquals(MineScoreActivity.class, mine.getClass());
        View m = mine.getWindow().getDecorView();
        assertTrue(AppRun.answered("my_inner_score", scores));
        // The wait is long at 10000 ms because the screen shows 120 only after my_inner_score
        // answers.
        assertTrue(AppRun.screen(mine), AppRun.waitText(m, "120", 10000));

        int lists = AppRun.answers("score_record_list");
        AppRun.click(m, R.id.tv_score_detail);
        Activity records = AppRun.follow(mine);
        assertEquals(ScoreRecordActivity.class, records.getClass());
        View r = records.getWindow().getDecorView();
        assertTrue(AppRun.answered("score_record_list", lists));
        assertTrue(AppRun.screen(records), AppRun.waitText(r, "转出-转给王五", 5000));
        // only the direct (type 1) records are listed here
        assertNull(AppRun.findText(r, "+90"));
        // score 30 is listed as -30 because the record is an outgoing transfer, and status 1 reads
        // 待确认.
        assertTrue(AppRun.texts(r).containsAll(List.of("-30", "待确认")));
        // The confirm button sits in the same row as the status text, so the search starts from
        // that text's parent.
        AppRun.click((View) AppRun.findText(r, "待确认").getParent(), R.id.tv_confirm);
        // Both counters are read before the dialog's 确定 is tapped, so each later check sees only
        // requests caused by the confirmation.
        int confirms = AppRun.answers("confirm_score");
        lists = AppRun.answers("score_record_list");
        AppRun.clickText(MineRun.dialogWith("您确认已收款吗？").getWindow().getDecorView(), "确定");
        assertTrue(AppRun.answered("confirm_score", confirms));
        // The record is found by the id kept above; status is compared as text so a stored number
        // or string both match 2.
        assertTrue(AppRun.server().records("inner_score").stream()
                .anyMatch(x -> ((Number) x.get("id")).longValue() == id[0] && "2".equals(String.valueOf(x.get("status")))));
        // the list reloads after the confirmation's answer
        assertTrue(AppRun.answered("score_record_list", lists));
        assertTrue(AppRun.screen(records), AppRun.waitText(r, "已确认", 5000));

        int details = AppRun.answers("score_record_detail");
        MineRun.clickRow(records, "转出-转给王五");
        Activity detail = AppRun.follow(records);
        assertEquals(ScoreRecordDetailActivity.class, detail.getClass());
        View d = detail.getWindow().getDecorView();
        assertTrue(AppRun.answered("score_record_detail", details));
        assertTrue(AppRun.screen(detail), AppRun.waitText(d, "转出", 5000));
        assertTrue(AppRun.screen(detail), AppRun.texts(d).contains("-30"));
    }

    @Test
    public void takingPointsChecksTheAmountThenApplies() {
        String tel = "13630000013";
        long[] bank = new long[1];
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "direct_score", "120");
            // The setup keeps the bank record's id so the cash-out application can be matched to
            // this card.
            bank[0] = AppRun.server().addRecord(tel, "bank", Map.of("bankName", "招商银行", "bankCode", "6225880000001363"));
        });
        int scores = AppRun.answers("my_inner_score");
        Activity mine = MineRun.openFromMine(home, R.id.ll_wdxx);
        assertTrue(AppRun.answered("my_inner_score", scores));
        assertTrue(AppRun.screen(mine), AppRun.waitText(mine.getWindow().getDecorView(), "120", 10000));
        int banks = AppRun.answers("bank_list");
        AppRun.click(mine.getWindow().getDecorView(), R.id.tv_score_submit);
        Activity take = AppRun.follow(mine);
        assertEquals(com.telvivo.lady.beauty.ui.mine.TakeScoreActivity.class, take.getClass());
        View t = take.getWindow().getDecorView();
        assertTrue(AppRun.answered("bank_list", banks));
        // The card line joins the bank name with a masked code showing only the last four digits,
        // 1363 from the seeded bankCode.
        assertTrue(AppRun.screen(take), AppRun.waitText(t, "招商银行   **** **** **** 1363", 5000));
        AppRun.click(t, R.id.rl_bank);
        AppRun.type(t, R.id.et_money, "50");
        AppRun.click(t, R.id.tv_submit);
        // The amount is checked before the code: 50 is below the 100.0 minimum, 150 is above the
        // 120 of direct_score, and 100 passes both, so the code check speaks next.
        assertEquals("单笔小煜提取不能小于100.0", ShadowToast.getTextOfLatestToast());
        AppRun.type(t, R.id.et_money, "150");
        AppRun.click(t, R.id.tv_submit);
        assertEquals("单笔小煜提取不能高于120.0", ShadowToast.getTextOfLatestToast());
        AppRun.type(t, R.id.et_money, "100");
        AppRun.click(t, R.id.tv_submit);
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        int codes = AppRun.answers("app_identify");
        AppRun.click(t, R.id.btn_verification);
        assertTrue(AppRun.answered("app_identify", codes));
        // The server keeps the last code sent to this number, and the test types that code back
        // in.
        assertTrue(AppRun.server().lastCode(tel) != null);
        AppRun.type(t, R.id.et_verification, AppRun.server().lastCode(tel));
        // New applications are appended, so after submitting, index before is the one just made.
        int before = AppRun.server().records("cash_out").size();
        int applies = AppRun.answers("apply_cash_out");
        AppRun.click(t, R.id.tv_submit);
        assertTrue(AppRun.answered("apply_cash_out", applies));
        assertTrue(AppRun.idleUntil(() -> "成功提交提取申请".equals(ShadowToast.getTextOfLatestToast()), 5000));
        List<Map<String, Object>> out = AppRun.server().records("cash_out");
        assertEquals(before + 1, out.size());
        // The stored score is 100.0, from the typed 100, and bankId is the seeded card's id.
        assertEquals("100.0", String.valueOf(out.get(before).get("score")));
        assertEquals(String.valueOf(bank[0]), String.valueOf(out.get(before).get("bankId")));
        // back on the points page (it asks my_inner_score on resume): the direct points less the 100 taken
        scores = AppRun.answers("my_inner_score");
        AppRun.backTo(mine);
        assertTrue(AppRun.answered("my_inner_score", scores));
        TextView direct = mine.findViewById(R.id.tv_score_di);
        // Worked value: direct_score 120 less the 100 taken leaves 20 in tv_score_di.
        assertTrue(AppRun.screen(mine), AppRun.idleUntil(() -> "20".contentEquals(direct.getText()), 5000));
    }

    /** Taking points to a bank card with no card bound asks for one and sends no application. */
    @Test
    public void takingPointsWithoutABankCardAsksForOne() {
        String tel = "13630000014";
        // Only direct_score is set, so the server holds no bank record for this account.
        Activity home = MineRun.mineTab(tel, () -> AppRun.server().setUserField(tel, "direct_score", "120"));
        Activity mine = MineRun.openFromMine(home, R.id.ll_wdxx);
        assertTrue(AppRun.screen(mine), AppRun.waitText(mine.getWindow().getDecorView(), "120", 10000));
        int banks = AppRun.answers("bank_list");
        AppRun.click(mine.getWindow().getDecorView(), R.id.tv_score_submit);
        Activity take = AppRun.follow(mine);
        View t = take.getWindow().getDecorView();
        assertTrue(AppRun.answered("bank_list", banks));
        // With no card bound, tapping the card row leaves no card chosen, while the amount and
        // code steps below still succeed.
        AppRun.click(t, R.id.rl_bank);
        AppRun.type(t, R.id.et_money, "100");
        int codes = AppRun.answers("app_identify");
        AppRun.click(t, R.id.btn_verification);
        assertTrue(AppRun.answered("app_identify", codes));
        // Lets the code request finish so that lastCode returns the code just sent.
        AppRun.settled();
        AppRun.type(t, R.id.et_verification, AppRun.server().lastCode(tel));
        int before = AppRun.server().records("cash_out").size();
        AppRun.click(t, R.id.tv_submit);
        AppRun.settled();
        // The number of cash_out records is unchanged and the latest toast asks for a card, so the
        // missing card stopped the application.
        assertEquals(before, AppRun.server().records("cash_out").size());
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
    }
}
