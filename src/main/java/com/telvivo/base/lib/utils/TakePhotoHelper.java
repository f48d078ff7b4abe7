package com.telvivo.base.lib.utils;

import android.net.Uri;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.telvivo.base.lib.F;

import java.io.File;

/**
 * Starts TakePhoto picks with compression on, so every result carries a compressed path.
 * fromCapture true takes a new picture with the camera, false picks from the album.
 */
public class TakePhotoHelper {
    private static final int MAX_SIZE = 300 * 1024;
    private static final int MAX_PIXEL = 1280;

    private void compress(TakePhoto takePhoto) {
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(MAX_SIZE).setMaxPixel(MAX_PIXEL).create(), true);
    }

    private Uri outputUri() {
        File dir = F.context.getExternalCacheDir() != null ? F.context.getExternalCacheDir() : F.context.getCacheDir();
        File file = new File(dir, "takephoto/" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    public void takePhotoClick_common(TakePhoto takePhoto, boolean fromCapture) {
        compress(takePhoto);
        if (fromCapture) {
            takePhoto.onPickFromCapture(outputUri());
        } else {
            takePhoto.onPickFromGallery();
        }
    }

    /**
     * Album pick of up to limit pictures; a limit below 1 picks one.
     */
    public void takePhotoClick_multi(TakePhoto takePhoto, int limit) {
        compress(takePhoto);
        takePhoto.onPickMultiple(Math.max(1, limit));
    }

    /**
     * Square-cropped avatar.
     */
    public void takePhotoClick_head(TakePhoto takePhoto, boolean fromCapture) {
        compress(takePhoto);
        CropOptions crop = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        if (fromCapture) {
            takePhoto.onPickFromCaptureWithCrop(outputUri(), crop);
        } else {
            takePhoto.onPickFromGalleryWithCrop(outputUri(), crop);
        }
    }
}
