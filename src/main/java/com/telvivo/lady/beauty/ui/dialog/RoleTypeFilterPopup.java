/*
 * Drop-down role filter whose entries come from RoleTypeData.getFilterAllList, with one row per
 * entry and the tapped entry reported to the caller. The list is taken at construction, while the
 * RecyclerView and adapter are created in onCreate, where initAdapter runs before the data is set.
 * mSelectPosi is shared between the row binding and the click handler. A tap moves the highlight,
 * rebinds all rows and, when a listener is set, passes the entry on and dismisses the popup.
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
import com.telvivo.base.lib.model.RoleTypeData;
import com.telvivo.base.lib.model.RoleTypeNameVo;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

/**
 * 角色筛选
 */
public class RoleTypeFilterPopup extends PartShadowPopupView {
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Index of the highlighted row. It starts at 0, so the first entry of the fetched list shows
     * as selected before any tap.
     */
    private int mSelectPosi = 0;
    /**
     * Fetched once per popup instance at field initialization. Row positions index into this list,
     * so its order decides which entry each row reports.
     */
    private List<RoleTypeNameVo> datas = RoleTypeData.getFilterAllList();
    private OnRoleTypeFilterListener mlistener;

    public RoleTypeFilterPopup(Context context, OnRoleTypeFilterListener listener) {
        super(context);
        mlistener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRecyclerView = Views.find(this, R.id.recycler_view);

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBaseAdapter.setData(datas);
    }

    /**
     * 显示分类
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Each row inflates widget_textview_roletype, and the callbacks read mSelectPosi
                // and mlistener from the popup.
                final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(RoleTypeFilterPopup.this.getContext()).inflate(R.layout.widget_textview_roletype, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // The selected state follows the holder's adapter position rather than the
                        // item, so equal entries at different positions are still told apart.
                        int position = holder.getAdapterPosition();
                        final RoleTypeNameVo vo = (RoleTypeNameVo) item;
                        TextView view = (TextView) holder.getView(R.id.tv_title);
                        holder.setText(R.id.tv_title, vo.name);
                        view.setSelected(position == mSelectPosi);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                        final RoleTypeNameVo data = (RoleTypeNameVo) getData(position);
                        // Set before notifyDataSetChanged so the rebind sees the new position.
                        mSelectPosi = position;
                        // A full rebind clears the selected state on the old row as well as
                        // setting it on the new one.
                        notifyDataSetChanged();
                        // Without a listener the highlight moves, but dismiss is never reached and
                        // the popup stays open.
                        if(mlistener != null){
                            mlistener.onClick(data);
                            dismiss();
                        }
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom-only gap of view_margin_16dp under every row, the last one
                // included.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_16dp));
            }
        };
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_popup_roletype_filter;
    }

    public interface OnRoleTypeFilterListener{
        void onClick(RoleTypeNameVo vo);
    }
}
