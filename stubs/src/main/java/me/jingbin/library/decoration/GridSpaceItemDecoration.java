// Stand-in for ByRecyclerView's me.jingbin.library.decoration.GridSpaceItemDecoration: even gaps between grid cells.
package me.jingbin.library.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.jingbin.library.adapter.BaseByViewHolder;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    /** space: gap in px between neighbouring cells. */
    public GridSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect out, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getChildViewHolder(view) instanceof BaseByViewHolder)) return;
        int half = space / 2;
        out.set(half, half, space - half, space - half);
    }
}
