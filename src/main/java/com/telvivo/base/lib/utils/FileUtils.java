/*
 * Sums and removes the contents of the two cache folders taken from F.context, which must be set
 * before any call. Sizes are totalled recursively in bytes. Clearing deletes each child but keeps
 * the cache folders themselves.
 */
package com.telvivo.base.lib.utils;

import android.text.TextUtils;

import com.telvivo.base.lib.F;

import java.io.File;

/**
 * Cache measuring and clearing over the app's internal and external cache folders.
 */
public class FileUtils {

    private static File[] cacheDirs() {
        // The external folder can be null when storage is unavailable, so the callers below check
        // for null.
        return new File[]{F.context.getCacheDir(), F.context.getExternalCacheDir()};
    }

    public static long getCacheSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += sizeOf(dir);
        }
        return size;
    }

    public static void clearCache() {
        for (File dir : cacheDirs()) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
    }

    public static boolean deleteFile(String path) {
        // False for an empty path or when the final delete fails; any children are removed first.
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }

    private static boolean delete(File file) {
        // listFiles is null for a plain file, so a file goes straight to delete.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        return file.delete();
    }
}
