/*
 * A Robolectric test that seeds one complaint for the user directly on the server, with status 3
 * and a single reply. It opens that complaint through the complaint centre and my complaints,
 * using ComplainAboutActivityTest's helpers. It checks the texts on the list and the detail
 * screen, then closes the complaint as settled. The list must then show it as ended, and the
 * server record must have verdict 1.
 */
package com.telvivo.lady.beauty.ui.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** B-CPL-3: my complaints as the server holds them; a handled one's detail with the replies; closing it as settled ends it in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FeedbackListActivityTest {

    @Test
    public void listDetailAndClose() {
        String tel = "19900000903";
        AppRun.account(1, tel, "abc123");
        // Passing the tel ties the record to this account, and the returned id finds the record
        // again at the end.
        long id = AppRun.server().addRecord(tel, "complain", Map.of("longCode", "TS903", "status", 3, "commend", "快递太慢",
                "details", List.of(Map.of("username", "客服小美", "commend", "已为您催件", "createTime", 1700000000000L))));
        Activity about = ComplainAboutActivityTest.complainCentre(tel);
        AppRun.click(about.getWindow().getDecorView(), R.id.btn_add);
        Activity list = AppRun.follow(about);
        assertTrue(AppRun.screen(list), AppRun.waitText(list.getWindow().getDecorView(), "投诉编号：TS903", 5000));
        // Status 3 is shown in the list as "已处理待评价".
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).containsAll(List.of("已处理待评价", "快递太慢")));

        ComplainAboutActivityTest.tapRow(list, "投诉编号：TS903", R.id.ll_all);
        Activity detail = AppRun.follow(list);
        assertEquals(FeedbackDetailActivity.class, detail.getClass());
        View root = detail.getWindow().getDecorView();
        assertTrue(AppRun.screen(detail), AppRun.waitText(root, "已为您催件", 5000));
        assertTrue(AppRun.texts(root).containsAll(List.of("投诉编号：TS903", "客服小美")));
        // The settle block is shown for a handled complaint.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_agree).getVisibility());

        AppRun.click(root, R.id.btn_ok);
        assertTrue(AppRun.idleUntil(detail::isFinishing, 5000));
        // The list under the closed detail refreshes and shows the complaint as "已结束".
        assertTrue(AppRun.screen(list), AppRun.waitText(list.getWindow().getDecorView(), "已结束", 5000));
        for (Map<String, Object> r : AppRun.server().records("complain"))
            if (((Number) r.get("id")).longValue() == id) assertEquals("1", String.valueOf(r.get("verdict")));
    }
}
