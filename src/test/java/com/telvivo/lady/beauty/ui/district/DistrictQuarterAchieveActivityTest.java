/*
 * Two tests reach screens from the regional agent dashboard. The first seeds the quarter's totals
 * and one new store, then opens the assessment screen. It checks the figures, the derived
 * percentage, the row count and that no complaint entry is shown, then taps the row to open that
 * customer's detail. The second seeds one new agent and one new store in new_in, then opens the
 * new-agent list. It checks that only the agent appears, with its upline and contact state, and
 * that tapping it opens its detail.
 */
package com.telvivo.lady.beauty.ui.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** B-DIST-5: the region's quarterly assessment and its new agents as the server holds them; a row opens that customer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DistrictQuarterAchieveActivityTest {

    @Test
    public void quarterFiguresAndNewStores() {
        String tel = "13640000501";
        AppRun.account(1, tel, "abc123");
        // upNum 3 and totalNum 6 fill the new-agent and new-store lines, and quKNe 0.5 is shown as
        // "50%".
        AppRun.server().addRecord(tel, "new_in_user_total", Map.of("username", "区代王", "upNum", 3, "totalNum", 6, "quKNe", 0.5, "noFCom", 0));
        long cid = AppRun.server().addRecord(tel, "service_normal_user", Map.of("username", "新店甲", "real_name", "甲老板", "role_type", 1));
        // The row's id is the customer's id, so tapping it opens that customer's detail, which
        // shows real_name 甲老板.
        AppRun.server().addRecord(tel, "new_in_user", Map.of("id", cid, "username", "新店甲", "role_type", 1));
        Activity agent = DistrictAgentActivityTest.dashboard(tel, Map.of("username", "区代王", "roleType", 5.1));
        AppRun.click(agent.getWindow().getDecorView(), R.id.fl_kaohe);
        Activity q = AppRun.follow(agent);
        assertEquals(DistrictQuarterAchieveActivity.class, q.getClass());
        View root = q.getWindow().getDecorView();
        assertTrue(AppRun.screen(q), Taps.waitFor(root, "新店甲"));
        // the figures come in their own answer (new_in_user_num), beside the rows' (new_in_user_list)
        assertTrue(AppRun.screen(q), AppRun.idleUntil(() -> AppRun.texts(root).containsAll(List.of("区代王", "本季度新增代理 \n3", "本季度新增门店：6", "50%", "人数：1人")), 5000));
        // the complaint entry is only for a given member's assessment
        assertFalse(AppRun.texts(root).stream().anyMatch(t -> t.startsWith("待处理投诉")));

        // The row is tapped by its username, and the detail is checked by real_name, which only
        // the service_normal_user record holds.
        Taps.tap(root, "新店甲");
        Activity member = AppRun.follow(q);
        assertEquals(DistrictMemberDetailActivity.class, member.getClass());
        assertTrue(AppRun.screen(member), Taps.waitFor(member, "甲老板"));
    }

    @Test
    public void newAgentsOnlyThenOneOpens() {
        String tel = "13640000502";
        AppRun.account(1, tel, "abc123");
        long cid = AppRun.server().addRecord(tel, "service_normal_user", Map.of("username", "新代乙", "real_name", "乙代理", "role_type", 2));
        // look_status 2 is shown as "已对接", and up_name supplies the upline shown beside the agent.
        AppRun.server().addRecord(tel, "new_in", Map.of("id", cid, "type", 2, "username", "新代乙", "role_type", 2, "up_name", "上级丙", "look_status", 2));
        // A type 1 entry without an id, whose absence shows the list takes only the type 2
        // entries.
        AppRun.server().addRecord(tel, "new_in", Map.of("type", 1, "username", "新门店丁", "role_type", 1));
        Activity agent = DistrictAgentActivityTest.dashboard(tel, Map.of("username", "区代赵", "roleType", 5.1));
        AppRun.click(agent.getWindow().getDecorView(), R.id.fl_add_proxy);
        Activity list = AppRun.follow(agent);
        assertEquals(DistrictNewProxyListActivity.class, list.getClass());
        View root = list.getWindow().getDecorView();
        assertTrue(AppRun.screen(list), Taps.waitFor(root, "新代乙"));
        assertTrue(AppRun.screen(list), AppRun.texts(root).containsAll(List.of("上级丙", "已对接")));
        assertFalse(AppRun.texts(root).contains("新门店丁"));

        Taps.tap(root, "新代乙");
        Activity member = AppRun.follow(list);
        assertEquals(DistrictMemberDetailActivity.class, member.getClass());
        assertTrue(AppRun.screen(member), Taps.waitFor(member, "乙代理"));
    }
}
