/*
 * Drives the address book through the app's screens against the fake server. One test fills a list
 * with exactly ten addresses and scrolls past them, checking that an empty next page neither drops
 * rows nor shows the empty view. The other adds an address via the personal page, trips each form
 * message in order, picks a region three levels deep and checks the saved row on the list. The
 * helpers open and returnResult pair up: open follows a child started for a result, and
 * returnResult hands the child's result back to the parent.
 */
package com.telvivo.lady.beauty.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** B-MINE-11: add a delivery address (pick province/city/district) from the personal page; empty fields show the form's messages. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    /** Starts the next activity the given one asked a result of, runs it, and hands its result back. */
    static Activity open(Activity from) {
        // The for-result start can be posted later than the click, so this waits up to 8000 ms for
        // it to be recorded before following it.
        AppRun.idleUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null, 8000);
        return AppRun.follow(from);
    }

    static void returnResult(Activity from, Activity child, Intent started) {
        // The child's result code and intent are delivered as if the started intent had come back.
        // Idling the main looper afterwards lets the parent's work on that result run before the
        // caller asserts.
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Exactly one full page of addresses: scrolling on asks for the next page, which is empty; the list keeps its rows and shows no empty state. */
    @Test
    public void emptyNextPageKeepsTheList() {
        String tel = "16061000002";
        AppRun.account(1, tel, "pw123456");
        // Ten records make one full page. The phone numbers end in i % 10, so the tenth ends in 0
        // and stays eleven digits long.
        for (int i = 1; i <= 10; i++) {
            AppRun.server().addRecord(tel, "address", java.util.Map.of("username", "收件人" + i, "telephone", "1390000111" + (i % 10),
                    "province", "浙江省", "city", "杭州市", "district", "西湖区", "addressDetail", "文三路" + i + "号", "defaultStatus", 1));
        }
        Activity home = AppRun.home(tel, "pw123456");
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_five);
        AppRun.click(MineOrderActivityTest.minePage(home), R.id.cimg_head);
        Activity personal = AppRun.follow(home);
        AppRun.click(personal.getWindow().getDecorView(), R.id.ll_addr);
        Activity list = open(personal);
        View l = list.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView rv = ((com.telvivo.base.lib.widget.RefreshRecyclerView) l.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
        assertTrue(AppRun.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10, 8000));
        // The count of answered address_list requests is taken before scrolling, so answered can
        // prove that the scroll sent a further page request.
        int before = AppRun.answers("address_list");
        // A 100000 px scroll reaches the list's end from any row height, and that triggers the
        // next-page load.
        rv.scrollBy(0, 100000);
        assertTrue(AppRun.answered("address_list", before));
        assertTrue(AppRun.settled());
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, l.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void addAddressFromPersonalPage() {
        AppRun.account(1, "16061000001", "pw123456");
        Activity home = AppRun.home("16061000001", "pw123456");
        AppRun.click(home.getWindow().getDecorView(), R.id.rb_five);
        AppRun.click(MineOrderActivityTest.minePage(home), R.id.cimg_head);
        Activity personal = AppRun.follow(home);
        AppRun.click(personal.getWindow().getDecorView(), R.id.ll_addr);
        Activity list = open(personal);
        assertEquals(AddressListActivity.class, list.getClass());
        AppRun.click(list.getWindow().getDecorView(), R.id.btn_add);
        // The form's start intent is read before open follows it, because returnResult needs it
        // once the form finishes.
        Intent formIntent = shadowOf(list).peekNextStartedActivityForResult().intent;
        Activity form = open(list);
        View f = form.getWindow().getDecorView();

        // empty form: the first missing field's message
        shadowOf(form).clickMenuItem(R.id.action_save);
        // Save checks the fields in order: name, then region, then detail. Each empty one stops
        // the save with its own toast.
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        AppRun.type(f, R.id.et_name, "张三");
        AppRun.type(f, R.id.et_address_tel, "13800000011");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());

        // pick 广东省 › 深圳市 › 南山区 from the server's regions
        AppRun.click(f, R.id.tv_address_city);
        // The picker is also started for a result, so its intent is kept for handing its choice
        // back to the form.
        Intent cityIntent = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity city = open(form);
        View c = city.getWindow().getDecorView();
        // Each level's names load from the server only after the previous pick, so each one is
        // awaited before it is tapped.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            assertTrue(name, AppRun.idleUntil(() -> AppRun.findText(c, name) != null, 8000));
            AppRun.clickText(c, name);
        }
        // Picking the district, the third level, closes the picker by itself.
        assertTrue(city.isFinishing());
        returnResult(form, city, cityIntent);
        // The picked names are joined with no separator: 广东省 + 深圳市 + 南山区.
        assertEquals("广东省深圳市南山区", ((android.widget.TextView) f.findViewById(R.id.tv_address_city)).getText().toString());

        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        AppRun.type(f, R.id.et_address_detail, "科技园8号");
        shadowOf(form).clickMenuItem(R.id.action_save);
        // Saving goes through the server, so the form finishes only after the answer arrives.
        assertTrue(AppRun.idleUntil(form::isFinishing, 8000));
        returnResult(list, form, formIntent);

        // the list shows the address as the server now holds it
        View l = list.getWindow().getDecorView();
        // The list reloads after the result, and the row joins region and detail into one string.
        assertTrue(AppRun.texts(l).toString(), AppRun.idleUntil(() -> AppRun.findText(l, "广东省深圳市南山区科技园8号") != null, 8000));
        assertTrue(AppRun.texts(l).contains("张三"));
        assertTrue(AppRun.texts(l).contains("13800000011"));
    }
}
