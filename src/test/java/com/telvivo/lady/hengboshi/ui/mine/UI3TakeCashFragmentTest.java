package com.telvivo.lady.hengboshi.ui.mine;

import static org.junit.Assert.assertEquals;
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

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** H-MINE-4: wallet 提现 → the account's minimum shows as the hint and the amount received as one types; pick the server's bank card, send the SMS code, withdraw; between 20:00 and 08:00 (device time) the code refuses with its notice. */
@RunWith(RobolectricTestRunner.class)
public class UI3TakeCashFragmentTest {

    @Test
    public void withdrawToBankCard() {
        String tel = "13130130601";
        AppRun.account(3, tel, UI3Run.PWD);
        AppRun.server().addRecord(tel, "bank", Map.of("bankName", "招商银行", "bankCode", "6225880112345678"));
        Activity home = UI3Run.home(tel, Map.of("openStatus", 4, "balance", 500, "cashMoney", 100, "cashRate", 0.9));
        Activity wallet = UI3Run.fromMine(home, R.id.ll_my_wallet);
        Activity cash = UI3Run.open(wallet, R.id.tv_takecash);
        assertEquals(UI3TakeCashActivity.class, cash.getClass());
        View f = UI3Run.root(cash);
        assertTrue(AppRun.screen(cash), UI3Run.until(() -> AppRun.texts(f).contains("单笔提现最低100.00元")));
        AppRun.type(f, R.id.et_money, "100");
        assertEquals("￥90.00", ((TextView) f.findViewById(R.id.tv_cashQuota)).getText().toString());
        TimeZone zone = TimeZone.getDefault();
        try {
            // the screen reads the device's local time: a zone where it is now 02:xx, then 14:xx
            TimeZone.setDefault(zoneWhereItIs(2));
            AppRun.click(f, R.id.tv_submit);
            assertEquals("现对提现时间进行调整，每日晚8点至次日早上8点，禁止用户进行提现操作", UI3Run.toast());
            TimeZone.setDefault(zoneWhereItIs(14));
            AppRun.click(f, R.id.tv_submit);
            assertEquals("请添加银行卡", UI3Run.toast());
            withdraw(tel, cash, f);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static void withdraw(String tel, Activity cash, View f) {
        Activity banks = UI3Run.open(cash, R.id.tv_bank_card);
        assertEquals("UI3BankMgrActivity", banks.getClass().getSimpleName());
        UI3Run.row(UI3Run.list(UI3Run.root(banks), R.id.rrv_refresh_recycleview), 0).findViewById(R.id.rl_card).performClick();
        assertTrue(banks.isFinishing());
        assertEquals("招商银行   **** **** **** 5678", ((TextView) f.findViewById(R.id.tv_bank_card)).getText().toString());

        int sent = AppRun.answers("app_identify"); // the code this screen sends, not one left from making the account
        AppRun.click(f, R.id.btn_verification);
        assertTrue(AppRun.answered("app_identify", sent));
        AppRun.type(f, R.id.et_verification, AppRun.server().lastCode(tel));
        AppRun.click(f, R.id.tv_submit);
        assertTrue(UI3Run.until(cash::isFinishing));
        List<Map<String, Object>> outs = UI3Run.owned("cash_out", tel);
        assertEquals(1, outs.size());
        assertEquals("100.0", outs.get(0).get("payMoney"));
        assertEquals("TakeCashSuccessActivity", AppRun.follow(cash).getClass().getSimpleName());
    }

    /** A zone whose local hour is now this hour (whole-hour offsets from -12 to +11). */
    private static TimeZone zoneWhereItIs(int hour) {
        int utc = LocalTime.now(ZoneOffset.UTC).getHour();
        return TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(hour - utc + 12, 24) - 12));
    }
}
