package com.telvivo.lady.beauty.model.http;

import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import com.telvivo.base.lib.F;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛云上传
 */
public class QiNiuYunHelper {

    /**
     * Shared static state: initData must run before any upload, or uploadManager is null.
     */
    private static UploadManager uploadManager;
    private static UpCancellationSignal upCancellationSignal;

    private QiNiuYunHelper() {

    }

    /**
     * Progress, success and fail go to the callback passed with each call.
     */
    private static UploadOptions optionsFor(final UploadCallBack cb) {
        return new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                cb.progress(percent);
            }
        }, upCancellationSignal);
    }

    //初始化数据
    public static void initData(){
        // With the server setting (F.QI_NIU_UPLOAD_HOST) the uploads go to that server; else to Qiniu's own hosts.
        uploadManager = F.QI_NIU_UPLOAD_HOST == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{F.QI_NIU_UPLOAD_HOST})).useHttps(false).build());
        upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Uploads can never be cancelled.
                return false;
            }
        };
    }


    //上传方法(以随机UUID加文件名作为key)
    public static void upLoadFile(final String filePath, final String uploadToken, final UploadCallBack uploadCallBack) {
        // Each call starts its own thread to run put.
        new Thread() {
            @Override
            public void run() {
                File file = new File(filePath);
                // A random UUID before the file name keeps files with the same name (recordings are
                // named by the second they start) apart, and the key still ends in the file's extension.
                uploadManager.put(file, UUID.randomUUID() + "_" + file.getName(), uploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                // If the response lacks "key", the exception is only logged and
                                // neither success nor fail is called.
                                uploadCallBack.success(response.getString("key"));
                            } catch (JSONException e) {
                                Log.e("info",response.toString());
                            }
                        } else {
                            uploadCallBack.fail(info);
                        }
                    }
                }, optionsFor(uploadCallBack));
            }
        }.start();
    }


    //(以当前时间加随机UUID作为key)
    public static void upLoadFileWithKey(final String filePath, final String uploadToken, final UploadCallBack uploadCallBack) {
        // yyyyMMddHHmmss has one-second resolution, so a random UUID follows it to keep two
        // uploads in the same second apart.
        final String key = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + UUID.randomUUID();
        new Thread() {
            @Override
            public void run() {
                File file = new File(filePath);
                uploadManager.put(file, key, uploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // Here key is the completion parameter, which shadows the timestamp
                            // key above.
                            uploadCallBack.success(key);
                        } else {
                            uploadCallBack.fail(info);
                        }
                    }
                }, optionsFor(uploadCallBack));
            }
        }.start();
    }

    public static interface UploadCallBack {
        public void progress(double percent) ;

        public void success(String key);

        public void fail(ResponseInfo info);
    }

}
