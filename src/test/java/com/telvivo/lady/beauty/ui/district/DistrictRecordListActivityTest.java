/*
 * Follows one customer from the member list into its file (客户档案) and through the add-note and edit
 * screens behind it. The server is seeded with the customer, a follow record keyed by the
 * customer's id that holds the store data, and one note whose userId is that id as a string. The
 * file must show the store data with units and "无备注" for the missing remark. Adding a note rejects
 * empty text, then stores the typed note under this customer. Editing starts from the server's
 * values, rejects the missing address, and saves the changed fields to the same follow record.
 */
package com.telvivo.lady.beauty.ui.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.ui.team.MineTeamActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** B-DIST-4: a customer's file (客户档案) shows the store data and notes the server holds; a note is added and the file edited. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DistrictRecordListActivityTest {

    @Test
    public void fileWithNotesThenAddAndEdit() {
        String tel = "13640000401";
        AppRun.account(1, tel, "abc123");
        long cid = AppRun.server().addRecord(tel, "service_normal_user", Map.of("username", "客户丁", "real_name", "丁一", "role_type", 1));
        // The id equals cid so the file belongs to this customer; no remark and no address are
        // set, which the file shows as 无备注 and the edit form rejects.
        AppRun.server().addRecord(tel, "service_normal_user_follow", Map.of("id", cid, "storeName", "丁丁美容", "username", "丁店主",
                "telephone", "13640000499", "areaInfo", "80", "workerNum", "5", "workYear", "3",
                "nearSale", "20000", "openTime", 1700000000000L, "openPro", "补水"));
        // userId is stored as a string, and the later check compares both sides through
        // String.valueOf so either form matches.
        AppRun.server().addRecord(tel, "service_normal_user_follow_log", Map.of("userId", String.valueOf(cid), "logInfo", "首次拜访"));

        Activity members = MineTeamActivityTest.shopCenterEntry(tel, 5.2, "我的团队");
        assertTrue(AppRun.screen(members), Taps.waitFor(members, "客户丁"));
        Taps.tap(members.getWindow().getDecorView(), "客户丁");
        Activity detail = AppRun.follow(members);
        assertEquals(DistrictMemberDetailActivity.class, detail.getClass());
        assertTrue(AppRun.screen(detail), Taps.waitFor(detail, "丁一"));
        Taps.tap(detail.getWindow().getDecorView(), "客户档案");
        Activity file = AppRun.follow(detail);
        assertEquals(DistrictRecordListActivity.class, file.getClass());
        View root = file.getWindow().getDecorView();
        assertTrue(AppRun.screen(file), Taps.waitFor(root, "首次拜访"));
        // the file comes in its own answer, beside the notes'
        assertTrue(AppRun.screen(file), AppRun.idleUntil(() -> AppRun.texts(root).containsAll(List.of("丁丁美容", "丁店主", "3年", "20000元", "80平米", "补水", "无备注")), 5000));

        // a note: empty text only gets the message, typed text goes to the server as this customer's note
        AppRun.click(root, R.id.tv_add);
        Activity add = AppRun.follow(file);
        assertEquals(DistrictRecordAddActivity.class, add.getClass());
        View form = add.getWindow().getDecorView();
        AppRun.click(form, R.id.btn_submit_login);
        assertEquals("请输入沟通内容", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_subject, "二次回访，约定下周到店");
        AppRun.click(form, R.id.btn_submit_login);
        // Waiting for the add screen to finish marks the submit as done before the server's notes
        // are read.
        assertTrue(AppRun.idleUntil(add::isFinishing, 5000));
        assertTrue(AppRun.server().records("service_normal_user_follow_log").stream().anyMatch(r ->
                String.valueOf(cid).equals(String.valueOf(r.get("userId"))) && "二次回访，约定下周到店".equals(r.get("logInfo"))));

        // editing the file: the form holds the server's values; the field the file lacks gets its message; the change is saved
        shadowOf(file).clickMenuItem(R.id.action_record_edit);
        Activity edit = AppRun.follow(file);
        assertEquals(DistrictRecordEditActivity.class, edit.getClass());
        View ef = edit.getWindow().getDecorView();
        // Waiting for the store name ensures the form holds the server's values before submitting,
        // so the address message comes from the field the file truly lacks.
        assertTrue(AppRun.screen(edit), AppRun.idleUntil(() -> AppRun.texts(ef).contains("丁丁美容"), 5000));
        AppRun.click(ef, R.id.btn_submit_login);
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        AppRun.type(ef, R.id.et_address, "杭州市西湖路1号");
        AppRun.type(ef, R.id.et_workernum, "8");
        AppRun.type(ef, R.id.et_store_name, "丁丁美容二店");
        AppRun.type(ef, R.id.et_subject, "老板想扩店");
        AppRun.click(ef, R.id.btn_submit_login);
        assertTrue(AppRun.idleUntil(edit::isFinishing, 5000));
        // The saved record is found by the same cid, and orElseThrow fails the test if no record
        // has that id.
        Map<String, Object> saved = AppRun.server().records("service_normal_user_follow").stream()
                .filter(r -> ((Number) r.get("id")).longValue() == cid).findFirst().orElseThrow();
        assertEquals("丁丁美容二店", saved.get("storeName"));
        assertEquals("8", saved.get("workerNum"));
        assertEquals("老板想扩店", saved.get("remark"));
        assertEquals("杭州市西湖路1号", saved.get("address"));
    }
}
