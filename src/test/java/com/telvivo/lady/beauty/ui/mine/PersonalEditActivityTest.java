package com.telvivo.lady.beauty.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** B-MINE-10: a new avatar picked from the album (TakePhoto, system picker) is uploaded and saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalEditActivityTest {

    @Test
    public void avatarFromTheAlbumIsSaved() throws Exception {
        String tel = "10010000201";
        Activity home = MineRun.mineTab(tel, null);
        Activity edit = MineRun.openFromMine(home, R.id.cimg_head);
        assertEquals(PersonalEditActivity.class, edit.getClass());
        assertTrue(MineRun.shows(edit, tel));

        AppRun.click(MineRun.root(edit), R.id.tv_save);
        assertEquals("请重新上传头像", ShadowToast.getTextOfLatestToast());

        AppRun.click(MineRun.root(edit), R.id.ll_avatarPart);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.tv_photo);
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picked = new File(edit.getCacheDir(), "picked.png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xffcc3366);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the picked picture is uploaded: saving waits for its answer
        int uploads = AppRun.answers("up_user_head");
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(AppRun.answered("up_user_head", uploads));
        AppRun.settled();

        AppRun.click(MineRun.root(edit), R.id.tv_save);
        assertTrue(AppRun.idleUntil(edit::isFinishing, 5000));
        assertEquals("头像已更新", ShadowToast.getTextOfLatestToast());
        Map<String, Object> me = AppRun.server().records("user").stream()
                .filter(u -> tel.equals(String.valueOf(u.get("telephone")))).findFirst().get();
        assertTrue(String.valueOf(me.get("userHead")), String.valueOf(me.get("userHead")).contains("/upload/"));
    }
}
