// Stand-in for ByRecyclerView's me.jingbin.library.adapter.BaseByViewHolder: row holder with view helpers.
package me.jingbin.library.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.jingbin.library.ByRecyclerView;

public class BaseByViewHolder<T> extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    ByRecyclerView recyclerView;

    public BaseByViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        return v;
    }

    public BaseByViewHolder<T> setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseByViewHolder<T> setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    /** Hidden views keep their space (INVISIBLE). */
    public BaseByViewHolder<T> setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Hidden views take no space (GONE). */
    public BaseByViewHolder<T> setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Child clicks go to ByRecyclerView.OnItemChildClickListener with the data position. */
    public BaseByViewHolder<T> addOnClickListener(int viewId) {
        View v = getView(viewId);
        if (v != null) v.setOnClickListener(view -> {
            if (recyclerView != null) recyclerView.dispatchItemChildClick(view, getBindingAdapterPosition());
        });
        return this;
    }
}
