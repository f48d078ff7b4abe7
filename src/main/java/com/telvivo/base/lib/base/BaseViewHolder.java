package com.telvivo.base.lib.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Row holder of BaseAdapter. The callbacks bind the row data and receive clicks on the row itself
 * and on the child views registered with setItemChildViewClickListener.
 */
public class BaseViewHolder<T> extends ItemViewHolder {

    public interface Callbacks<T> {
        void bind(BaseViewHolder<T> holder, T data);

        void onItemClick(View view, int position);
    }

    public interface Callbacks2<T> {
        void bind(BaseViewHolder<T> holder, T data);

        void onItemClick(BaseViewHolder<T> holder, View view, int position);
    }

    private Callbacks<T> mCallbacks;
    private Callbacks2<T> mCallbacks2;

    public BaseViewHolder(View itemView, Callbacks<T> callbacks) {
        super(itemView);
        mCallbacks = callbacks;
        itemView.setOnClickListener(mClick);
    }

    public BaseViewHolder(View itemView, Callbacks2<T> callbacks) {
        super(itemView);
        mCallbacks2 = callbacks;
        itemView.setOnClickListener(mClick);
    }

    void bind(T data) {
        if (mCallbacks != null) {
            mCallbacks.bind(this, data);
        } else if (mCallbacks2 != null) {
            mCallbacks2.bind(this, data);
        }
    }

    /**
     * Clicks on these child views (found in the row) go to the callbacks' onItemClick.
     */
    public void setItemChildViewClickListener(int... ids) {
        for (int id : ids) {
            View view = getView(id);
            if (view != null) {
                view.setOnClickListener(mClick);
            }
        }
    }

    private final View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mCallbacks != null) {
                mCallbacks.onItemClick(v, position);
            } else if (mCallbacks2 != null) {
                mCallbacks2.onItemClick(BaseViewHolder.this, v, position);
            }
        }
    };


    public BaseViewHolder<T> setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder<T> setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Loads an image URL into the ImageView with Glide.
     */
    public BaseViewHolder<T> setNetImage(int id, String url) {
        ImageView view = getView(id);
        Glide.with(view).load(url).into(view);
        return this;
    }
}

/**
 * getView stands in this plain superclass so that it keeps its type parameter where callers use
 * BaseViewHolder as a raw type (TextView tv = holder.getView(id)).
 */
class ItemViewHolder extends RecyclerView.ViewHolder {

    ItemViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return itemView.getId() == id ? (V) itemView : (V) itemView.findViewById(id);
    }
}
