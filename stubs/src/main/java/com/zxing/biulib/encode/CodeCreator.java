// Stand-in for zxing biulib's com.zxing.biulib.encode.CodeCreator: draws a QR code bitmap with zxing core.
package com.zxing.biulib.encode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class CodeCreator {
    public enum Type {
        QR(BarcodeFormat.QR_CODE);
        final BarcodeFormat format;

        Type(BarcodeFormat format) {
            this.format = format;
        }
    }

    private final Context context;
    private String content;
    private int backColor = 0xFFFFFFFF, codeColor = 0xFF000000, width = 400, height = 400;
    private Type type = Type.QR;

    private CodeCreator(Context context) {
        this.context = context;
    }

    public static CodeCreator builder(Context context) {
        return new CodeCreator(context);
    }

    public CodeCreator encode(String content) {
        this.content = content;
        return this;
    }

    /** Colour resource id, or a plain ARGB colour. */
    public CodeCreator backColor(int color) {
        backColor = color(color);
        return this;
    }

    public CodeCreator codeColor(int color) {
        codeColor = color(color);
        return this;
    }

    public CodeCreator codeFormat(Type type) {
        this.type = type;
        return this;
    }

    public CodeCreator codeWidth(int px) {
        width = px;
        return this;
    }

    public CodeCreator codeHeight(int px) {
        height = px;
        return this;
    }

    public void into(ImageView view) {
        if (view == null || content == null || content.isEmpty()) return;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix m = new MultiFormatWriter().encode(content, type.format, width, height, hints);
            int w = m.getWidth(), h = m.getHeight();
            int[] px = new int[w * h];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) px[y * w + x] = m.get(x, y) ? codeColor : backColor;
            view.setImageBitmap(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888));
        } catch (WriterException | IllegalArgumentException e) {
            view.setImageDrawable(null);
        }
    }

    private int color(int idOrColor) {
        try {
            return context.getResources().getColor(idOrColor, context.getTheme());
        } catch (Resources.NotFoundException e) {
            return idOrColor;
        }
    }
}
