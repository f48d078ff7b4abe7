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
    }
}
