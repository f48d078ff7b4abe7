package com.telvivo.lady.beauty.ui.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** B-MAT-2: publish a picture post: category (from the server's material types), text and a picture are asked for in turn; the picture is uploaded and the post stored. */
@RunWith(RobolectricTestRunner.class)
public class PublishMaterialTest {
    private static final String TEL = "17007000022";

    @Test
    public void publishesAPicturePost() throws Exception {
        AppRun.account(1, TEL, "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity home = AppRun.home(TEL, "abc123");
        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_sczx);
        Activity center = AppRun.follow(home);
        int types = AppRun.answers("judge_type_list");
        AppRun.click(center.getWindow().getDecorView(), R.id.img_publish);
        Activity publish = AppRun.follow(center);
        assertEquals(PublishMaterialActivity.class, publish.getClass());
        View form = publish.getWindow().getDecorView();

        AppRun.click(form, R.id.tv_submit);
        assertEquals("请选择发布内容类型", ShadowToast.getTextOfLatestToast());

        // the category comes from the server's material types, asked for as the screen opens
        // until the types have arrived a tap only asks for them again: tap once the stand-in has answered, again after the next answer, as a user would
        // (taps without waiting for an answer queue up requests that the upload below would wait behind)
        for (int tap = 0; tap < 3 && shadowOf(publish).peekNextStartedActivity() == null; tap++) {
            assertTrue(AppRun.answered("judge_type_list", types));
            types = AppRun.answers("judge_type_list");
            AppRun.click(form, R.id.ll_content_type);
        }
        assertTrue(shadowOf(publish).peekNextStartedActivity() != null);
        Intent choose = shadowOf(publish).peekNextStartedActivity();
        Activity choice = AppRun.follow(publish);
        assertTrue(Taps.waitFor(choice, "彩妆"));
        Taps.tapRow(choice.getWindow().getDecorView(), "彩妆", R.id.tv_title);
        shadowOf(publish).receiveResult(choose, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertTrue(Taps.waitFor(publish, "彩妆"));

        AppRun.click(form, R.id.tv_submit);
        assertEquals("请填写发布内容", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_content, "夏日防晒分享");
        AppRun.click(form, R.id.tv_submit);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // a picture from the album, then publish: the picture is uploaded and the post stored
        RecyclerView photos = publish.findViewById(R.id.recyclerView_photo);
        photos.getChildAt(0).findViewById(R.id.img_icon).performClick();
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().findViewById(R.id.tv_photo) != null, 3000);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.tv_photo);
        Intent pick = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = Taps.picture(publish.getCacheDir(), "sun.jpg");
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return photos.getAdapter().getItemCount() == 2;
        }, 8000));
        int posts = AppRun.answers("up_share");
        AppRun.click(form, R.id.tv_submit);
        assertTrue(AppRun.answered("up_share", posts));
        assertTrue(AppRun.idleUntil(() -> {
            for (Map<String, Object> r : AppRun.server().records("judge"))
                if ("夏日防晒分享".equals(r.get("title")) && String.valueOf(r.get("content")).contains("/upload/")) return true;
            return false;
        }, 10000));
    }
}
