/*
 * Robolectric tests of the profile edit screen, reached from the Mine tab's rl_mine header. Both
 * tests wait for the account's phone to show, which marks the profile as loaded, before they act.
 * The first checks that saving without a newly uploaded avatar is refused, and that choosing 女 in
 * the sex dialog stores sex 2 on the server. The second picks an album image and checks that
 * saving finishes the screen and stores a path under /upload/ as the user's userHead.
 */
package com.telvivo.lady.fish.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F-MINE-6: Mine → profile shows the server's fields; picking a sex saves it; saving without an uploaded avatar is refused. */
@RunWith(RobolectricTestRunner.class)
public class UI2PersonalEditActivityTest {

    @Test
    public void editSexAndSaveNeedsAvatar() {
        Activity home = FishRun.home("11000000091");
        Activity edit = FishRun.open(home, R.id.rl_mine);
        assertEquals(UI2PersonalEditActivity.class, edit.getClass());
        View e = FishRun.root(edit);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(e).contains("11000000091"), 5000));
        // With no avatar picked, save gives the re-upload toast and the screen stays open.
        AppRun.click(e, R.id.tv_save);
        assertEquals("请重新上传头像", FishRun.toast());
        AppRun.click(e, R.id.ll_sex);
        // The choice is stored as soon as it is tapped, with no press of save: the wait below
        // watches the server's user record until it holds sex 2.
        FishRun.tapText(AppRun.latestDialog().getWindow().getDecorView(), "女");
        assertTrue(AppRun.idleUntil(() -> AppRun.server().records("user").stream()
                .anyMatch(u -> "11000000091".equals(u.get("telephone")) && "2".equals(String.valueOf(u.get("sex")))), 5000));
    }

    /** A new avatar picked from the album is uploaded; 保存 then sets it as the account's avatar on the server. */
    @Test
    public void uploadedAvatarIsSaved() throws Exception {
        String tel = "11000000092";
        Activity home = FishRun.home(tel);
        Activity edit = FishRun.open(home, R.id.rl_mine);
        View e = FishRun.root(edit);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(e).contains(tel), 5000));
        // pickAvatar supplies the album image, so save has an uploaded avatar to set.
        AppRun.pickAvatar(edit, e);

        AppRun.click(e, R.id.tv_save);
        assertTrue(AppRun.idleUntil(edit::isFinishing, 5000));
        assertEquals("头像已更新", FishRun.toast());
        // The user record is found by this test's phone, and its userHead must be a path under
        // /upload/.
        Object head = AppRun.server().records("user").stream().filter(u -> tel.equals(u.get("telephone"))).findFirst().get().get("userHead");
        assertTrue(String.valueOf(head), String.valueOf(head).contains("/upload/"));
    }
}
