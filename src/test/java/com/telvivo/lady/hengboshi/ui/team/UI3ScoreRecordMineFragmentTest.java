package com.telvivo.lady.hengboshi.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-MINE-6: Mine 积分明细 lists the account's points records: income with "+", exchanges with "-". */
@RunWith(RobolectricTestRunner.class)
public class UI3ScoreRecordMineFragmentTest {

    @Test
    public void pointsRecordsShowIncomeAndExchange() {
        String tel = "14140000103";
        AppRun.account(3, tel, UI3Run.PWD);
        AppRun.server().setUserField(tel, "sendScore", "37");
        // This record is owned by the telephone's account, so that account sees it. An info_type 1
        // record is expected under 收入 as +12.
        AppRun.server().addRecord(tel, "score_record", Map.of("info_type", 1, "score_price", "12", "create_time", 1700000000000L));
        // An info_type 2 record is expected under 兑换 as -5.
        AppRun.server().addRecord(tel, "score_record", Map.of("info_type", 2, "score_price", "5", "create_time", 1700000000000L));
        Activity home = UI3Run.home(tel, 0);

        Activity score = UI3Run.open(home, R.id.ll_my_score);
        assertEquals(UI3ScoreRecordMineActivity.class, score.getClass());
        List<String> shown = Ui3Centre.texts(score);
        // The whole text list is the failure message, so a failed check prints everything that was
        // found.
        assertTrue(shown.toString(), shown.contains("37"));
        assertTrue(shown.toString(), shown.contains("收入") && shown.contains("+12"));
        assertTrue(shown.toString(), shown.contains("兑换") && shown.contains("-5"));
    }
}
