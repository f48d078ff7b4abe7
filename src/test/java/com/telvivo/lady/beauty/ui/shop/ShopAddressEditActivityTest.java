/*
 * Robolectric tests for the shop region and address editor reached from the profile screen. Each
 * test seeds its own account on the test server through the setup callback of MineRun.mineTab,
 * opens the profile from the mine tab and waits for loaded text before touching the shop row,
 * because the row does nothing until the profile has loaded. The first test changes the region
 * through the city list and the address through the map's location listener, then reads the
 * server's user record to check every saved field. The other tests cover an account without a
 * detail row and an account in the middle of an upgrade.
 */
package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.grade.AMapActivity;
import com.telvivo.lady.beauty.ui.mine.MineRun;
import com.telvivo.lady.beauty.ui.mine.PersonalEditActivity;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-MINE-12: the shop's region (city list) and address (map: current location) are changed from the profile and saved on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopAddressEditActivityTest {

    @Test
    public void regionAndMapAddressAreSaved() {
        // The telephone is both the account key for the seeded fields and the filter that finds
        // this account's user record at the end.
        String tel = "13620000012";
        // roleType 2 is a role that shows the detail-address row; the second test shows that role
        // 1.1 hides it.
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "roleType", 2);
            AppRun.server().setUserField(tel, "province", "广东省");
            AppRun.server().setUserField(tel, "city", "深圳市");
            AppRun.server().setUserField(tel, "district", "南山区");
            // The coordinates are seeded as six-decimal strings, the same form the save is
            // expected to write back.
            AppRun.server().setUserField(tel, "shopInfo", Map.of("showName", "小美美容院", "addressDetail", "科技园1号",
                    "latitude", "22.540000", "longitude", "113.930000"));
        });
        Activity profile = MineRun.openFromMine(home, R.id.cimg_head);
        assertEquals(PersonalEditActivity.class, profile.getClass());
        // The profile joins province, city, district and addressDetail into one line, so this text
        // only appears once the profile has loaded the seeded fields.
        assertTrue(AppRun.waitText(MineRun.root(profile), "广东省深圳市南山区科技园1号", 15000));
        Activity edit = MineRun.open(profile, R.id.ll_shop_address);
        assertEquals(ShopAddressEditActivity.class, edit.getClass());
        View form = MineRun.root(edit);
        // The form starts from the seeded shop name, city and detail address.
        assertTrue(AppRun.texts(form).containsAll(java.util.List.of("小美美容院", "深圳市", "科技园1号")));

        Activity city = MineRun.open(edit, R.id.ll_choice_city);
        assertEquals(ChinaCityListActivity.class, city.getClass());
        // pickRegion chooses all three levels, and back returns to the editor, whose form view is
        // still the one held in form.
        FishRun.pickRegion(city, "广东省", "广州市", "天河区");
        FishRun.back(edit, city);
        assertTrue(AppRun.texts(form).containsAll(java.util.List.of("广州市", "天河区")));

        // The map row is only reachable because roleType 2 shows it.
        Activity map = MineRun.open(edit, R.id.ll_choice_addr_detail);
        assertEquals(AMapActivity.class, map.getClass());
        // the location SDK's fix (no location service here), handed to the listener the screen registered
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(23.135);
        fix.setLongitude(113.327);
        fix.setAddress("广东省广州市天河区体育西路1号");
        fix.setPoiName("体育中心");
        // Error code 0 makes the screen accept the fix, as the current-location row appearing next
        // shows.
        fix.setErrorCode(0);
        ((AMapActivity) map).onLocationChanged(fix);
        View mapRoot = MineRun.root(map);
        // The current-location row is the POI name with a bracketed prefix.
        assertTrue(AppRun.waitText(mapRoot, "[当前位置]体育中心", 15000));
        AppRun.click(mapRoot, R.id.tv_right);
        // Search with an empty keyword only gives this message and leaves the map open.
        assertEquals("请输入关键词搜索", ShadowToast.getTextOfLatestToast());
        // Tapping the current-location row picks that fix and closes the map.
        AppRun.clickText(mapRoot, "[当前位置]体育中心");
        assertTrue(map.isFinishing());

        // No submit is tapped here: once the map result arrives, the editor saves and finishes by
        // itself.
        assertTrue(AppRun.idleUntil(edit::isFinishing, 15000));
        assertEquals("信息已更新", ShadowToast.getTextOfLatestToast());
        // String.valueOf compares whatever type the record holds as text, and get() fails the test
        // if no record matches.
        Map<String, Object> me = AppRun.server().records("user").stream()
                .filter(u -> tel.equals(String.valueOf(u.get("telephone")))).findFirst().get();
        assertEquals("小美美容院", me.get("shopName"));
        assertEquals("广州市", me.get("city"));
        assertEquals("天河区", me.get("district"));
        // The saved detail is the fix's address with its POI name appended.
        assertEquals("广东省广州市天河区体育西路1号体育中心", me.get("addressDetail"));
        // Each coordinate is saved with six decimals, so 23.135 becomes "23.135000".
        assertEquals("23.135000", me.get("latitude"));
        assertEquals("113.327000", me.get("longitude"));
    }

    /** A single-role account has no detail address row: its shop name and region alone are saved. */
    @Test
    public void singleRoleSavesWithoutDetailAddress() {
        String tel = "13620000014";
        Activity home = MineRun.mineTab(tel, () -> {
            // Role 1.1 is stored as a double, unlike the integer 2 of the other tests.
            AppRun.server().setUserField(tel, "roleType", 1.1);
            AppRun.server().setUserField(tel, "province", "广东省");
            AppRun.server().setUserField(tel, "city", "深圳市");
            AppRun.server().setUserField(tel, "district", "南山区");
            AppRun.server().setUserField(tel, "shopInfo", Map.of("showName", "小美美容院"));
        });
        Activity profile = MineRun.openFromMine(home, R.id.cimg_head);
        // the row does nothing until the profile has loaded (its hidden row gives no text to wait on)
        assertTrue(AppRun.waitText(MineRun.root(profile), tel, 15000));
        Activity edit = MineRun.open(profile, R.id.ll_shop_address);
        assertEquals(ShopAddressEditActivity.class, edit.getClass());
        View form = MineRun.root(edit);
        // With the detail row gone, the only way to save is the submit button.
        assertEquals(View.GONE, form.findViewById(R.id.ll_choice_addr_detail).getVisibility());
        AppRun.click(form, R.id.tv_submit);
        assertTrue(AppRun.idleUntil(edit::isFinishing, 15000));
        assertEquals("信息已更新", ShadowToast.getTextOfLatestToast());
        Map<String, Object> me = AppRun.server().records("user").stream()
                .filter(u -> tel.equals(String.valueOf(u.get("telephone")))).findFirst().get();
        assertEquals("小美美容院", me.get("shopName"));
        // The city was not changed, so the seeded value must come back.
        assertEquals("深圳市", me.get("city"));
    }

    @Test
    public void notDuringAnUpgrade() {
        String tel = "13620000013";
        Activity home = MineRun.mineTab(tel, () -> {
            AppRun.server().setUserField(tel, "roleType", 2);
            // A non-empty upPayMoney puts the account into an upgrade, and that blocks the editor.
            AppRun.server().setUserField(tel, "upPayMoney", "300");
            AppRun.server().setUserField(tel, "province", "广东省");
            AppRun.server().setUserField(tel, "city", "深圳市");
            AppRun.server().setUserField(tel, "district", "南山区");
            AppRun.server().setUserField(tel, "shopInfo", Map.of("showName", "小美美容院", "addressDetail", "科技园1号"));
        });
        Activity profile = MineRun.openFromMine(home, R.id.cimg_head);
        assertTrue(AppRun.waitText(MineRun.root(profile), "广东省深圳市南山区科技园1号", 15000));
        // click is used instead of open because no screen is expected to start.
        AppRun.click(MineRun.root(profile), R.id.ll_shop_address);
        assertEquals("您现在处在升级状态，请到升级中心完善升级", ShadowToast.getTextOfLatestToast());
        // No started activity proves the tap was stopped with only the message.
        assertEquals(null, org.robolectric.Shadows.shadowOf(profile).getNextStartedActivity());
    }
}
