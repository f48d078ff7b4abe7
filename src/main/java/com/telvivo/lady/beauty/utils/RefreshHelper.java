/*
 * Static setup helpers for ByRecyclerView: each sets a layout manager, and optionally decorations
 * or an item animator, on the list it is given.
 */
package com.telvivo.lady.beauty.utils;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telvivo.lady.beauty.R;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.GridSpaceItemDecoration;
import me.jingbin.library.decoration.SpacesItemDecoration;

public class RefreshHelper {

    /**
     * recycleview瀑布流
     */
    public static void initStaggeredGrid(ByRecyclerView byRecyclerView, int spanCount, int space) {

        // Items flow vertically across spanCount columns.
        byRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        byRecyclerView.setHasFixedSize(true);
        // addItemDecoration adds rather than replaces, so calling this twice on one list stacks
        // the spacing.
        byRecyclerView.addItemDecoration(new GridSpaceItemDecoration(space));
    }

    /**
     * recycleview线性布局
     */
    public static ByRecyclerView initLinear(ByRecyclerView byRecyclerView, boolean isDivider) {
        // Delegates with a space of 0.
        return initLinear(byRecyclerView, isDivider, 0);
    }

    /**
     * recycleview线性布局
     */
    public static ByRecyclerView initLinear(ByRecyclerView byRecyclerView, boolean showLine, int space) {
        byRecyclerView.setLayoutManager(new LinearLayoutManager(byRecyclerView.getContext()));
        // The divider and its space are applied only when showLine is true; with false, space has
        // no effect.
        if (showLine) {
            byRecyclerView.addItemDecoration(new SpacesItemDecoration(byRecyclerView.getContext(),
                    LinearLayout.VERTICAL, space).setDrawable(R.drawable.shape_line));
        }
        return byRecyclerView;
    }

    /**
     * Returns the same list so calls can be chained.
     */
    public static ByRecyclerView setDefaultAnimator(ByRecyclerView byRecyclerView) {
        final RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        byRecyclerView.setItemAnimator(animator);
        return byRecyclerView;
    }
}
