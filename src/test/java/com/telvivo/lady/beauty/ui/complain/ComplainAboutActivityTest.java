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

import java.util.Map;

/** B-CPL-1: Home › 投诉中心 lists the questions the server holds; a question opens its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ComplainAboutActivityTest {

    /** Home › 投诉中心: the complaint centre, for a fresh account. */
    static Activity complainCentre(String tel) {
        AppRun.account(1, tel, "abc123");
        Activity home = AppRun.home(tel, "abc123");
        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_tszx);
        return AppRun.follow(home);
    }

    /** Taps the control with this id in the list row that shows the text. */
    public static void tapRow(Activity a, String text, int id) {
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.screen(a), AppRun.waitText(root, text, 15000));
        ((View) AppRun.findText(root, text).getParent()).findViewById(id).performClick();
    }

    @Test
    public void questionListThenAnswer() {
        String tel = "19900000901";
        AppRun.server().addRecord("course", Map.of("title", "投诉多久处理？", "content", "<p>三个工作日内</p>", "info_type", 5));
        Activity about = complainCentre(tel);
        assertEquals(ComplainAboutActivity.class, about.getClass());
        tapRow(about, "投诉多久处理？", R.id.ll_all);
        Activity detail = AppRun.follow(about);
        assertEquals(ComplainDetailActivity.class, detail.getClass());
        assertTrue(AppRun.screen(detail), AppRun.waitText(detail.getWindow().getDecorView(), "投诉多久处理？", 5000));
    }
}
