// Stand-in for TakePhoto's com.jph.takephoto.app.TakePhotoImpl: system camera/picker intents, centre crop and JPEG compression.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_CAPTURE = 1001, RC_GALLERY = 1002;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final Fragment fragment;
    private final TakeResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Uri outPutUri;
    private CropOptions crop;
    private CompressConfig compress;
    private int limit = 1;

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        crop = options;
        limit = 1;
        Context ctx = fragment.requireContext();
        try {
            File file = new File(outPutUri.getPath());
            Uri shared = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".libbase.fileProvider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, shared)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivityForResult(intent, RC_CAPTURE);
        } catch (RuntimeException e) {
            listener.takeFail(new TResult(new ArrayList<>()), "\u65e0\u6cd5\u6253\u5f00\u76f8\u673a");
        }
    }

    @Override
    public void onPickFromGallery() {
        onPickFromGalleryWithCrop(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        crop = options;
        limit = 1;
        pick(false);
    }

    @Override
    public void onPickMultiple(int limit) {
        outPutUri = null;
        crop = null;
        this.limit = limit;
        // Several pictures are asked of the system picker here, while TakePhoto opens its own
        // album screen; the limit only takes effect when onActivityResult drops the extra results.
        pick(limit > 1);
    }

    private void pick(boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        try {
            fragment.startActivityForResult(intent, RC_GALLERY);
        } catch (RuntimeException e) {
            listener.takeFail(new TResult(new ArrayList<>()), "\u65e0\u6cd5\u6253\u5f00\u76f8\u518c");
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored, so no progress dialog appears while compressing, unlike
        // TakePhoto.
        compress = config;
    }

    @Override
    public void onCreate(Bundle state) {
        if (state == null) return;
        outPutUri = state.getParcelable("takephoto.out");
        crop = (CropOptions) state.getSerializable("takephoto.crop");
        compress = (CompressConfig) state.getSerializable("takephoto.compress");
        limit = state.getInt("takephoto.limit", 1);
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        out.putParcelable("takephoto.out", outPutUri);
        out.putSerializable("takephoto.crop", crop);
        out.putSerializable("takephoto.compress", compress);
        out.putInt("takephoto.limit", limit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        if (requestCode == RC_CAPTURE) uris.add(outPutUri);
        else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            else if (data.getData() != null) uris.add(data.getData());
        }
        while (uris.size() > Math.max(1, limit)) uris.remove(uris.size() - 1);
        if (uris.isEmpty()) {
            listener.takeCancel();
            return;
        }
        final Context ctx = fragment.requireContext().getApplicationContext();
        final CropOptions crop = this.crop;
        final CompressConfig compress = this.compress;
        final Uri out = outPutUri;
        WORKER.execute(() -> {
            ArrayList<TImage> images = new ArrayList<>();
            String error = null;
            try {
                for (Uri uri : uris) {
                    File original = toFile(ctx, uri);
                    // Cropping is done here without any user step, whatever withOwnCrop says,
                    // while TakePhoto opens a crop screen where the user chooses the area.
                    if (crop != null && crop.aspectX > 0 && crop.aspectY > 0)
                        original = crop(original, crop, out != null ? new File(out.getPath()) : newFile(ctx, "crop"));
                    File compressed = compress == null ? original : compress(ctx, original, compress);
                    images.add(new TImage(original.getAbsolutePath(), compressed.getAbsolutePath()));
                }
            } catch (IOException | RuntimeException e) {
                error = e.getMessage() == null ? e.toString() : e.getMessage();
            }
            final String msg = error;
            final TResult result = new TResult(images);
            main.post(() -> {
                if (!fragment.isAdded()) return;
                if (msg == null) listener.takeSuccess(result);
                else listener.takeFail(result, msg);
            });
        });
    }

    private static File newFile(Context ctx, String prefix) {
        File dir = new File(ctx.getExternalCacheDir() != null ? ctx.getExternalCacheDir() : ctx.getCacheDir(), "takephoto");
        dir.mkdirs();
        return new File(dir, prefix + System.nanoTime() + ".jpg");
    }

    private static File toFile(Context ctx, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        File file = newFile(ctx, "pick");
        try (InputStream in = ctx.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot read " + uri);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) os.write(buf, 0, n);
        }
        return file;
    }

    /** Decodes with the longer side at most maxSide, turned upright by its EXIF orientation. */
    private static Bitmap decode(File file, int maxSide) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        if (o.outWidth <= 0) throw new IOException("not a picture: " + file);
        int side = Math.max(o.outWidth, o.outHeight);
        o.inSampleSize = 1;
        while (side / (o.inSampleSize * 2) >= maxSide) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        Bitmap b = BitmapFactory.decodeFile(file.getPath(), o);
        if (b == null) throw new IOException("not a picture: " + file);
        Matrix m = new Matrix();
        float scale = Math.min(1f, (float) maxSide / Math.max(b.getWidth(), b.getHeight()));
        m.postScale(scale, scale);
        int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) m.postRotate(90);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) m.postRotate(180);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) m.postRotate(270);
        return m.isIdentity() ? b : Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    private static File crop(File src, CropOptions c, File dest) throws IOException {
        Bitmap b = decode(src, 2048);
        int w = b.getWidth(), h = b.getHeight();
        int cw = Math.min(w, h * c.aspectX / c.aspectY), ch = Math.min(h, w * c.aspectY / c.aspectX);
        dest.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(dest)) {
            Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, cw, ch).compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        return dest;
    }

    private static File compress(Context ctx, File src, CompressConfig c) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), o);
        if (src.length() <= c.maxSize && Math.max(o.outWidth, o.outHeight) <= c.maxPixel) return src;
        Bitmap b = decode(src, c.maxPixel);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int q = 90;
        do {
            out.reset();
            b.compress(Bitmap.CompressFormat.JPEG, q, out);
            q -= 10;
        } while (out.size() > c.maxSize && q > 10);
        File file = newFile(ctx, "compress");
        try (OutputStream os = new FileOutputStream(file)) {
            out.writeTo(os);
        }
        return file;
    }
}
