/*
 * Robolectric tests for the detail screen of an order the logged-in account has taken. Each test
 * first seeds an account and a type "2" order on the test server through
 * OrderReceiveDetailMineActivityTest.order. It then calls detail, which walks from home into the
 * hall's "我接受的" page and opens that order. The withdrawal and review-sheet tests fill a form with
 * text and one album picture through addPhoto, then check the stored record's status and picture
 * path. The appeal test seeds a complaint number on the index record and checks the dial intent.
 * detail depends on the account and order already existing, because it waits for the order's row
 * to load.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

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
import com.telvivo.lady.beauty.ui.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** B-RCV-4: 接单平台 › 我的订单 › 我接受的: a taken order's detail; asking to withdraw it with photos; uploading the review sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderReceiveDetailAcceptActivityTest {

    /** Logs in, opens the hall's second tab, the page of orders I took, and the detail of the order with this code. */
    private static Activity detail(String tel, String code) {
        // Granted on the shadowed application before any screen opens, so the photo forms reached
        // later find storage and camera permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The sibling helper logs in and opens the hall's second tab, whose first page lists
        // published orders; the tap below switches to the orders this account took.
        Activity hall = OrderReceiveDetailMineActivityTest.myOrders(tel);
        Taps.tap(MineRun.root(hall), "我接受的");
        // The list loads from the server asynchronously, so the click waits up to 15 seconds for
        // the row text to appear.
        assertTrue(AppRun.waitText(MineRun.root(hall), "订单编号：" + code, 15000));
        MineRun.clickRow(hall, "订单编号：" + code);
        // The activity started by the row click is taken from the hall, and its class shows which
        // detail screen the row leads to.
        Activity detail = AppRun.follow(hall);
        assertEquals(OrderReceiveDetailAcceptActivity.class, detail.getClass());
        // The telephone value comes from the fields order() always seeds, so this confirms the
        // detail has loaded its data; the screen dump is the failure message.
        assertTrue(AppRun.screen(detail), MineRun.shows(detail, "联系电话：13800001366"));
        return detail;
    }

    /** Picks one album picture on the photo form and waits until it is listed before the add tile. */
    private static void addPhoto(Activity form) throws Exception {
        // While no picture is listed, the first child is the add tile, and its icon opens the
        // picker dialog.
        RecyclerView photos = form.findViewById(R.id.recyclerView_photo);
        photos.getChildAt(0).findViewById(R.id.img_icon).performClick();
        AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().findViewById(R.id.tv_photo) != null, 3000);
        AppRun.click(AppRun.latestDialog().getWindow().getDecorView(), R.id.tv_photo);
        // Robolectric records the album intent instead of launching it, so the test answers it
        // itself.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The answer is RESULT_OK with a file URI to a picture that Taps.picture writes into the
        // cache directory, as a picker would return.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Taps.picture(form.getCacheDir(), "sheet.jpg"))));
        // Each poll advances the main looper 50 ms so posted work runs; two items means the one
        // picture plus the add tile, and the wait gives up after 8 seconds.
        assertTrue(AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return photos.getAdapter().getItemCount() == 2;
        }, 8000));
    }

    @Test
    public void withdrawWithPhotos() throws Exception {
        // Each test uses a different number, so the telephone lookup in order() finds this test's
        // account.
        String tel = "13650000041";
        AppRun.account(1, tel, "abc123");
        // A type "2" order with status 3 is one this account took, and its detail is expected to
        // read 已接单.
        long id = OrderReceiveDetailMineActivityTest.order(tel, "2", "RCV4-BACK", 3);
        Activity detail = detail(tel, "RCV4-BACK");
        assertTrue(MineRun.texts(detail).containsAll(List.of("已接单", "被服务人：顾客周", "服务地址：浙江省衢州市柯城区府山街2号")));

        Activity back = MineRun.open(detail, R.id.tv_btn_sqcd);
        assertEquals(PublishBackServiceActivity.class, back.getClass());
        View form = MineRun.root(back);
        // Submitting the empty form first checks that the missing complaint text is reported
        // before anything is sent.
        AppRun.click(form, R.id.tv_submit);
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_content, "顾客临时出差");
        addPhoto(back);
        AppRun.click(form, R.id.tv_submit);
        // A successful submit finishes the form, so isFinishing marks the round trip as done
        // before the toast and record are read.
        assertTrue(AppRun.idleUntil(back::isFinishing, 8000));
        assertEquals("已成功申请退单", ShadowToast.getTextOfLatestToast());
        // The server record is checked rather than the screen: status "4", the typed reason in
        // backCommend, and a backPic path under /upload/.
        assertEquals("4", OrderReceiveDetailMineActivityTest.field(id, "status"));
        assertEquals("顾客临时出差", OrderReceiveDetailMineActivityTest.field(id, "backCommend"));
        assertTrue(String.valueOf(OrderReceiveDetailMineActivityTest.field(id, "backPic")).contains("/upload/"));
    }

    @Test
    public void uploadReviewSheet() throws Exception {
        String tel = "13650000042";
        AppRun.account(1, tel, "abc123");
        long id = OrderReceiveDetailMineActivityTest.order(tel, "2", "RCV4-JUDGE", 3);
        Activity detail = detail(tel, "RCV4-JUDGE");

        Activity judge = MineRun.open(detail, R.id.tv_btn_sqpjd);
        assertEquals(PublishJudgeServiceActivity.class, judge.getClass());
        View form = MineRun.root(judge);
        // Unlike the withdrawal form, this one is submitted complete straight away.
        AppRun.type(form, R.id.et_content, "服务满意");
        addPhoto(judge);
        AppRun.click(form, R.id.tv_submit);
        assertTrue(AppRun.idleUntil(judge::isFinishing, 8000));
        assertEquals("已成功上传评价单", ShadowToast.getTextOfLatestToast());
        // The review sheet moves the order to status "5" and stores the uploaded picture's path in
        // judgePic.
        assertEquals("5", OrderReceiveDetailMineActivityTest.field(id, "status"));
        assertTrue(String.valueOf(OrderReceiveDetailMineActivityTest.field(id, "judgePic")).contains("/upload/"));
    }

    /** After the publisher refused the withdrawal, the taker can appeal: the support popup dials the platform's complaint number. */
    @Test
    public void appealCallsTheComplaintNumber() {
        String tel = "13650000043";
        AppRun.account(1, tel, "abc123");
        // The popup's number is expected to come from complainTel on the index record, so the test
        // seeds a distinctive value there.
        AppRun.server().setRecordField("index", "complainTel", "400-136-5043");
        // A taken order at status 3 that carries a backCommend is expected to show as a refused
        // withdrawal, together with its reason.
        OrderReceiveDetailMineActivityTest.order(tel, "2", "RCV4-APPEAL", 3, java.util.Map.of("backCommend", "顾客临时出差"));
        Activity detail = detail(tel, "RCV4-APPEAL");
        assertTrue(MineRun.texts(detail).containsAll(List.of("退单被驳回", "顾客临时出差")));
        AppRun.click(MineRun.root(detail), R.id.tv_btn_ss);
        // dialogWith finds the popup by the seeded number, which ties the popup's text to the
        // index record.
        View pop = MineRun.dialogWith("400-136-5043").getWindow().getDecorView();
        AppRun.click(pop, R.id.tv_tel);
        // The dial intent is recorded rather than run; its data must be the seeded number
        // unchanged behind tel:, dashes included.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-136-5043", dial.getDataString());
    }
}
