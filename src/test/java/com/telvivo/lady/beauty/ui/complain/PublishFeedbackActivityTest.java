/*
 * A Robolectric test that goes from the complaint centre to my complaints and on to a new
 * complaint. An empty submit must bring the "enter content" toast. It then types the text and adds
 * a photo by answering the picker intent with a small JPEG, and submits. It checks that the server
 * record holds the text and an uploaded picture path. Finally it opens the new complaint from the
 * list, which is still alive beneath, by the code the server gave it.
 */
package com.telvivo.lady.beauty.ui.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** B-CPL-2: 投诉中心 › my complaints › new complaint: an empty text gets the screen's message; the text and a photo reach the server; the list and the detail show the code the server gave it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PublishFeedbackActivityTest {

    @Test
    public void complaintWithPhoto() throws Exception {
        Activity about = ComplainAboutActivityTest.complainCentre("19900000902");
        AppRun.click(about.getWindow().getDecorView(), R.id.btn_add);
        Activity list = AppRun.follow(about);
        assertEquals(FeedbackListActivity.class, list.getClass());
        AppRun.click(list.getWindow().getDecorView(), R.id.btn_add);
        Activity publish = AppRun.follow(list);
        assertEquals(PublishFeedbackActivity.class, publish.getClass());
        View form = publish.getWindow().getDecorView();

        // Submitting with an empty text field must only show the toast.
        AppRun.click(form, R.id.tv_submit);
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());

        AppRun.type(form, R.id.et_content, "产品包装破损");
        RecyclerView photos = publish.findViewById(R.id.recyclerView_photo);
        // Waits for the photo list to lay out its first row before tapping it.
        AppRun.idleUntil(() -> photos.getChildCount() > 0, 2000);
        photos.getChildAt(0).findViewById(R.id.img_icon).performClick();
        // Waits until the latest dialog holds the photo option, then taps it.
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().findViewById(R.id.tv_photo) != null, 3000);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.tv_photo);
        // The picker intent is kept so the result can be delivered against it.
        Intent pick = shadowOf(publish).getNextStartedActivity();
        File photo = new File(publish.getCacheDir(), "box.jpg");
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(photo)) {
            // A real 4×4 JPEG on disk, so the screen can decode and upload it.
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Delivers RESULT_OK with the file's URI as though a photo had been picked.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The adapter grows to two items once the picked photo is added.
        assertTrue(AppRun.idleUntil(() -> photos.getAdapter().getItemCount() == 2, 5000));

        AppRun.click(form, R.id.tv_submit);
        assertTrue(AppRun.idleUntil(publish::isFinishing, 8000));
        assertEquals("已成功发起投诉", ShadowToast.getTextOfLatestToast());
        boolean sent = false;
        for (Map<String, Object> r : AppRun.server().records("complain"))
            sent |= "产品包装破损".equals(r.get("commend")) && String.valueOf(r.get("detailPic")).contains("/upload/");
        // On failure the message prints every complaint record.
        assertTrue(AppRun.server().records("complain").toString(), sent);

        String code = null;
        for (Map<String, Object> r : AppRun.server().records("complain"))
            if ("产品包装破损".equals(r.get("commend"))) code = String.valueOf(r.get("longCode"));
        assertTrue(code, code != null && code.startsWith("TS"));
        // The list screen still sits under the finished publish screen, and tapRow waits for the
        // new row to appear in it.
        ComplainAboutActivityTest.tapRow(list, "投诉编号：" + code, R.id.ll_all);
        Activity detail = AppRun.follow(list);
        assertEquals(FeedbackDetailActivity.class, detail.getClass());
        assertTrue(AppRun.screen(detail), AppRun.waitText(detail.getWindow().getDecorView(), "投诉编号：" + code, 5000));
    }
}
