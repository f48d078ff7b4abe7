// Stand-in for ByRecyclerView's me.jingbin.library.adapter.BaseRecyclerAdapter: single-layout list adapter.
package me.jingbin.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseByViewHolder<T>> {
    private final int layoutId;
    private List<T> data = new ArrayList<>();
    private ByRecyclerView recyclerView;

    public BaseRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void bindView(BaseByViewHolder<T> holder, T bean, int position);

    public List<T> getData() {
        return data;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setNewData(List<T> list) {
        data = list == null ? new ArrayList<>() : list;
        if (recyclerView != null) recyclerView.resetLoadMore();
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) return;
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        if (rv instanceof ByRecyclerView) recyclerView = (ByRecyclerView) rv;
    }

    @NonNull
    @Override
    public BaseByViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final BaseByViewHolder<T> holder = new BaseByViewHolder<>(v);
        if (parent instanceof ByRecyclerView) {
            final ByRecyclerView rv = (ByRecyclerView) parent;
            holder.recyclerView = rv;
            v.setOnClickListener(view -> rv.dispatchItemClick(view, holder.getBindingAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseByViewHolder<T> holder, int position) {
        bindView(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
