/*
 * Robolectric test of the regional agent's complaint list, run against the fake server. It seeds
 * one complaint, opens the list from the agent dashboard's feedback button, and handles that
 * complaint through the handle form. The form first rejects an empty answer with a toast, then
 * sends the typed answer. The test then polls the server until the seeded record carries that
 * answer in "word". Last, it checks that the list underneath shows the handled state and no longer
 * offers the handle action.
 */
package com.telvivo.lady.beauty.ui.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.complain.ComplainAboutActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-DIST-6: the regional agent's complaints from members as the server holds them; handling a pending one sends the typed answer and the list shows it handled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DistrictComplainListActivityTest {

    @Test
    public void handleAPendingComplaint() {
        String tel = "19900000922";
        AppRun.account(1, tel, "abc123");
        // The returned id is kept so the later poll matches this exact record; status 1 is the
        // state this test handles as pending.
        long id = AppRun.server().addRecord(tel, "complain", Map.of("longCode", "TS922", "status", 1, "commend", "门店态度差", "username", "顾客赵"));
        Activity agent = DistrictAgentActivityTest.dashboard(tel, Map.of("username", "区代李", "roleType", 5.1, "noFCom", 1));
        AppRun.click(agent.getWindow().getDecorView(), R.id.btn_feedback);
        Activity list = AppRun.follow(agent);
        assertEquals(DistrictComplainListActivity.class, list.getClass());
        assertTrue(AppRun.screen(list), AppRun.waitText(list.getWindow().getDecorView(), "门店态度差", 5000));
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("顾客赵"));

        // tapRow finds the row by its complaint-code text and taps that row's tv_deal control.
        ComplainAboutActivityTest.tapRow(list, "投诉编号：TS922", R.id.tv_deal);
        Activity handle = AppRun.follow(list);
        assertEquals(DistrictComplainHandleActivity.class, handle.getClass());
        View form = handle.getWindow().getDecorView();
        AppRun.click(form, R.id.btn_submit_login);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_subject, "已约谈店长并致歉");
        AppRun.click(form, R.id.btn_submit_login);
        // The submission completes asynchronously, so the server's complaint records are polled
        // for up to 5000 ms instead of read once.
        assertTrue(AppRun.idleUntil(() -> {
            for (Map<String, Object> r : AppRun.server().records("complain"))
                if (((Number) r.get("id")).longValue() == id && "已约谈店长并致歉".equals(r.get("word"))) return true;
            return false;
        }, 5000));
        assertTrue(AppRun.screen(list), AppRun.waitText(list.getWindow().getDecorView(), "已处理待评价", 5000));
        // Letting pending work settle first keeps the absence check from passing only because the
        // list had not yet rebuilt.
        AppRun.settled();
        assertEquals(null, AppRun.findText(list.getWindow().getDecorView(), "处理投诉"));
    }
}
