/*
 * Seeds an area leader's team data on the server and checks that the team page shows it, and that
 * each tile and count opens a list with only the matching records. A second test makes the
 * new-shop list's request fail and checks that its refresh ends. Records come from
 * AppRun.server().addRecord under the account's phone. The list helper waits for one known row
 * before reading a screen's texts.
 */
package com.telvivo.lady.fish.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** F-TEAM-1: Mine › 我的团队 shows the server's team data; its counts and tiles open the direct members, teachers, cumulative orders, new shops and new teachers, each listing the server's records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class UI2DistrictAgentActivityTest {

    /**
     * Each count tile shows the matching service_data number, and each list shows only the records
     * of its table and type.
     */
    @Test
    public void teamDataAndLists() {
        String tel = "13670000071";
        // The password is "pw" plus the phone's digits from index 7 on: "13670000071" gives
        // "pw0071".
        AppRun.account(2, tel, "pw" + tel.substring(7));
        // service_data feeds the team page: name, money, the four counts, areaList and nearNotice.
        AppRun.server().addRecord(tel, "service_data", Map.of("username", "钱区域", "roleType", 44, "getMoney", "321.50",
                "shopNum", 3, "teaNum", 2, "downNum", 5, "orderNum", 7, "areaList", List.of("南山区", "福田区"),
                "nearNotice", List.of(Map.of("title", "新店加入", "description", "海岸城店已加入", "info_type", 1, "create_time", 1700000000000L))));
        // In down_tea, type "3" (孙会员) belongs in the direct-members list and type "2" (周老师) in the
        // teachers list.
        AppRun.server().addRecord(tel, "down_tea", Map.of("type", "3", "username", "孙会员", "role_type", 11, "recommend_code", "R5501", "telephone", "13900005501"));
        AppRun.server().addRecord(tel, "down_tea", Map.of("type", "2", "username", "周老师", "role_type", 22, "telephone", "13900005502"));
        // In down_user, type "2" (吴店长, with a shop and address) belongs in new shops and type "1"
        // (郑新师) in new teachers.
        AppRun.server().addRecord(tel, "down_user", Map.of("type", "2", "username", "吴店长", "telephone", "13900005503", "show_name", "海岸城店",
                "province", "广东省", "city", "深圳市", "district", "南山区", "address_detail", "文心五路", "create_time", 1700000000000L));
        AppRun.server().addRecord(tel, "down_user", Map.of("type", "1", "username", "郑新师", "telephone", "13900005504", "create_time", 1700000000000L));
        AppRun.server().addRecord(tel, "order", Map.of("show_name", "海岸城店", "province", "广东省", "city", "深圳市", "district", "南山区",
                "address_detail", "文心五路", "one_money", 199, "create_time", 1700000000000L));
        Activity home = FishRun.home(tel, "roleType=44");
        Activity team = FishRun.open(home, R.id.ll_team);
        assertEquals(UI2DistrictAgentActivity.class, team.getClass());
        View t = FishRun.root(team);
        // AppRun.screen(team) is the failure message, so a timeout shows what the page held
        // instead.
        assertTrue(AppRun.screen(team), AppRun.idleUntil(() -> AppRun.texts(t).contains("钱区域"), 5000));
        // areaList is shown after 负责区域： joined with 、, giving 负责区域：南山区、福田区. The 3, 2, 5 and 7 are
        // shopNum, teaNum, downNum and orderNum.
        assertTrue(AppRun.texts(t).toString(), AppRun.texts(t).containsAll(List.of("负责区域：南山区、福田区", "321.50", "3", "2", "5", "7", "新店加入", "海岸城店已加入")));

        List<String> members = list(FishRun.open(team, R.id.ll_downnum), "孙会员");
        assertTrue(members.toString(), members.containsAll(List.of("授权码：R5501", "联系电话：13900005501")));
        // The type "2" teacher must stay out of the members list, and the next check keeps the
        // member out of the teachers list.
        assertFalse(members.contains("周老师"));
        List<String> teachers = list(FishRun.open(team, R.id.ll_teanum), "周老师");
        assertFalse(teachers.contains("孙会员"));
        // Order rows show province, city, district and detail joined into 广东省深圳市南山区文心五路.
        assertTrue(list(FishRun.open(team, R.id.ll_ordernum), "海岸城店").contains("广东省深圳市南山区文心五路"));
        List<String> shops = list(FishRun.open(team, R.id.fl_add_shop), "吴店长");
        assertTrue(shops.toString(), shops.containsAll(List.of("海岸城店", "广东省深圳市南山区文心五路")));
        assertFalse(shops.contains("郑新师"));
        // The new-teacher row shows the telephone from its down_user record.
        assertTrue(list(FishRun.open(team, R.id.fl_add_proxy), "郑新师").contains("13900005504"));
    }

    /** 新增门店 whose request fails on the network (its server unreachable): the list's refresh ends. */
    @Test
    public void failedNewShopListEndsTheRefresh() {
        // Uses its own phone so no records seeded by the other test belong to this account.
        String tel = "13670000072";
        AppRun.account(2, tel, "pw" + tel.substring(7));
        Activity home = FishRun.home(tel, "roleType=44");
        Activity team = FishRun.open(home, R.id.ll_team);
        // The team page is let load from the real server first; only the new-shop list opened
        // after the address swap fails.
        AppRun.settled();
        com.telvivo.base.lib.F.BASE_URL2 = "http://127.0.0.1:1";
        try {
            Activity shops = FishRun.open(team, R.id.fl_add_shop);
            assertEquals(UI2TeamShopNewListActivity.class, shops.getClass());
            AppRun.settled();
            com.telvivo.base.lib.widget.RefreshRecyclerView list = FishRun.root(shops).findViewById(R.id.rrv_refresh_recycleview);
            assertFalse(list.getSwiperefreshlayout().isRefreshing());
        } finally {
            // Puts the server address back even when an assertion fails, so later tests are not
            // left without a server.
            com.telvivo.base.lib.F.applyServerSetting();
        }
    }

    /** What a list screen shows once the row with this text is there. */
    private static List<String> list(Activity screen, String text) {
        // Waits up to 8000 ms for the given row text, dumping the screen on timeout, then returns
        // every text on the screen.
        View r = FishRun.root(screen);
        assertTrue(AppRun.screen(screen), AppRun.waitText(r, text, 8000));
        return AppRun.texts(r);
    }
}
