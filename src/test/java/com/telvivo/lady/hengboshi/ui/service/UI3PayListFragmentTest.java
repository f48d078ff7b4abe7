/*
 * Tests the service-fee list reached from Mine's ll_pay_service. The fee helper creates the
 * account and one service_pay record of 128.5 owned by it. Each test then opens home with a role
 * and reads the first list row. With role 0 the row shows a 手工费 label and a teacher line, and its
 * button opens the pay-type screen. With role 5 the row shows the store's show_name, and the same
 * button cancels the fee, which the server records as status 3.
 */
package com.telvivo.lady.hengboshi.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H-SVC-1: service fees (Mine ll_pay_service): the server's unpaid fees, paid through the pay screen or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class UI3PayListFragmentTest {

    /**
     * The account must exist before the record is added, because the owner id is read from the
     * server's user. Returns the new record's id so a caller can find the record again.
     */
    private static long fee(String tel, int status) {
        AppRun.account(3, tel, UI3Run.PWD);
        return AppRun.server().addRecord("service_pay", Map.of("_owner", UI3Run.user(tel).get("id"), "status", status,
                "pay_money", 128.5, "info_type", 1, "username", "王老师", "show_name", "美丽门店"));
    }

    @Test
    public void unpaidFeeOpensThePayScreen() {
        String tel = "13130120001";
        fee(tel, 1);
        Activity home = UI3Run.home(tel, 0);
        Activity fees = UI3Run.fromMine(home, R.id.ll_pay_service);
        assertEquals(UI3PayServiceActivity.class, fees.getClass());
        RecyclerView list = UI3Run.list(UI3Run.root(fees), R.id.rrv_refresh_recycleview);
        // Exactly one row: the record seeded above.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("手工费", ((TextView) UI3Run.row(list, 0).findViewById(R.id.tv_new)).getText().toString());
        assertEquals("服务老师：王老师", ((TextView) UI3Run.row(list, 0).findViewById(R.id.tv_data)).getText().toString());
        Activity pay = UI3Run.open(fees, UI3Run.row(list, 0).findViewById(R.id.tv_pay));
        assertEquals("UI3PayTypeActivity", pay.getClass().getSimpleName());
    }

    /** H-SVC-1: a service-centre user (role 5) cancels an unpaid fee; the server marks it cancelled. */
    @Test
    public void serviceCentreCancelsAFee() {
        String tel = "13130120002";
        long id = fee(tel, 1);
        Activity home = UI3Run.home(tel, 5);
        Activity fees = UI3Run.fromMine(home, R.id.ll_pay_service);
        RecyclerView list = UI3Run.list(UI3Run.root(fees), R.id.rrv_refresh_recycleview);
        assertEquals("美丽门店", ((TextView) UI3Run.row(list, 0).findViewById(R.id.tv_new)).getText().toString());
        // For role 5 this button cancels rather than pays; the server change is asynchronous, so
        // it is polled.
        UI3Run.row(list, 0).findViewById(R.id.tv_pay).performClick();
        // The id is compared through Number and the status through String.valueOf, so either
        // numeric or text storage matches.
        assertTrue(UI3Run.until(() -> AppRun.server().records("service_pay").stream()
                .anyMatch(r -> ((Number) r.get("id")).longValue() == id && "3".equals(String.valueOf(r.get("status"))))));
    }
}
