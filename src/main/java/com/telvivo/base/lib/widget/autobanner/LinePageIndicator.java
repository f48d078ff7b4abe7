/*
 * Subscribes to a ViewPager, keeps the selected page in mCurrent and redraws when it changes.
 * Every page-change event is passed on to an optional listener, so callers can still observe the
 * pager through the indicator. Drawing reads the page count from the pager's adapter each time,
 * and nothing is drawn without a pager, an adapter or pages.
 */
package com.telvivo.base.lib.widget.autobanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of short centred lines, one per page of the bound ViewPager; the current page's line is
 * opaque white, the others translucent.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Line length of 12dp and spacing of 4dp, converted to pixels once from screen density.
     */
    private final float mLineWidth, mGap;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrent;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * d;
        mGap = 4 * d;
        mPaint.setStrokeWidth(2 * d);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unsubscribes from any earlier pager so that pager no longer moves this indicator.
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(this);
        mViewPager = viewPager;
        // viewPager must not be null; it is dereferenced here.
        mViewPager.addOnPageChangeListener(this);
        // Starts from the pager's current page, because no selection event arrives for it.
        mCurrent = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        if (count == 0) return;
        // For example, 4 pages at density 1 take 4*12 + 3*4 = 60px, and drawing starts at (width -
        // 60) / 2.
        float total = count * mLineWidth + (count - 1) * mGap;
        float x = (getWidth() - total) / 2f, y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mCurrent ? Color.WHITE : 0x80FFFFFF);
            canvas.drawLine(x, y, x + mLineWidth, y, mPaint);
            x += mLineWidth + mGap;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is stroke width plus vertical padding, plus 1. For example, 2dp at density 1.5 is
        // 3px, which gives 4px with no padding. Width takes whatever the parent offers.
        int h = (int) (mPaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom()) + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection changes move the highlight; scroll offsets are just forwarded.
        mCurrent = position;
        invalidate();
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
