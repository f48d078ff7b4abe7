/*
 * Drives paging with a main-thread Handler that reposts mScrollTask every mInterval ms, so a
 * single queued task advances the page. mAutoScroll records whether auto scroll should run. A
 * touch-down stops it and sets mPausedByTouch, and the matching up or cancel restarts it.
 * Detaching removes the pending task but leaves mAutoScroll set, so attaching again resumes
 * scrolling.
 */
package com.telvivo.base.lib.widget.autobanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page every interval ms while auto scroll runs, wrapping from
 * the last page to the first. A finger on the pager pauses it until lifted. Slide border mode 0
 * keeps a swipe at the first or last page there; any other mode wraps it around.
 */
public class AutoScrollViewPager extends ViewPager {

    public interface OnScrollViewTouch {
        /**
         * false when a finger goes down on the pager, true when it is lifted again.
         */
        void onAutoScrollState(boolean isTouch);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay between page moves in milliseconds. A new value takes effect from the next post.
     */
    private long mInterval = 3000;
    private int mSlideBorderMode;
    private boolean mAutoScroll;
    private boolean mPausedByTouch;
    private float mDownX;
    private OnScrollViewTouch mOnScrollViewTouch;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // With no adapter, or one page or none, nothing moves, but the task keeps reposting
            // itself.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Wrapping to page 0 jumps without animation. For example, with 4 pages at page 3,
                // next is 4, so it jumps to 0, while page 1 to 2 animates.
                setCurrentItem(next >= getAdapter().getCount() ? 0 : next, next < getAdapter().getCount());
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first keeps repeated starts from queuing a second task.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setSlideBorderMode(int mode) {
        mSlideBorderMode = mode;
    }

    public void setOnScrollViewTouch(OnScrollViewTouch onScrollViewTouch) {
        mOnScrollViewTouch = onScrollViewTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            if (mAutoScroll) {
                mPausedByTouch = true;
                // stopAutoScroll clears mAutoScroll, so mPausedByTouch is what remembers to resume
                // on release.
                stopAutoScroll();
            }
            if (mOnScrollViewTouch != null) mOnScrollViewTouch.onAutoScrollState(false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mSlideBorderMode != 0 && getAdapter() != null && getAdapter().getCount() > 1) {
                // dx is the total horizontal travel since the down; a negative value means the
                // finger moved left.
                int last = getAdapter().getCount() - 1, dx = (int) (ev.getX() - mDownX);
                if (getCurrentItem() == last && dx < 0) {
                    // For example, with 3 pages, a leftward swipe released on page 2 jumps to page
                    // 0. A rightward swipe on page 0 jumps to page 2.
                    setCurrentItem(0, false);
                } else if (getCurrentItem() == 0 && dx > 0) {
                    setCurrentItem(last, false);
                }
            }
            if (mPausedByTouch) {
                mPausedByTouch = false;
                startAutoScroll();
            }
            if (mOnScrollViewTouch != null) mOnScrollViewTouch.onAutoScrollState(true);
        }
        // All of this runs before ViewPager handles the event, so the pause applies even when a
        // child consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the task that onDetachedFromWindow removed, but only if auto scroll was on.
        if (mAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending task stops the handler from paging a detached view.
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
