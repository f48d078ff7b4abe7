/*
 * Lays out the content at the row's padding edge and puts the menus side by side past the right
 * edge, out of view. Opening works by scrolling the whole layout to the right, up to the summed
 * menu width. Drags move the offset directly. settle then animates it through the OverScroller to
 * fully open or fully closed, and computeScroll applies each animation step. The nested listener
 * owns the gesture state and tracks which single row is open.
 */
package com.telvivo.base.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List row that slides left to reveal menu buttons. The first child is the row content and fills
 * the width; every further child is a menu laid out to its right, as tall as the content. Dragging
 * is driven by OnSwipeItemTouchListener added to the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * Animates scrollX between 0 and menuWidth; computeScroll applies each step.
     */
    private final OverScroller mScroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children it measures like a plain ViewGroup, and onLayout does nothing.
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        View main = getChildAt(0);
        // The first pass measures the content against the parent's specs to learn the size it
        // wants.
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        // resolveSize honours EXACTLY and AT_MOST limits, so the row may end up smaller or larger
        // than the content asked for.
        int width = resolveSize(main.getMeasuredWidth() + padH, widthMeasureSpec);
        int height = resolveSize(main.getMeasuredHeight() + padV, heightMeasureSpec);
        // One exact inner-height spec is shared by the content and every menu, so menu buttons
        // always match the row's height.
        int childH = MeasureSpec.makeMeasureSpec(Math.max(0, height - padV), MeasureSpec.EXACTLY);
        // The content is measured again at exactly the inner width so it fills the row.
        main.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY), childH);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            int w = menu.getLayoutParams().width;
            // A fixed layout width is used as is. MATCH_PARENT and WRAP_CONTENT are negative
            // constants, so they let the menu take its natural width.
            menu.measure(w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childH);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        int top = getPaddingTop();
        View main = getChildAt(0);
        main.layout(getPaddingLeft(), top, getPaddingLeft() + main.getMeasuredWidth(), top + main.getMeasuredHeight());
        // For example, a 400 wide row with two 80 wide menus places them at 400–480 and 480–560.
        // At scrollX 160 they show at 240–400.
        int x = getWidth() - getPaddingRight();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            menu.layout(x, top, x + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
    }

    /**
     * Sums the widths of the menus that are not GONE. This is how far the row opens and the upper
     * clamp for dragging.
     */
    private int menuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) w += getChildAt(i).getMeasuredWidth();
        }
        return w;
    }

    public boolean isOpen() {
        // Any positive offset counts as open, including a partly dragged or still-animating row.
        return getScrollX() > 0;
    }

    public void open() {
        smoothTo(menuWidth());
    }

    public void close() {
        smoothTo(0);
    }

    private void smoothTo(int x) {
        // Aborting first lets a new target take over mid-animation, starting from the actual
        // current scrollX.
        mScroller.abortAnimation();
        // Runs for 250 ms. For example, going from scrollX 60 to a 160 wide menu scrolls by 100.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        // The invalidate leads to computeScroll on the next frame, which is what moves the row.
        postInvalidateOnAnimation();
    }

    private void dragBy(int dx) {
        // Clamps to 0 through menuWidth. For example, with menuWidth 160, scrollX 150 and dx 30,
        // the result is 160.
        scrollTo(Math.max(0, Math.min(menuWidth(), getScrollX() + dx)), 0);
    }

    /**
     * Opens or closes after a drag, by fling direction or else by how far it is open.
     */
    private boolean settle(float velocityX, int minFling) {
        // velocityX is in pixels per second and negative for leftward flings. With minFling 400
        // and a 160 menu, a velocity of -100 counts as slow, so the row opens only if scrollX is
        // above 80. A rightward fling faster than 400 always closes.
        boolean open = velocityX < -minFling || (Math.abs(velocityX) <= minFling && getScrollX() > menuWidth() / 2);
        if (open) open(); else close();
        return open;
    }

    @Override
    public void computeScroll() {
        // Moves to the scroller's current x and asks for another frame until the scroller reports
        // it has finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScroller.abortAnimation();
        // Resets to closed, so the row starts closed when it is attached again.
        scrollTo(0, 0);
    }

    /**
     * Swipes SwipeItemLayout rows of a RecyclerView. Only one row stays open; touching elsewhere
     * closes it and that touch is consumed.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * Pixels a finger must travel before a horizontal drag can start.
         */
        private final int mTouchSlop;
        /**
         * Threshold passed to settle: four times the platform's minimum fling speed, in pixels per
         * second.
         */
        private final int mMinFling;
        private VelocityTracker mVelocityTracker;
        /**
         * Swipe row under this gesture's down event; null when the touch is not on one.
         */
        private SwipeItemLayout mCaptured;
        /**
         * Row left open by the last settle. The next down that is not on its menu closes it.
         */
        private SwipeItemLayout mOpened;
        private float mDownX, mDownY, mLastX;
        /**
         * mBlocked makes the listener swallow the rest of a gesture whose down only closed an open
         * row. mDragging marks a gesture already claimed as a horizontal swipe.
         */
        private boolean mDragging, mBlocked;

        public OnSwipeItemTouchListener(Context context) {
            ViewConfiguration vc = ViewConfiguration.get(context);
            mTouchSlop = vc.getScaledTouchSlop();
            mMinFling = vc.getScaledMinimumFlingVelocity() * 4;
        }

        /**
         * Accepts a list child that is a SwipeItemLayout or whose first child is one, so a row may
         * sit inside one wrapping container.
         */
        private static SwipeItemLayout find(RecyclerView rv, float x, float y) {
            View child = rv.findChildViewUnder(x, y);
            if (child instanceof SwipeItemLayout) return (SwipeItemLayout) child;
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                    && ((ViewGroup) child).getChildAt(0) instanceof SwipeItemLayout) {
                return (SwipeItemLayout) ((ViewGroup) child).getChildAt(0);
            }
            return null;
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            float x = e.getX(), y = e.getY();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = x;
                    mDownY = y;
                    mDragging = false;
                    mBlocked = false;
                    if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
                    // One tracker is kept for the listener's lifetime and cleared at each new
                    // gesture.
                    mVelocityTracker.clear();
                    mVelocityTracker.addMovement(e);
                    mCaptured = find(rv, x, y);
                    if (mOpened != null && mOpened.isOpen()) {
                        // The touch is on the menu when its x within the row is past the visible
                        // content width. With a 400 wide row open by 160, any x - left above 240
                        // is on the menu, so its buttons still get the tap.
                        boolean onMenu = mOpened == mCaptured
                                && x - mOpened.getLeft() > mOpened.getWidth() - mOpened.getScrollX();
                        if (!onMenu) {
                            mOpened.close();
                            mOpened = null;
                            // Intercepting from the down means the tap that closed the row cannot
                            // also click a list item.
                            mBlocked = true;
                        }
                    }
                    return mBlocked;
                case MotionEvent.ACTION_MOVE:
                    if (mBlocked) return true;
                    mVelocityTracker.addMovement(e);
                    float dx = x - mDownX, dy = y - mDownY;
                    // A drag starts only on a swipe row, past the slop and more horizontal than
                    // vertical. Otherwise the RecyclerView keeps the gesture for vertical
                    // scrolling.
                    if (mCaptured != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mDragging = true;
                        // Starting from the current x means the slop already travelled is not
                        // applied to the row.
                        mLastX = x;
                        // Stops ancestors of the RecyclerView from intercepting this horizontal
                        // gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    // Later events of a blocked gesture stay intercepted.
                    return mBlocked;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            int action = e.getActionMasked();
            if (mBlocked || !mDragging || mCaptured == null) {
                // The end of a blocked or unclaimed gesture clears the block, so the next down
                // starts fresh.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mBlocked = false;
                return;
            }
            mVelocityTracker.addMovement(e);
            if (action == MotionEvent.ACTION_MOVE) {
                // The delta is last x minus current x, so moving the finger left raises scrollX
                // and opens the row.
                mCaptured.dragBy((int) (mLastX - e.getX()));
                mLastX = e.getX();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // A unit of 1000 gives pixels per second, the same unit as mMinFling.
                mVelocityTracker.computeCurrentVelocity(1000);
                // Only a row that settles open is remembered; settling closed leaves mOpened null.
                mOpened = mCaptured.settle(mVelocityTracker.getXVelocity(), mMinFling) ? mCaptured : null;
                mDragging = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
