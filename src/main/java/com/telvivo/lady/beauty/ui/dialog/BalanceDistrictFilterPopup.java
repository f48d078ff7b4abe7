/*
 * Drop-down with a partial shadow that lists entries by username and lets the user pick one. The
 * list and listener come from the constructor, and onCreate builds the adapter and hands it the
 * list. A tap records that row as selected, redraws all rows so only it shows the selected state,
 * reports the entry and closes. The first row starts out selected before any tap.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CheckDataListVo;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class BalanceDistrictFilterPopup extends PartShadowPopupView {

    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private List<CheckDataListVo.ListBean> datas;

    public interface OnUsernameFilterListener{
        void onClick(CheckDataListVo.ListBean typeBean);
    }

    private OnUsernameFilterListener mlistener;
    /**
     * Index of the highlighted row; starting at 0 marks the first row as selected, and with an
     * empty list it simply matches no row.
     */
    private int mSelectPosi=0;

    public BalanceDistrictFilterPopup(Context context, List<CheckDataListVo.ListBean> typeBeans,
                                         OnUsernameFilterListener listener) {
        super(context);
        this.datas = typeBeans;
        this.mlistener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRecyclerView = Views.find(this, R.id.recycler_view);

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // Lets rows draw into the RecyclerView's padding while scrolling instead of being clipped
        // at its edge.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBaseAdapter.setData(datas);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.widget_textview_roletype, parent, false),
                        new BaseViewHolder.Callbacks2() {

                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                // Selection is matched by adapter position, so the highlight
                                // follows the row index, not the entry object.
                                int position = holder.getAdapterPosition();
                                CheckDataListVo.ListBean item = (CheckDataListVo.ListBean) data;
                                TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                                holder.setText(R.id.tv_title, item.username);
                                // Every row gets its selected state set here, true or false, which
                                // matters because recycled holders would otherwise keep an old
                                // highlight.
                                tv_title.setSelected(position == mSelectPosi);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                CheckDataListVo.ListBean item = (CheckDataListVo.ListBean) getData(position);
                                // Stored before the refresh so the rebinding sees the new index;
                                // tapping row 2 after row 0 clears row 0 and marks row 2.
                                mSelectPosi = position;
                                notifyDataSetChanged();

                                // Without a listener the highlight still moves, but the popup
                                // stays open.
                                if(mlistener != null){
                                    mlistener.onClick(item);
                                    dismiss();
                                }
                            }
                        });
                holder.setItemChildViewClickListener(
                        R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row, the last included, gets only a bottom gap equal to the 16dp dimension
                // in pixels.
                outRect.set(0,
                        0,
                        0,
                        getResources().getDimensionPixelSize(R.dimen.view_margin_16dp));
            }

        };
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_popup_roletype_filter;
    }

}
