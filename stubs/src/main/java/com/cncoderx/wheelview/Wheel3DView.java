// Stand-in for cncoderx WheelView (com.cncoderx.wheelview.Wheel3DView): vertical wheel picker; entries from setEntries or android:entries.
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

public class Wheel3DView extends View {
    /**
     * Fixed at five rows here, as are the item height and text size below, unlike the library,
     * which lets these be set through its wheel XML attributes.
     */
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private CharSequence[] entries = new CharSequence[0];
    private final int itemHeight;
    private int offset; // scroll position in px: index * itemHeight
    private float lastY;
    private VelocityTracker tracker;

    public Wheel3DView(Context context) {
        this(context, null);
    }

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        scroller = new OverScroller(context);
        // Only android:entries is read; the library's own wheel attributes are ignored in this
        // stub.
        int res = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
        if (res != 0) entries = getResources().getTextArray(res);
    }

    public void setEntries(CharSequence... entries) {
        this.entries = entries == null ? new CharSequence[0] : entries;
        scroller.forceFinished(true);
        offset = clamp(getCurrentIndex()) * itemHeight;
        invalidate();
    }

    public void setCurrentIndex(int index) {
        scroller.forceFinished(true);
        offset = clamp(index) * itemHeight;
        invalidate();
    }

    /**
     * No change listener is notified in this stub, unlike the library, so callers must read the
     * index themselves.
     */
    public int getCurrentIndex() {
        return clamp(Math.round((float) offset / itemHeight));
    }

    public CharSequence getCurrentItem() {
        return entries.length == 0 ? null : entries[getCurrentIndex()];
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, entries.length - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
        int first = offset / itemHeight - VISIBLE / 2 - 1;
        for (int i = first; i <= first + VISIBLE + 2; i++) {
            if (i < 0 || i >= entries.length) continue;
            float dy = i * itemHeight - offset;
            float angle = dy / (itemHeight * (VISIBLE / 2f + 1)) * (float) (Math.PI / 2);
            if (Math.abs(angle) >= Math.PI / 2) continue;
            float cos = (float) Math.cos(angle);
            float y = cy + (float) Math.sin(angle) * itemHeight * (VISIBLE / 2f + 0.5f);
            boolean center = Math.abs(dy) < itemHeight / 2f;
            paint.setColor(center ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * (0.3f + 0.7f * cos)));
            canvas.save();
            canvas.scale(1, cos, cx, y);
            canvas.drawText(entries[i].toString(), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = e.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Scrolling stops at the ends with one row of slack; this stub has no cyclic mode,
                // unlike the library.
                offset = Math.max(-itemHeight, Math.min(offset + (int) (lastY - e.getY()), Math.max(0, entries.length - 1) * itemHeight + itemHeight));
                lastY = e.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int vy = (int) -tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                scroller.fling(0, offset, 0, vy, 0, 0, 0, Math.max(0, entries.length - 1) * itemHeight);
                int target = clamp(Math.round((float) scroller.getFinalY() / itemHeight)) * itemHeight;
                scroller.forceFinished(true);
                scroller.startScroll(0, offset, 0, target - offset, 300);
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }
}
