/*
 * Shows a looping progress animation, asks for camera and storage permissions, and opens the
 * library's capture screen to scan a QR code. The decoded text goes back to the caller as the
 * "content" extra with RESULT_OK. onCreate starts the animation and calls scanBtn straight away.
 * If permission is granted, scanBtn starts the capture screen for a result; if it is denied,
 * scanBtn opens this app's system settings page and finishes. onActivityResult finishes in every
 * branch, so the activity lasts for one scan attempt.
 */
package com.telvivo.lady.beauty.ui.course;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.lady.beauty.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zxing.biulib.android.CaptureActivity;
import com.zxing.biulib.bean.ZxingConfig;

import java.util.List;

public class QrCodeScanActivity extends AppCompatActivity {

    /**
     * Ties the capture launch to onActivityResult, where any other request code makes the activity
     * finish without a result.
     */
    private int REQUEST_CODE_SCAN = 111;
    private String action = "";
    /**
     * Stays null when the progress_loading view is absent, and every use checks for null; the cast
     * expects that view's drawable to be an AnimationDrawable.
     */
    private AnimationDrawable frameAnimation;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan_progress);
        ImageView imageView = (ImageView) findViewById(R.id.progress_loading);
        if (imageView != null) {
            frameAnimation = (AnimationDrawable) imageView.getDrawable();
        }
        if (null != frameAnimation) {
            frameAnimation.start();
        }
        action = getIntent().getStringExtra("key_type");
        scanBtn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping is delayed by 300 ms on a Handler bound to the main looper, and the run checks
        // that the animation exists and is still running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (frameAnimation != null && frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
            }
        }, 300);
    }

    /**
     * Asks for CAMERA and READ_EXTERNAL_STORAGE together; neither callback runs until start() at
     * the end of the chain is called.
     */
    private void scanBtn() {
        /**
         * 6.0以后的动态权限需要动态申请权限的
         */
        AndPermission.with(this)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(QrCodeScanActivity.this, CaptureActivity.class);
                        /*ZxingConfig是配置类
                                 * 设置提示音、震动、扫描框颜色等
                                 * */
                        ZxingConfig config = new ZxingConfig();
                        config.setPlayBeep(true);//是否播放扫描声音
                        config.setShake(true);//是否震动
                        config.setDecodeBarCode(false);//是否扫描条形码
                        config.setReactColor(R.color.white);//设置扫描框四个角的颜色
                        config.setFrameLineColor(R.color.white);//设置扫描框边框颜色
                        config.setFullScreenScan(false);//是否全屏扫描  设为false则只会在扫描框中扫描
                        // The config is attached as the "zxingConfig" extra, so only QR codes (not
                        // barcodes) are decoded, and only inside the frame.
                        intent.putExtra("zxingConfig", config);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                // Opens the system details page for this package in a new task, shows a toast, and
                // finishes, so the caller never gets RESULT_OK.
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                Toast.makeText(QrCodeScanActivity.this, "\u6ca1\u6709\u6743\u9650\u65e0\u6cd5\u626b\u63cf\u5466", Toast.LENGTH_LONG).show();
                finish();
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SCAN) {
             finish();
            return;
        }
        // A cancelled scan or a null data intent finishes without setResult, so the caller sees
        // the default RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The value may be null if the extra is missing, and it is passed on unchanged.
                String content = data.getStringExtra("codedContent");
                scanSuccess(content);
                finish();
            } else {
                finish();
            }
        } else {
             finish();
        }
    }

    /**
     * 扫描成功
     *
     * @param content
     */
    public void scanSuccess(String content) {
        // Returns the text under "content" with RESULT_OK and closes this screen.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("content", content);
        setResult(RESULT_OK, resultIntent);
        finish();
    }


    /**
     * Only looks at the shape: trimmed text must start with "{" and end with "}", with no parsing.
     * For example " {a} " gives true, while "[1]", null and "" give false.
     */
    public boolean isJSONValid(String test) {
        if (!TextUtils.isEmpty(test)) {
            test = test.trim();
            if (test.startsWith("{") && test.endsWith("}")) {
                return true;
            }
        }
        return false;
    }

    public boolean isValidCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (!isJSONValid(code)) {
            return false;
        }
        // These are plain substring checks, so a name counts wherever it appears;
        // "{\"objectId\":1}" gives false because the other three names are missing.
        return code.contains("recommenderCode") && code.contains("recommenderType") && code.contains("objectId") && code.contains("objectType");

    }
}
