/*
 * Turns a file or content Uri into a readable local path. When the provider gives no usable file
 * path, the content is copied into the app cache directory.
 */
package com.telvivo.lady.beauty.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriUtils {

    /**
     * uri 转本地文件路径：file 直接取路径；content 先取媒体库的文件路径，读不到时复制到缓存目录(保留文件名)
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        // A null Uri or a scheme other than file or content gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // The first row gives either a readable file path, which ends the lookup, or the display
        // name used for the cached copy.
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = i >= 0 ? c.getString(i) : null;
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) return path;
                i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = i >= 0 ? c.getString(i) : null;
            }
        } catch (Exception e) {
            // A failed query is logged, and the method still tries to copy the stream under a
            // generated name.
            e.printStackTrace();
        }
        // When the provider gives no name, a fallback name is built from the current time.
        if (TextUtils.isEmpty(name)) name = "file_" + System.currentTimeMillis();
        // getName keeps only the last path segment, so a display name such as "a/b.jpg" is written
        // as b.jpg in the cache directory. An existing file with that name is overwritten.
        File out = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) os.write(buffer, 0, n);
            // The path is returned only after the whole stream has been copied; any read or write
            // exception gives null.
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
