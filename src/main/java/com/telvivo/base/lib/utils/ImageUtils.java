package com.telvivo.base.lib.utils;

import android.graphics.Bitmap;

import com.telvivo.base.lib.F;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes the bitmap as a JPEG into the cache folder and returns the file path.
     */
    public static String bitmapToFile(Bitmap bitmap) throws IOException {
        File file = new File(F.context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
