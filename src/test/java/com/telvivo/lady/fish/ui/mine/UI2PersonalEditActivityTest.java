package com.telvivo.lady.fish.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.FishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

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
        AppRun.click(e, R.id.tv_save);
        assertEquals("请重新上传头像", FishRun.toast());
        AppRun.click(e, R.id.ll_sex);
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
        AppRun.click(e, R.id.ll_avatarPart);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.tv_photo);
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picked = new File(edit.getCacheDir(), "picked.png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int uploads = AppRun.answers("up_user_head");
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(AppRun.answered("up_user_head", uploads));
        AppRun.settled();

        AppRun.click(e, R.id.tv_save);
        assertTrue(AppRun.idleUntil(edit::isFinishing, 5000));
        assertEquals("头像已更新", FishRun.toast());
        Object head = AppRun.server().records("user").stream().filter(u -> tel.equals(u.get("telephone"))).findFirst().get().get("userHead");
        assertTrue(String.valueOf(head), String.valueOf(head).contains("/upload/"));
    }
}
