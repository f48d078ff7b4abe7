/*
 * Resolves and caches a biuCache folder under the public Downloads directory, creating it when
 * missing, and copies text to the clipboard with a toast.
 */
package com.telvivo.lady.beauty.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

public class FileDownloadUtil {

    private static String mDownLoadPath;

    /**
     * 获取下载的地址
     *
     * @param activity
     * @return
     */
    public static String getDownloadPath(Activity activity) {
        // After the first resolved path it is reused, and the folder is created again if it was
        // deleted.
        if (mDownLoadPath != null) {
            createFileDir(mDownLoadPath);
            return mDownLoadPath;
        }
        String downloadPath = "";
        String state = Environment.getExternalStorageState();
        // Returns an empty string without caching when removable external storage isn't mounted,
        // so a later call tries again.
        if (!Environment.MEDIA_MOUNTED.equals(state) && Environment.isExternalStorageRemovable()) {
            return "";
        }

        try {
            if (TextUtils.isEmpty(downloadPath)) {
                downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDownLoadPath = downloadPath + File.separator + "biuCache";
        createFileDir(mDownLoadPath);
        return mDownLoadPath;
    }

    /**
     * mkdirs also creates missing parent folders; neither its result nor an exception reaches the
     * caller.
     */
    public static void createFileDir(String filepath) {
        try {
            File file = new File(filepath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把字符串 保存到剪切板
     *
     * @param context
     * @param value
     */
    public static void copyClipboard(Context context, String value) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(value);
        // Shows a fixed long toast, not the copied value.
        Toast.makeText(context, "文本已复制", Toast.LENGTH_LONG).show();
    }

}
