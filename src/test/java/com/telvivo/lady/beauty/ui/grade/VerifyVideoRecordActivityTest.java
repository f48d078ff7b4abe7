package com.telvivo.lady.beauty.ui.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ProvinceRoleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

/**
 * B-GRADE-4: a provincial application: the reason, the recorded video (Camera + MediaRecorder, stopped by the server's time
 * limit), the signature, then the uploads and the application the server receives; the levels then read 升级中.
 * Under Robolectric the camera and recorder are shadows: the device is given a front camera, the surface is created as the
 * window would, and the recorder writes no frames, so the uploaded video file is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class VerifyVideoRecordActivityTest {

    private static final String REASON = "本人在本省经营美容门店八年，现有合作门店三十家，团队稳定，服务口碑良好，希望成为省级战略合作商，带动全省门店共同发展。";

    private static void advance(long millis) {
        for (long t = 0; t < millis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    @Test
    public void recordSignAndApply() {
        String tel = "13640000411";
        // the back office's recording settings (seeded): the background voice this server serves, the words to read, shown after 1 s,
        // recording stopped after 2 s
        String music = AppRun.server().baseUrl() + "/role_voice.mp3";
        // the device: camera and microphone allowed, a front camera, a playable background voice
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(20000, 0));

        Activity cls = MineClassActivityTest.upgrade(tel, 2, Map.of("roleType", 3, "checkType", 2, "inStatus", 6, "provinceType", "1"));
        View l = cls.getWindow().getDecorView();
        assertTrue(AppRun.screen(cls), AppRun.idleUntil(() -> l.findViewById(R.id.tv_province).getTag() != null, 8000));
        Dialog none = AppRun.latestDialog();
        AppRun.click(l, R.id.tv_province);
        // the provincial level asks which kind first: the strategic partner
        AppRun.click(MineClassConditionActivityTest.nextDialog(none).getWindow().getDecorView(), R.id.ll_province_zhanlv);
        Activity cond = AppRun.follow(cls);
        assertEquals(MineClassConditionActivity.class, cond.getClass());
        View c = cond.getWindow().getDecorView();
        assertTrue(AppRun.screen(cond), AppRun.texts(c).containsAll(java.util.List.of("通过公司面试", "申请审核")));
        Dialog before = AppRun.latestDialog();
        AppRun.click(c, R.id.tv_submit);
        Dialog apply = MineClassConditionActivityTest.nextDialog(before);
        View a = apply.getWindow().getDecorView();
        AppRun.click(a, R.id.tv_sure);
        assertEquals("申请理由不能少于50个字", ShadowToast.getTextOfLatestToast());
        AppRun.type(a, R.id.et_mesg, REASON);
        AppRun.click(a, R.id.tv_sure);
        Activity rec = AppRun.follow(cond);
        assertEquals(VerifyVideoRecordActivity.class, rec.getClass());
        assertEquals("请录制相关视频!", ShadowToast.getTextOfLatestToast());

        // the window is shown (Robolectric leaves windows hidden, which would keep the chronometer still) and creates the preview surface
        View r = rec.getWindow().getDecorView();
        AppRun.idleUntil(() -> false, 500);
        r.dispatchWindowVisibilityChanged(View.VISIBLE);
        ShadowSurfaceView surface = Shadow.extract(rec.findViewById(R.id.camera_show_view));
        for (SurfaceHolder.Callback cb : surface.getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(surface.getFakeSurfaceHolder());

        AppRun.click(r, R.id.tv_complete);
        assertEquals("请先完成视频录制！", ShadowToast.getTextOfLatestToast());
        AppRun.click(r, R.id.tv_play);
        assertEquals(AppRun.screen(rec), View.VISIBLE, rec.findViewById(R.id.rl_recording).getVisibility());
        advance(1200);
        assertTrue(AppRun.screen(rec), AppRun.texts(r).contains("本人自愿申请省级代理"));
        advance(1500);
        Activity play = AppRun.follow(rec);
        assertEquals(VerifyVideoPlayActivity.class, play.getClass());
        String video = ((ProvinceRoleBean) play.getIntent().getSerializableExtra("KEY_BEAN")).videoFilePath;
        assertTrue(video, new java.io.File(video).exists());
        // what the media framework reads from the recorded file: a first frame and its length
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");

        AppRun.click(play.getWindow().getDecorView(), R.id.tv_sign);
        Dialog sign = AppRun.latestDialog();
        View sv = sign.getWindow().getDecorView();
        View pad = sv.findViewById(R.id.elec);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 150, 30, 0));
        AppRun.click(sv, R.id.tv_confirm);
        advance(250);
        assertTrue(AppRun.screen(play) + " " + ShadowToast.getTextOfLatestToast(), AppRun.idleUntil(play::isFinishing, 15000));

        Map<String, Object> sent = AppRun.server().records("role_apply").stream()
                .filter(x -> REASON.equals(x.get("up_message"))).findFirst().orElseThrow();
        assertTrue(String.valueOf(sent), String.valueOf(sent.get("videoPath")).endsWith(".mp4"));
        assertTrue(String.valueOf(sent), String.valueOf(sent.get("videoCover")).endsWith(".jpg"));
        assertTrue(String.valueOf(sent), String.valueOf(sent.get("signPic")).endsWith(".jpg"));
        assertEquals("2", String.valueOf(sent.get("provinceType")));
        assertEquals(3f, Float.parseFloat(String.valueOf(sent.get("role_type"))), 0.001);
        // the recording is removed once the application is in
        assertTrue(!new java.io.File(video).exists());
        AppRun.backTo(cls);
        assertTrue(AppRun.screen(cls), AppRun.waitText(l, "升级中", 8000));
    }
}
