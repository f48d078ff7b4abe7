/*
 * Keeps the rows in one list owned by the adapter and reports each change to RecyclerView through
 * the matching notify call. onCreateViewHolder hands row creation to the subclass's getViewHolder,
 * and onBindViewHolder passes the item at each position to that holder's bind. getItemDecoration
 * wraps the overridable getItemOffsets in one cached decoration for adding to the RecyclerView.
 */
package com.telvivo.base.lib.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list. Subclasses build rows in getViewHolder, whose callbacks bind
 * each item; getItemDecoration applies the spacing from getItemOffsets.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    public enum AddType {
        LASE
    }

    protected Context mContext;
    /**
     * Final and owned here, but getData() returns this live list, so a caller that changes it
     * directly must notify the adapter itself.
     */
    private final List<T> mData = new ArrayList<>();
    private RecyclerView.ItemDecoration mItemDecoration;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder<T> getViewHolder(ViewGroup parent, int viewType);

    /**
     * Spacing around one row; none by default.
     */
    protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        // Built once and cached, so every call returns the same instance and it can later be
        // passed to removeItemDecoration.
        if (mItemDecoration == null) {
            mItemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    BaseAdapter.this.getItemOffsets(outRect, view, parent, state);
                }
            };
        }
        return mItemDecoration;
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.bind(getData(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getData(int position) {
        return mData.get(position);
    }

    /**
     * Replaces all items; null empties the list.
     */
    public void setData(List<? extends T> data) {
        // The given items are copied into the owned list; the caller's list is not kept.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The start is the old size: with 3 items and 2 added, positions 3 and 4 are reported as
        // inserted.
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void addData(AddType type, T item) {
        // The type argument does not affect where the item goes; it is always appended as the last
        // row.
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Inserts items before position index, e.g. ahead of a trailing "add" tile.
     */
    public void addData(int index, List<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // index may equal the current size to append at the end; List.addAll throws
        // IndexOutOfBoundsException outside 0..size.
        mData.addAll(index, items);
        notifyItemRangeInserted(index, items.size());
    }

    public void removeData(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one move up one place, so they are reported changed and rebind
        // with their new positions; with 5 items, removing position 1 leaves 4 and rebinds
        // positions 1 to 3.
        notifyItemRangeChanged(position, mData.size() - position);
    }
}
