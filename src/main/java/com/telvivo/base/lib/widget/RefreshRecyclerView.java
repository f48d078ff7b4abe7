/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and turns pulls and bottom scrolls into page
 * requests passed to caller-supplied actions. The paging methods share mHasMore and mLoading.
 * refresh clears mHasMore and sets mLoading. showNextMore arms the next page. endPage clears
 * mLoading and hides the spinner. A load-more goes out only when more is armed, nothing is loading
 * and the spinner is off.
 */
package com.telvivo.base.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh list with paging. Refresh always asks for page 1; after showNextMore(page),
 * scrolling to the bottom asks for page + 1 until showNoMore. Every request must end with endPage.
 */
public class RefreshRecyclerView extends FrameLayout {

    public interface Action {
        void onAction(int page);
    }

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private Action mRefreshAction;
    private Action mLoadMoreAction;
    /**
     * Page to request on the next bottom scroll. It is only read after showNextMore has set it
     * together with mHasMore.
     */
    private int mNextPage = 2;
    /**
     * False until showNextMore, so a fresh or just-refreshed list never asks for more.
     */
    private boolean mHasMore;
    /**
     * True from issuing a request until endPage. It keeps a second load-more from overlapping a
     * pending one.
     */
    private boolean mLoading;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) false means
                // the bottom is reached. This can fire repeatedly at the bottom; loadMore's guards
                // absorb the repeats.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SwipeRefreshLayout getSwiperefreshlayout() {
        return mSwipeRefreshLayout;
    }

    public void setRefreshAction(Action action) {
        mRefreshAction = action;
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
    }

    /**
     * Shows the refresh spinner and requests page 1, as a pull would.
     */
    public void showSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // refresh does not check mLoading, so this starts page 1 even while a load-more is
        // pending.
        refresh();
    }

    public void dismissSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Ends the running refresh or load-more.
     */
    public void endPage() {
        mLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * page was loaded in full; the next bottom scroll asks for page + 1.
     */
    public void showNextMore(int page) {
        mNextPage = page + 1;
        mHasMore = true;
    }

    public void showNoMore() {
        mHasMore = false;
    }

    private void refresh() {
        // Clearing mHasMore keeps bottom scrolls from requesting a stale next page until the
        // refreshed page calls showNextMore.
        mHasMore = false;
        mLoading = true;
        if (mRefreshAction != null) {
            mRefreshAction.onAction(1);
        }
    }

    private void loadMore() {
        // Checking the spinner as well as mLoading means no later page is requested while page 1
        // is pending.
        if (!mHasMore || mLoading || mSwipeRefreshLayout.isRefreshing() || mLoadMoreAction == null) {
            return;
        }
        mLoading = true;
        mLoadMoreAction.onAction(mNextPage);
    }
}
