package com.telvivo.lady.hengboshi.ui.pay;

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

/** H-SVC-2: 服务支付 of the service centre lists the server's stores; the first is chosen, and submitting opens the fee detail. */
@RunWith(RobolectricTestRunner.class)
public class PayRecordListFragmentTest {

    @Test
    public void chooseAStoreThenTheFeeDetail() {
        String tel = "14140000108";
        AppRun.account(3, tel, UI3Run.PWD);
        AppRun.server().addRecord(tel, "service_shop", Map.of("show_name", "十四号门店", "username", "赵十四", "telephone", "13900001408"));
        Activity home = UI3Run.home(tel, 5);
        Activity list = Ui3Centre.open(home, "服务支付");
        assertEquals(PayRecordListActivity.class, list.getClass());
        List<String> shown = Ui3Centre.texts(list);
        assertTrue(shown.toString(), shown.contains("十四号门店"));

        // the first store is chosen as soon as it shows
        Activity detail = UI3Run.open(list, R.id.tv_submit);
        assertEquals(PayRecordListDetailActivity.class, detail.getClass());

        // 手工费 (chosen first) of 128.5 asked of the store: the fee waits for payment in the centre's 服务费 list
        AppRun.type(UI3Run.all(UI3Run.root(detail), R.id.et_input).get(0), R.id.et_input, "128.5");
        Activity newHome = UI3Run.open(detail, R.id.tv_submit);
        Activity fees = UI3Run.fromMine(newHome, R.id.ll_pay_service);
        androidx.recyclerview.widget.RecyclerView rows = UI3Run.list(UI3Run.root(fees), R.id.rrv_refresh_recycleview);
        assertEquals("十四号门店", ((android.widget.TextView) UI3Run.row(rows, 0).findViewById(R.id.tv_new)).getText().toString());
    }
}
