/*
 * Records a signature drawn with a finger as a path and renders it to a bitmap. onTouchEvent grows
 * one Path and starts a new contour on each touch. onDraw paints that path on screen. getBitmap
 * paints the same path over white at the view's size. clear empties the path and resets the signed
 * flag.
 */
package com.telvivo.lady.beauty.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写电子签名：手指轨迹画黑色笔画，getBitmap 得到白底签名图(未签名为 null)
 */
public class ElecSignatureView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Previous touch point, used as the curve control point on the next move.
     */
    private float mLastX, mLastY;
    /**
     * Set by any move or lift, so even a tap without movement counts as signed. Only clear resets
     * it.
     */
    private boolean mSigned;

    public ElecSignatureView(Context context) {
        this(context, null);
    }

    public ElecSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the gesture once a stroke has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves through the previous point and ends at the midpoint, which smooths the
                // stroke. Moving from (0,0) to (10,20) gives a segment that ends at (5,10).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mSigned = true;
                break;
            case MotionEvent.ACTION_UP:
                // Finishes the stroke at the point where the finger lifted.
                mPath.lineTo(x, y);
                mSigned = true;
                break;
            default:
                // Other actions are consumed without moving the last point or redrawing.
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    public void clear() {
        mPath.reset();
        mSigned = false;
        invalidate();
    }

    public Bitmap getBitmap() {
        // Null before any stroke, or before the view has a size.
        if (!mSigned || getWidth() <= 0 || getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }
}
