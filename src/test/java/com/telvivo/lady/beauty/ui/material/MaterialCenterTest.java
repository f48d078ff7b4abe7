/*
 * Exercises the material centre against the test server, where posts are held as judge records.
 * One test seeds a post, opens the centre from home, copies the post's text and then deletes it
 * from the 我发布的 tab. The other seeds a post with three picture URLs, taps 下载图片, and counts the
 * files that land in the download folder. stored and the record lists are how the tests see
 * effects on the server. shownWithId finds the delete button only once the tab's list is laid out
 * and visible.
 */
package com.telvivo.lady.beauty.ui.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.Keys;
import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** B-MAT-1: the material centre lists the server's posts by type, copies a post's text, and deletes one of my posts. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCenterTest {
    /**
     * Used both to sign in and as the number the seeded post is added under.
     */
    private static final String TEL = "17007000021";

    /**
     * Scans every judge record and returns true while one with this id remains. Ids go through
     * Number.longValue, so any boxed integer type matches.
     */
    private static boolean stored(long id) {
        for (Map<String, Object> r : AppRun.server().records("judge")) if (((Number) r.get("id")).longValue() == id) return true;
        return false;
    }

    @Test
    public void listsCopiesAndDeletes() {
        AppRun.account(1, TEL, "abc123");
        // title_num 1 is the copy count the row shows before the copy (复制文字 1). Content and
        // video_url are empty, and the clipboard is later expected to hold the title.
        long id = AppRun.server().addRecord(TEL, "judge", Map.of("title", "新品面霜试用心得", "username", "小美",
                "type_name", "护肤", "content", "", "video_url", "", "media_num", 3, "title_num", 1,
                "create_time", 1700000000000L, "recommend", 0, "status", 1));
        Activity home = AppRun.home(TEL, "abc123");
        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_sczx);
        Activity center = AppRun.follow(home);
        assertEquals(MaterialCenterActivity.class, center.getClass());
        View root = center.getWindow().getDecorView();
        // waitFor polls until the row and then its count are drawn, so the taps below hit a
        // populated list.
        assertTrue(Taps.waitFor(center, "新品面霜试用心得"));
        assertTrue(Taps.waitFor(center, "复制文字 1"));

        // copy the text: the server counts it, the row shows the new count, the clipboard holds the text
        Taps.tapRow(root, "新品面霜试用心得", R.id.tv_title_num);
        assertTrue(Taps.waitFor(center, "复制文字 2"));
        assertEquals("文本已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("新品面霜试用心得", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // my posts (我发布的) can be deleted
        AppRun.click(root, R.id.rb_order_three);
        // A one-element array lets the lambda hand back the found view, since a lambda may only
        // capture effectively final locals.
        View[] delete = new View[1];
        assertTrue(AppRun.idleUntil(() -> {
            // Advances the main looper 50 ms on each poll so the tab's request and layout can
            // progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return (delete[0] = shownWithId(root, R.id.tv_delete)) != null;
        }, 5000));
        delete[0].performClick();
        // The delete is confirmed in a dialog. This wait's result is not asserted; the click on
        // ok_btn depends on the dialog having appeared.
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing(), 3000);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.ok_btn);
        // Passes once no judge record with the seeded id is left.
        assertTrue(AppRun.idleUntil(() -> !stored(id), 5000));
    }

    /** 下载图片 on a post of three pictures, the last of them missing: each picture keeps its own file and the dialog closes. */
    @Test
    public void downloadsEveryPictureAndClosesWhenOneFails() {
        String tel = "17007000022";
        String host = AppRun.server().baseUrl();
        AppRun.account(1, tel, "abc123");
        // Three comma-separated URLs on the test server: two name an existing file under different
        // paths, and the third is the missing picture.
        AppRun.server().addRecord(tel, "judge", Map.of("title", "三张图的素材", "username", "小美", "type_name", "护肤",
                "content", host + "/role_voice.mp3," + host + "/a/role_voice.mp3," + host + "/upload/none.jpg",
                "video_url", "", "media_num", 0, "title_num", 0,
                "create_time", 1700000000000L, "recommend", 0, "status", 1));
        Activity home = AppRun.home(tel, "abc123");
        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_sczx);
        Activity center = AppRun.follow(home);
        View root = center.getWindow().getDecorView();
        assertTrue(Taps.waitFor(center, "三张图的素材"));
        File dir = new File(Keys.MY_IMAGE_LOADER_PATH);
        // Counts files already in the download folder, or zero if it doesn't exist, so the check
        // below measures only this run.
        int before = dir.exists() ? dir.list().length : 0;

        Taps.tapRow(root, "三张图的素材", R.id.tv_media_num_pic);
        assertTrue(AppRun.idleUntil(() -> {
            Dialog d = AppRun.latestDialog();
            // Done when the progress dialog has counted all 3 URLs, the failed one included, and
            // is no longer showing.
            return d instanceof ProgressDialog && ((ProgressDialog) d).getProgress() == 3 && !d.isShowing();
        }, 10000));
        // Two new files, one for each URL that downloaded. The two good URLs end in the same name,
        // yet each must keep its own file.
        assertEquals(before + 2, dir.list().length);
    }

    /**
     * Depth-first search for the first view with this id. A view that isn't VISIBLE is skipped
     * together with its whole subtree, so a delete button inside a hidden tab is never returned.
     * Returns null when nothing matches.
     */
    private static View shownWithId(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shownWithId(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }
}
