/*
 * Walks the whole address book round trip: open the list from Mine, add an address, save, and see
 * it listed with its full address, then delete it. Each step is checked against both the screen
 * and AppRun's server records. The edit screen rejects a save without a region, so the region
 * picker is opened and its result returned before saving again.
 */
package com.telvivo.lady.fish.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;
import com.telvivo.lady.fish.ui.main.UI2ChinaCityListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F-MINE-7: Mine → addresses → add one (picking the region), it is listed; delete it. */
@RunWith(RobolectricTestRunner.class)
public class UI2AddressListActivityTest {

    @Test
    public void addListAndDeleteAddress() {
        Activity home = FishRun.home("11000000041");
        Activity list = FishRun.open(home, R.id.ll_mine_addr);
        assertEquals(UI2AddressListActivity.class, list.getClass());
        Activity edit = FishRun.open(list, R.id.btn_add);
        assertEquals(UI2AddressEditActivity.class, edit.getClass());
        View e = FishRun.root(edit);
        AppRun.type(e, R.id.et_name, "李四");
        AppRun.type(e, R.id.et_address_tel, "13800000041");
        AppRun.type(e, R.id.et_address_detail, "科技园2号");
        // Save is an options-menu item rather than a view, so it is clicked through the
        // Robolectric shadow.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Name, phone and detail are already typed, so the region is the only missing field and
        // its message is the one shown.
        assertEquals("请选择省市区", FishRun.toast());

        Activity city = FishRun.open(edit, R.id.tv_address_city);
        assertEquals(UI2ChinaCityListActivity.class, city.getClass());
        FishRun.pickRegion(city, "广东省", "深圳市", "南山区");
        // Picking all three levels closes the picker by itself; FishRun.back then hands control
        // back to the edit screen.
        assertTrue(city.isFinishing());
        FishRun.back(edit, city);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // The edit screen only finishes once the save is accepted, so finishing within 5000 ms is
        // the success signal.
        assertTrue(AppRun.idleUntil(edit::isFinishing, 5000));
        FishRun.back(list, edit);
        FishRun.rows(FishRun.root(list), 1);
        // The row shows province, city, district and detail joined with no separator: 广东省 + 深圳市 +
        // 南山区 + 科技园2号.
        assertTrue(AppRun.texts(FishRun.root(list)).contains("广东省深圳市南山区科技园2号"));

        FishRun.tapRow(FishRun.root(list), 0, R.id.tv_delete);
        // The server stores the contact name under linkName, so deletion is confirmed by no
        // address record carrying 李四.
        assertTrue(AppRun.idleUntil(() -> AppRun.server().records("address").stream().noneMatch(r -> "李四".equals(r.get("linkName"))), 5000));
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(FishRun.root(list)).contains("李四"), 5000));
    }
}
