/*
 * Draws a semicircular gauge: a grey half ring across the top, with a pink arc over it whose sweep
 * is proportional to progress.
 */
package com.telvivo.lady.fish.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Half-circle gauge: a grey upper arc with the progress (0-100) drawn over it from the left end.
 */
public class HalfProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public HalfProgressBar(Context context) {
        this(context, null);
    }

    public HalfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Values outside 0-100 are clamped.
     */
    public void setProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the width but never under 4 px; a width of 200 gives 10.
        float stroke = Math.max(4f, getWidth() / 20f);
        paint.setStrokeWidth(stroke);
        // The radius fits both the width and twice the height: width 200, height 80 and stroke 10
        // give min(190, 150) / 2 = 75.
        float radius = Math.min(getWidth() - stroke, (getHeight() - stroke / 2) * 2) / 2f;
        float cx = getWidth() / 2f;
        // The centre sits half a stroke above the bottom so the ends of the ring are not clipped.
        float cy = getHeight() - stroke / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(Color.parseColor("#EEEEEE"));
        // Starting at 180 degrees, the left end, and sweeping 180 degrees clockwise traces the top
        // half.
        canvas.drawArc(oval, 180, 180, false, paint);
        if (progress > 0) {
            paint.setColor(Color.parseColor("#FF5A8C"));
            // Progress 50 sweeps 90 degrees and ends at the top.
            canvas.drawArc(oval, 180, 180 * progress / 100f, false, paint);
        }
    }
}
