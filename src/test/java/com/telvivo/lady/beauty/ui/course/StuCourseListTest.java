/*
 * Seeds one offline course under the account and opens 美商学院 from the shop centre. The test checks
 * the row's title, teacher, places left and price, then taps a tier the account's role may not
 * open.
 */
package com.telvivo.lady.beauty.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** B-CRS-4: the academy (美商学院) lists my offline courses; the online tiers open only for the account's own tier. */
@RunWith(RobolectricTestRunner.class)
public class StuCourseListTest {
    private static final String TEL = "17007000004";

    @Test
    public void listsMyCoursesAndGuardsTheOnlineTiers() {
        AppRun.account(1, TEL, "abc123");
        // Places left are 30 − 12 = 18, shown as 18人. An integral of "0" is shown as 免费.
        AppRun.server().addRecord(TEL, "stu_course", Map.of("title", "线下美容课", "speak_user", "王老师",
                "total_num", "30", "userNum", "12", "start_time", 1700000000000L, "integral", "0", "is_lock", 0));
        Activity home = AppRun.home(TEL, "abc123");

        Activity list = Taps.shopCentre(home, "美商学院");
        assertEquals(StuCourseListActivity.class, list.getClass());
        assertTrue(Taps.waitFor(list, "线下美容课"));
        assertTrue(Taps.waitFor(list, "主讲老师：王老师"));
        assertTrue(Taps.waitFor(list, "18人"));
        assertTrue(Taps.waitFor(list, "免费"));

        // an ordinary member (role 0) may not open the 联盟店 tier
        Taps.tapRow(list.getWindow().getDecorView(), "联盟店", R.id.tv_title);
        // The tap is refused with this toast instead of opening the tier.
        assertEquals("必须是当前等级才可查看！", ShadowToast.getTextOfLatestToast());
    }
}
