/*
 * Tests the profile screen reached from the nickname on Mine. The first test checks the name,
 * phone and role shown, picks 女 in the sex popup, and waits for the server and the screen to
 * reflect it. The other two cover saving: without a new avatar it is refused, and after picking
 * one it is stored. clickText is the shared helper that finds a popup choice by its text.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.UI3Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** H-MINE-7: the profile screen shows the server's fields; choosing a sex saves it on the server. */
@RunWith(RobolectricTestRunner.class)
public class UI3PersonalEditFragmentTest {

    @Test
    public void showsProfileAndSavesSex() {
        String tel = "13130100001";
        // roleType 1 is shown on this screen as 门店.
        Activity home = UI3Run.home(tel, Map.of("username", "王芳", "roleType", 1));
        Activity edit = UI3Run.fromMine(home, R.id.tv_nickname);
        assertEquals(UI3PersonalEditActivity.class, edit.getClass());
        assertEquals("王芳", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(tel, ((TextView) edit.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("门店", ((TextView) edit.findViewById(R.id.tv_role_type)).getText().toString());
        AppRun.click(UI3Run.root(edit), R.id.ll_sex);
        // The sex choices open as a dialog, so they are searched in the latest dialog's window.
        View popup = AppRun.latestDialog().getWindow().getDecorView();
        List<String> choices = AppRun.texts(popup);
        assertTrue(choices.toString(), choices.contains("女"));
        clickText(popup, "女");
        // The server stores 女 as 2; String.valueOf lets the check pass whether the field holds a
        // number or a string.
        assertTrue(UI3Run.until(() -> "2".equals(String.valueOf(UI3Run.user(tel).get("sex")))));
        assertTrue(UI3Run.until(() -> "女".equals(((TextView) edit.findViewById(R.id.tv_sex)).getText().toString())));
    }

    /** H-MINE-7 rule: saving without a newly uploaded avatar asks for one and sends nothing. */
    @Test
    public void saveNeedsAnUploadedAvatar() {
        Activity home = UI3Run.home("13130100002");
        Activity edit = UI3Run.fromMine(home, R.id.tv_nickname);
        // No avatar has been picked in this test, so saving stops at the message.
        AppRun.click(UI3Run.root(edit), R.id.tv_save);
        assertEquals("请重新上传头像", UI3Run.toast());
    }

    /** A new avatar picked from the album is uploaded; 保存 then sets it as the account's avatar on the server. */
    @Test
    public void uploadedAvatarIsSaved() throws Exception {
        String tel = "13130100003";
        Activity home = UI3Run.home(tel);
        Activity edit = UI3Run.fromMine(home, R.id.tv_nickname);
        // Settling after the pick lets the upload finish before 保存 is tapped.
        AppRun.pickAvatar(edit, UI3Run.root(edit));
        UI3Run.settle();

        AppRun.click(UI3Run.root(edit), R.id.tv_save);
        assertTrue(UI3Run.until(edit::isFinishing));
        assertEquals("头像已更新", UI3Run.toast());
        // The saved head path must contain /upload/, which shows the uploaded file was stored
        // rather than left unchanged.
        assertTrue(String.valueOf(UI3Run.user(tel).get("userHead")), String.valueOf(UI3Run.user(tel).get("userHead")).contains("/upload/"));
    }

    /**
     * Searches the tree depth first for a TextView whose text equals the given text. On a match it
     * climbs to the nearest ancestor with a click listener, because the text view itself may have
     * none, and clicks that ancestor. If no ancestor has a listener, it clicks the text view. The
     * return ends only that branch, so every matching view in the tree is clicked, not just the
     * first one found.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            (v == null ? root : v).performClick();
            UI3Run.settle();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), text);
        }
    }
}
