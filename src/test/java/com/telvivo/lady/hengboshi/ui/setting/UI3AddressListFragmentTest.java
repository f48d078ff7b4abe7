/*
 * Covers the address flow reached from the profile, which opens from Mine's nickname, then through
 * ll_addr. addressList keeps the profile activity in a field so the first test can reopen the list
 * from it after saving. Adding an address walks the edit form, then the region picker started for
 * a result through three levels. The test then hands the picker's result back to the form by hand
 * and saves. The second test checks the order in which the form validates. Saved addresses are
 * read back from the server as records owned by the phone.
 */
package com.telvivo.lady.hengboshi.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-MINE-8: from the profile, add an address (region picked from the server's lists); the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class UI3AddressListFragmentTest {

    /**
     * Set by addressList; addAnAddress reuses it to reopen the address list, so addressList must
     * have run first.
     */
    private Activity profile;

    private Activity addressList(String tel) {
        Activity home = UI3Run.home(tel);
        profile = UI3Run.fromMine(home, R.id.tv_nickname);
        return UI3Run.open(profile, R.id.ll_addr);
    }

    /** Taps the row with this title in the region picker and waits for the next level or the result. */
    private static void pick(Activity picker, String name) {
        RecyclerView rv = UI3Run.list(UI3Run.root(picker), R.id.recyclerView);
        List<String> titles = UI3Run.column(rv, R.id.tv_title);
        // When the name is absent, this fails and shows the visible titles instead of clicking row
        // -1.
        assertTrue(titles.toString(), titles.contains(name));
        UI3Run.row(rv, titles.indexOf(name)).findViewById(R.id.tv_title).performClick();
        // Lets the picker load the next level or finish before the next pick or check.
        UI3Run.settle();
    }

    @Test
    public void addAnAddress() {
        String tel = "13130090001";
        Activity list = addressList(tel);
        assertEquals(UI3AddressListActivity.class, list.getClass());
        Activity edit = UI3Run.open(list, R.id.btn_add);
        View root = UI3Run.root(edit);
        AppRun.type(root, R.id.et_name, "李四");
        AppRun.type(root, R.id.et_address_tel, "13900000000");
        AppRun.type(root, R.id.et_address_detail, "科技路1号");
        AppRun.click(root, R.id.tv_address_city);
        // The pending start-for-result intent is captured before following it, because
        // receiveResult below needs that same intent to route the picker's result back.
        Intent asked = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Activity picker = AppRun.follow(edit);
        pick(picker, "广东省");
        pick(picker, "深圳市");
        RecyclerView rv = UI3Run.list(UI3Run.root(picker), R.id.recyclerView);
        // Takes whichever district is listed first, so the test does not depend on particular
        // district names.
        String district = UI3Run.column(rv, R.id.tv_title).get(0);
        pick(picker, district);
        // Picking the third level finishes the picker with its result set.
        assertTrue(picker.isFinishing());
        // The result is delivered by hand: the picker's result code and data are fed to the form
        // through its shadow.
        shadowOf(edit).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(UI3Run.until(edit::isFinishing));
        // Exactly one address is owned by this phone, holding the typed name and the picked city.
        List<Map<String, Object>> saved = UI3Run.owned("address", tel);
        assertEquals(1, saved.size());
        assertEquals("李四", saved.get(0).get("username"));
        assertEquals("深圳市", saved.get(0).get("city"));

        Activity again = UI3Run.open(profile, R.id.ll_addr);
        RecyclerView rows = UI3Run.list(UI3Run.root(again), R.id.rrv_refresh_recycleview);
        assertTrue(UI3Run.column(rows, R.id.tv_name).contains("李四"));
    }

    /** H-MINE-8 rule: the form names the first empty field and saves nothing. */
    @Test
    public void emptyRegionIsRefused() {
        String tel = "13130090002";
        Activity edit = UI3Run.open(addressList(tel), R.id.btn_add);
        View root = UI3Run.root(edit);
        // On an empty form the name check is the first to fire.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("请填写收货人姓名", UI3Run.toast());
        AppRun.type(root, R.id.et_name, "李四");
        AppRun.type(root, R.id.et_address_tel, "13900000000");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // With name and phone filled, the missing region is reported next; neither save reaches
        // the server.
        assertEquals("请选择省市区", UI3Run.toast());
        assertTrue(UI3Run.owned("address", tel).isEmpty());
    }
}
