/*
 * Screen that downloads a new APK and hands it to the system installer. It reads the download URL
 * and the update text from the intent and asks for storage permission on API 23 and above. OkGo
 * then writes the file to a timestamped name under the app's external "apkUpgrade" folder while
 * the progress bar tracks it. A finished download launches the install intent and closes the
 * screen; a failed one shows the error and closes. The back key is trapped, so the user must
 * confirm before the tagged request is cancelled.
 */
package com.telvivo.lady.beauty.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

public class AppUpdateActivity extends AppCompatActivity {

    private ProgressBar progress_bar_h;
    private File myApkFile;
    public String mUrl;
    //版本更新json模拟
    String versionInfo = "{'version':10," +
            "\t'url':'https://downloads.example/version/android/App.apk'," +
            "\t'updateInfo' : '1。您的应用版本过低\n" +
            " 2。优化已知bug' }";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        progress_bar_h = Views.find(this, R.id.progress_bar_h);



        mUrl = getIntent().getStringExtra("key_id");
        String mTitle = getIntent().getStringExtra("key_title");
        TextView tv_update_info = Views.find(this, R.id.tv_update_info);
        tv_update_info.setText("更新说明：\n"+mTitle);

        permissionShow();

    }

    public void permissionShow() {
        // Runtime permissions start at API 23; below that the permission is granted at install
        // time, so saving starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // The millisecond timestamp gives each attempt a new file name:
                            // "BeautyLadyApp", then the current time, then ".apk".
                            saveApk("BeautyLadyApp" + System.currentTimeMillis() + ".apk");
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Toast.makeText(AppUpdateActivity.this,"没有权限访问存储器",Toast.LENGTH_LONG).show();
                            // Without storage access the update cannot go on, so the screen
                            // closes.
                            finish();
                        }
                    })
                    .start();
        } else {
            saveApk("BeautyLadyApp" + System.currentTimeMillis() + ".apk");
        }

    }


    public void saveApk(String fileName) {
        LogUtil.LogI("xing", "savePicture: ------------------------");
        String apkPath = getExternalFilesDir("apkUpgrade").getAbsolutePath();
        File folder = new File(apkPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        myApkFile = new File(folder, fileName);
        download(mUrl, folder.getAbsolutePath(), fileName);
    }

    public void download(String url, String filePath, String fileName) {
        // Tagging the request with this activity lets close() cancel exactly this download through
        // cancelTag.
        OkGo.<File>get(url).tag(this).execute(new FileCallback(filePath, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                // The body is the file OkGo wrote under filePath with fileName.
                installApp(AppUpdateActivity.this, response.body());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Msgs.shortToast(AppUpdateActivity.this, response.getException().toString());
                finish();
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // The fraction runs from 0 to 1 and is truncated to a whole percent, e.g. 0.376
                // becomes 37.
                progress_bar_h.setProgress((int) (progress.fraction*100));
            }
        });
    }

    /**
     * Returns false only when building or starting the intent throws. It still returns true when
     * no installer is found, and finish() runs in every case.
     */
    public boolean installApp(Context context, File file) {
        boolean isInstall = true;
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri localUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".libbase.fileProvider", file);
                // setFlags replaces any flags already set, so it has to come before addFlags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The installer needs this grant to read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(localUri, "application/vnd.android.package-archive");//打开apk文件

            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");//打开apk文件
            }
            // Starting only when some activity handles the intent avoids ActivityNotFoundException
            // on a device with no installer.
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);

            if (resolveInfoList.size() > 0) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInstall = false;
        }finally {
            // Closes the update screen whether or not the installer was opened.
            finish();
        }
        return isInstall;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by a confirm dialog, so it never closes the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 监控/拦截/屏蔽返回键
            //弹框是否退出
            close();
            return true;
        }
        // 屏蔽其他按键
        return false;
    }

    private void close() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setTitle("关闭提示");
        builder.setMessage("应用正在下载中，是否停止升级！");

        builder.setPositiveButton("强制退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Cancelling by tag stops the running download before the screen closes.
                OkGo.getInstance().cancelTag(AppUpdateActivity.this);
                finish();
            }

        });

        // This button only dismisses the dialog, and the download keeps running.
        builder.setNegativeButton("继续升级", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }
}
