/*
 * Checks the debug line on the settings screen and its menu. The line must show F.BASE_URL.
 * Picking the first menu item and then the third opens an input dialog titled 更新Http工具(调试模式).
 * Confirming it empty must give the 无效Http toast and start nothing. Confirming with a well-formed
 * address must start MainActivity. item clicks a row of the latest AlertDialog, and edit finds the
 * dialog's input field.
 */
package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.base.lib.F;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** S-DEBUG-1: Settings' debug line shows the server address; its menu takes a new address and restarts at the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppDebugTest {

    @Test
    public void switchServerAddress() {
        Activity home = MineRun.mineTab("50500000003", null);
        Activity setting = MineRun.open(home, R.id.ll_setting);
        TextView debug = setting.findViewById(R.id.tv_debug);
        assertEquals(View.VISIBLE, debug.getVisibility());
        assertTrue(debug.getText().toString().startsWith("当前域名：" + F.BASE_URL));

        debug.performClick();
        // Each pick opens a new dialog, so the second pick reads the dialog the first one opened.
        item(ShadowDialog.getLatestDialog(), 0); // 服务器域名
        item(ShadowDialog.getLatestDialog(), 2); // Http手动更新
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(input.getWindow().getDecorView()).contains("更新Http工具(调试模式)"));
        // Confirms with the field left as shown, which the test expects to be rejected.
        AppRun.clickText(input.getWindow().getDecorView(), "确定");
        assertEquals("无效Http", ShadowToast.getTextOfLatestToast());
        // No activity started, so an invalid address leaves the app where it is.
        assertNull(shadowOf(setting).getNextStartedActivity());

        debug.performClick();
        item(ShadowDialog.getLatestDialog(), 0);
        item(ShadowDialog.getLatestDialog(), 2);
        input = ShadowDialog.getLatestDialog();
        // A loopback address with an explicit port, well formed enough to pass the check that
        // refused the empty input.
        edit(input.getWindow().getDecorView()).setText("http://127.0.0.1:1");
        AppRun.clickText(input.getWindow().getDecorView(), "确定");
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Asserts the dialog is a showing AlertDialog, then clicks row index of its list.
     * populateItems makes Robolectric build the ListView's child rows so getChildAt(index) returns
     * a view. performItemClick then calls the item listener with that row, position and id.
     */
    private static void item(Dialog d, int index) {
        assertTrue(d instanceof AlertDialog && d.isShowing());
        ListView list = ((AlertDialog) d).getListView();
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
        AppRun.idleUntil(() -> true, 0);
    }

    /**
     * Depth-first search returning the first EditText, with no visibility check, or null if there
     * is none.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}
