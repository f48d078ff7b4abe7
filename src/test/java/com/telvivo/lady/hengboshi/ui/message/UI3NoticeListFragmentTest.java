/*
 * Checks the merchant centre's 消息通知 entry. The test adds one notice for the account on the server,
 * opens the UI 3 home, and switches to the third tab. It finds the entry by its title and checks
 * that the notice list shows the kind name and the notice title. It then opens the row and checks
 * that it leads to UI3MsgListActivity.
 */
package com.telvivo.lady.hengboshi.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-MSG-1: merchant centre 消息通知 lists the server's notices by kind and opens that kind's messages. */
@RunWith(RobolectricTestRunner.class)
public class UI3NoticeListFragmentTest {

    @Test
    public void noticesByKindOpenTheirMessages() {
        String tel = "13130130001";
        AppRun.account(3, tel, UI3Run.PWD);
        // The notice is tied to the account through its server id and is added before the home
        // opens, so the list loads it on first display.
        AppRun.server().addRecord("shop_notice", Map.of("_owner", UI3Run.user(tel).get("id"), "info_type", 1,
                "title", "系统升级通知", "create_time", 1700000000000L));
        Activity home = UI3Run.home(tel, 1);
        home.findViewById(R.id.rb_three).performClick();
        // Settling lets the tab switch finish before the list is read.
        UI3Run.settle();
        RecyclerView types = UI3Run.list(UI3Run.page(home, R.id.rv_types), R.id.rv_types);
        List<String> titles = UI3Run.column(types, R.id.tv_title);
        assertTrue(titles.toString(), titles.contains("消息通知"));
        // The row is located by its title rather than a fixed index, so the test does not depend
        // on the entry order.
        Activity notices = UI3Run.open(home, UI3Run.row(types, titles.indexOf("消息通知")).findViewById(R.id.tv_title));
        assertEquals(UI3NoticeListActivity.class, notices.getClass());
        RecyclerView list = UI3Run.list(UI3Run.root(notices), R.id.rrv_refresh_recycleview);
        // A notice with info_type 1 is listed under the kind name 系统通知.
        assertEquals(List.of("系统通知"), UI3Run.column(list, R.id.tv_name));
        // The content view's id comes from the base library's R class, not the app's.
        assertEquals(List.of("系统升级通知"), UI3Run.column(list, com.telvivo.base.lib.R.id.tv_content));
        Activity msgs = UI3Run.open(notices, UI3Run.row(list, 0).findViewById(R.id.tv_title));
        assertEquals(UI3MsgListActivity.class, msgs.getClass());
    }
}
