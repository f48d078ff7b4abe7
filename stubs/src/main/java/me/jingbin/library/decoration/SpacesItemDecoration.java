// Stand-in for ByRecyclerView's me.jingbin.library.decoration.SpacesItemDecoration: divider line plus gap between list rows.
package me.jingbin.library.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import me.jingbin.library.adapter.BaseByViewHolder;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private final int orientation, space;
    private Drawable divider;

    /** space: extra gap in px after each row, on top of the divider. */
    public SpacesItemDecoration(Context context, int orientation, int space) {
        this.context = context;
        this.orientation = orientation;
        this.space = space;
    }

    public SpacesItemDecoration setDrawable(int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
        return this;
    }

    private int line() {
        if (divider == null) return 0;
        int s = orientation == LinearLayout.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return Math.max(s, 1);
    }

    private static boolean isRow(RecyclerView parent, View child) {
        return parent.getChildViewHolder(child) instanceof BaseByViewHolder;
    }

    @Override
    public void getItemOffsets(@NonNull Rect out, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!isRow(parent, view)) return;
        if (orientation == LinearLayout.VERTICAL) out.set(0, 0, 0, line() + space);
        else out.set(0, 0, line() + space, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isRow(parent, child)) continue;
            if (orientation == LinearLayout.VERTICAL) {
                int top = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + line());
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + line(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
