/*
 * Drives academy enrolment and sign-in end to end against the fake server that AppRun holds. A
 * stu_course record is seeded, and the app goes home › 美商学院 › course detail. The test then works
 * through the enrol popup, the sign-in form and the QR scanner. Finally the server's stu_course
 * and scan_course records are read back to confirm what each step stored. The single test follows
 * each newly started activity from the one before, so the taps must happen in this order.
 */
package com.telvivo.lady.beauty.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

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

/** B-CRS-5: enrol in an academy course (a name is required), then sign in: the form checks its fields in turn, the health-code photo is uploaded and the course's QR code accepted. */
@RunWith(RobolectricTestRunner.class)
public class CourseMsgDetailTest {
    /**
     * Phone number used to create the account, to key the seeded records and to log in.
     */
    private static final String TEL = "17007000005";

    /**
     * Searches the server's stu_course records one by one for the numeric id and returns null when
     * none matches. The id goes through Number, so an Integer or a Long stored value both compare
     * as a long.
     */
    private static Map<String, Object> course(long id) {
        for (Map<String, Object> r : AppRun.server().records("stu_course")) if (((Number) r.get("id")).longValue() == id) return r;
        return null;
    }

    @Test
    public void enrolsAndSignsIn() throws Exception {
        AppRun.account(1, TEL, "abc123");
        // The permissions are granted before any screen opens, so the album pick and the QR
        // scanner later find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Places shown are total_num minus userNum: 20 − 5 = 15. courseLastDate is now plus
        // 86,400,000 ms, one day ahead. is_lock starts at 0 before enrolment.
        long id = AppRun.server().addRecord(TEL, "stu_course", Map.of("title", "线下彩妆课", "speak_user", "李老师",
                "total_num", "20", "userNum", "5", "start_time", 1700000000000L, "integral", "0", "is_lock", 0,
                "address", "深圳南山", "courseLastDate", System.currentTimeMillis() + 86_400_000L));
        Activity home = AppRun.home(TEL, "abc123");
        Activity list = Taps.shopCentre(home, "美商学院");
        assertTrue(Taps.waitFor(list, "线下彩妆课"));
        Taps.tapRow(list.getWindow().getDecorView(), "线下彩妆课", R.id.ll_all);
        Activity detail = AppRun.follow(list);
        assertEquals(CourseMsgDetailActivity.class, detail.getClass());
        assertTrue(Taps.waitFor(detail, "主讲老师：李老师"));
        assertTrue(Taps.waitFor(detail, "深圳南山"));
        // The remaining places, 20 − 5 = 15.
        assertTrue(Taps.waitFor(detail, "15人"));

        // enrol: the popup asks for a name
        AppRun.click(detail.getWindow().getDecorView(), R.id.btn_baoming);
        // The enrol popup appears asynchronously, so the test polls up to 5 s for a showing
        // dialog.
        assertTrue(AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing(), 5000));
        Dialog pay = AppRun.latestDialog();
        // Confirming with the name still empty must be refused with a toast before anything is
        // sent.
        AppRun.click(pay.getWindow().getDecorView(), R.id.tv_confirm);
        assertEquals("请输入报名人员姓名", ShadowToast.getTextOfLatestToast());
        AppRun.type(pay.getWindow().getDecorView(), R.id.et_mesg, "张三");
        AppRun.click(pay.getWindow().getDecorView(), R.id.tv_confirm);
        // The entered name is stored in the record's commend field. The request completes
        // asynchronously, so the test polls for it.
        assertTrue(AppRun.idleUntil(() -> "张三".equals(course(id).get("commend")), 5000));
        // Enrolment changes is_lock from 0 to 2.
        assertEquals(2L, ((Number) course(id).get("is_lock")).longValue());
        // One place fewer than before: 15 becomes 14.
        assertTrue(Taps.waitFor(detail, "14人"));

        // sign in: the form checks its fields in turn
        assertTrue(AppRun.idleUntil(() -> detail.findViewById(R.id.btn_sign).hasOnClickListeners(), 5000));
        // the enrolled course shows its sign-in and cancel area
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_sign).getVisibility());
        // Sign-in opens CourseSignInputActivity, and AppRun.follow picks it up from the detail
        // screen.
        AppRun.click(detail.getWindow().getDecorView(), R.id.btn_sign);
        Activity sign = AppRun.follow(detail);
        assertEquals(CourseSignInputActivity.class, sign.getClass());
        View form = sign.getWindow().getDecorView();
        // An empty submit stops at the first check, the name. The checks run in order: name,
        // phone, then health code.
        AppRun.click(form, R.id.tv_submit);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_name, "张三");
        // A 7-digit phone fails the phone check; the 11-digit number entered next passes it.
        AppRun.type(form, R.id.et_phone, "1380000");
        AppRun.click(form, R.id.tv_submit);
        assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_phone, "13800000005");
        AppRun.type(form, R.id.et_idcard, "44030119900101123X");
        // With name, phone and ID card valid, the only missing piece is the health-code photo.
        AppRun.click(form, R.id.tv_submit);
        assertEquals("请上传健康码", ShadowToast.getTextOfLatestToast());

        // the health-code photo from the album, then the course's QR code: the photo is uploaded and the sign-in stored
        AppRun.click(form, R.id.img_pic);
        // Tapping the picture starts an ACTION_GET_CONTENT picker. The test answers that intent
        // itself with a file URI.
        Intent pick = shadowOf(sign).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Taps.picture writes an image file into the sign screen's cache directory for the picker
        // result to point at.
        File photo = Taps.picture(sign.getCacheDir(), "health.jpg");
        shadowOf(sign).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The condition is always false, so this only advances the main looper in 50 ms steps for
        // about 1.5 s, letting the picked photo be handled. Its result is ignored.
        AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return false;
        }, 1500);
        // With every field filled, submit now opens the QR scanner instead of toasting.
        AppRun.click(form, R.id.tv_submit);
        Activity scan = AppRun.follow(sign);
        assertEquals(QrCodeScanActivity.class, scan.getClass());
        // The scanner's capture activity is answered with codedContent "JSYMR:" plus the course
        // id.
        Intent capture = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("codedContent", "JSYMR:" + id));
        // After receiving a capture result, the scanner finishes itself.
        assertTrue(scan.isFinishing());
        // The finished scanner's result is not passed back to the form automatically here. It is
        // delivered by hand, with the scanner's own result code and intent.
        shadowOf(sign).receiveResult(new Intent(sign, QrCodeScanActivity.class), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // Storing the sign-in takes the upload and a server call, hence the 10 s limit for the
        // success toast.
        assertTrue(AppRun.idleUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        boolean signed = false;
        // A matching scan_course record has the name, code equal to the id as text, and a
        // healthCode URL containing /upload/, which is where the photo was uploaded.
        for (Map<String, Object> r : AppRun.server().records("scan_course"))
            signed |= "张三".equals(r.get("username")) && ("" + id).equals(r.get("code"))
                    && String.valueOf(r.get("healthCode")).contains("/upload/");
        assertTrue(signed);
    }
}
