/*
 * Stands in for a paged fetch by posting a one-second delay on the list view. When the delay ends,
 * it closes the page and shows either a load-more footer or the end marker.
 */
package com.telvivo.base.lib.utils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.widget.RefreshRecyclerView;

/**
 * Simulated paging for demo lists: each request ends after a second, and page 3 is the last.
 */
public class DataTest {
    private static final int LAST_PAGE = 3;

    public static void refreshData(final Fragment fragment, final RefreshRecyclerView view, final int page) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the update when the fragment was detached during the delay.
                if (fragment.isAdded()) {
                    finish(view, page);
                }
            }
        }, 1000);
    }

    public static void loadMoreData(final RefreshRecyclerView view, final int page) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(view, page);
            }
        }, 1000);
    }

    private static void finish(RefreshRecyclerView view, int page) {
        view.endPage();
        // Pages 1 and 2 offer more; page 3 and beyond show no more.
        if (page < LAST_PAGE) {
            view.showNextMore(page);
        } else {
            view.showNoMore();
        }
    }
}
