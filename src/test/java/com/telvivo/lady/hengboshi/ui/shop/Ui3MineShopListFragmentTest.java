/*
 * Tests the service centre's 门店列表 for role-5 accounts. One test seeds a market record and expects
 * its name, phone and joined region. Another points the base URL at an unreachable local port,
 * then checks the failure toast and that the refresh spinner stops, and restores the settings
 * afterwards. The third seeds a store with its follow-up file and edits the market person from the
 * row's records screen. It then checks what the server kept.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.Ui3Centre;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** H-DIST-2: 门店列表 of the service centre lists the stores the server holds for the account. */
@RunWith(RobolectricTestRunner.class)
public class Ui3MineShopListFragmentTest {

    @Test
    public void storeListShowsTheServersStores() {
        String tel = "14140000109";
        AppRun.account(3, tel, UI3Run.PWD);
        AppRun.server().addRecord(tel, "market", Map.of("show_name", "十四街门店", "username", "钱十四", "telephone", "13900001409",
                "province", "广东省", "city", "深圳市", "district", "南山区", "role_type", 1));
        Activity home = UI3Run.home(tel, 5);
        Activity shops = Ui3Centre.open(home, "门店列表");
        assertEquals(Ui3MineShopListActivity.class, shops.getClass());
        List<String> shown = Ui3Centre.texts(shops);
        // The region is shown as one string: province, city and district joined with no
        // separators.
        assertTrue(shown.toString(), shown.contains("十四街门店") && shown.contains("13900001409") && shown.contains("广东省深圳市南山区"));
    }

    /** The store list request failing on the network (its server unreachable): the failure is shown and the list's refresh ends. */
    @Test
    public void failedRequestEndsTheRefresh() {
        String tel = "14140000111";
        AppRun.account(3, tel, UI3Run.PWD);
        Activity home = UI3Run.home(tel, 5);
        // Nothing is expected to listen on localhost port 1, so the request fails at the network
        // level.
        com.telvivo.base.lib.F.BASE_URL3 = "http://127.0.0.1:1";
        try {
            Activity shops = Ui3Centre.open(home, "门店列表");
            // The toast carries the error text, which names the host; String.valueOf keeps a null
            // toast from throwing.
            assertTrue(String.valueOf(UI3Run.toast()), String.valueOf(UI3Run.toast()).contains("127.0.0.1"));
            com.telvivo.base.lib.widget.RefreshRecyclerView list = UI3Run.root(shops).findViewById(R.id.rrv_refresh_recycleview);
            // The refresh must end on failure too, or the spinner would keep turning.
            assertFalse(list.getSwiperefreshlayout().isRefreshing());
        } finally {
            // Restores the base URL from the normal settings even when an assertion fails, so the
            // changed URL does not carry into later tests.
            com.telvivo.base.lib.F.applyServerSetting();
        }
    }

    /** A store's file (档案) edited from its row: the market person typed in is what the server keeps, beside the staff count. */
    @Test
    public void editedFileKeepsTheMarketPerson() {
        String tel = "14140000110";
        AppRun.account(3, tel, UI3Run.PWD);
        long sid = AppRun.server().addRecord(tel, "market", Map.of("show_name", "十五街门店", "username", "孙十五", "telephone", "13900001410",
                "province", "广东省", "city", "深圳市", "district", "南山区", "role_type", 1));
        // A HashMap is used because Map.of takes at most ten pairs; the remaining fields are added
        // by putAll below.
        Map<String, Object> file = new HashMap<>(Map.of("id", sid, "storeName", "十五街门店", "username", "孙十五", "telephone", "13900001410",
                "workYear", "3", "areaInfo", "80", "workerNum", "5", "tableNum", "4", "wechatInfo", "sun15", "userNum", "300"));
        file.putAll(Map.of("openPro", "补水", "workName", "李市场", "managerName", "周管家", "addressDetail", "科技园1号",
                "province", "广东省", "city", "深圳市", "district", "南山区", "remark", "/a.jpg,"));
        AppRun.server().addRecord(tel, "service_normal_user_follow", file);
        Activity home = UI3Run.home(tel, 5);
        Activity shops = Ui3Centre.open(home, "门店列表");
        View row = UI3Run.row(UI3Run.list(UI3Run.root(shops), R.id.rrv_refresh_recycleview), 0);
        // The row's tv_info opens the store's records, and that screen's edit menu starts the edit
        // form.
        Activity records = UI3Run.open(shops, row.findViewById(com.telvivo.base.lib.R.id.tv_info));
        shadowOf(records).clickMenuItem(R.id.action_record_edit);
        Activity edit = AppRun.follow(records);
        View form = UI3Run.root(edit);
        // The form is filled from the server asynchronously, so the test waits until the stored
        // market person appears.
        assertTrue(AppRun.screen(edit), UI3Run.until(() -> AppRun.texts(form).contains("李市场")));
        AppRun.type(form, R.id.et_market_person, "赵市场");
        AppRun.click(form, R.id.btn_submit_login);
        assertTrue(AppRun.screen(edit), UI3Run.until(edit::isFinishing));
        Map<String, Object> saved = AppRun.server().records("service_normal_user_follow").stream()
                .filter(r -> ((Number) r.get("id")).longValue() == sid).findFirst().orElseThrow();
        // workName holds the market person; workerNum still reading 5 shows the other fields were
        // sent back along with it.
        assertEquals("赵市场", saved.get("workName"));
        assertEquals("5", saved.get("workerNum"));
    }
}
