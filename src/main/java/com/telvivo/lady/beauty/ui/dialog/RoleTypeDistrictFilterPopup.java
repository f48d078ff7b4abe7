/*
 * Drop-down role filter that lists three fixed role entries, built in the constructor, and reports
 * the one the user taps. The constructor fills datas before any view exists. onCreate then finds
 * the RecyclerView, builds the adapter through initAdapter and only then hands it datas, so
 * initAdapter must run before mBaseAdapter is touched. The row callbacks share mSelectPosi with
 * the popup: a tap stores the position and rebinds every row. When a listener is set, the tapped
 * entry is also passed to it and the popup closes.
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
import com.telvivo.base.lib.model.RoleTypeNameVo;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色筛选-大区管理员
 */
public class RoleTypeDistrictFilterPopup extends PartShadowPopupView {
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Position of the highlighted row. Starting at 0 makes the first entry show as selected on
     * first display, before any tap.
     */
    private int mSelectPosi = 0;
    /**
     * Entries in display order. A row's adapter position indexes this list, so reordering or
     * adding entries changes which entry each position reports.
     */
    private List<RoleTypeNameVo> datas = new ArrayList<>();
    private OnRoleTypeFilterListener mlistener;

    public RoleTypeDistrictFilterPopup(Context context, OnRoleTypeFilterListener listener) {
        super(context);
        RoleTypeNameVo data1 = new RoleTypeNameVo();
        // The role value travels to the listener inside the entry; this class only displays the
        // name.
        data1.role = (float) 1;
        data1.name = "联盟店";
        datas.add(data1);

        RoleTypeNameVo data2 = new RoleTypeNameVo();
        data2.role = (float) 2.2;
        data2.name = "合伙人";
        datas.add(data2);

        RoleTypeNameVo data3 = new RoleTypeNameVo();
        data3.role = (float) 4.2;
        data3.name = "董事";
        datas.add(data3);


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
        // Rows inflate widget_textview_roletype. The anonymous adapter reads mSelectPosi and
        // mlistener from the enclosing popup, so it must be created after the constructor has set
        // them.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(RoleTypeDistrictFilterPopup.this.getContext()).inflate(R.layout.widget_textview_roletype, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // The holder's adapter position is compared with mSelectPosi so that only
                        // the matching row gets the selected state on its title.
                        int position = holder.getAdapterPosition();
                        final RoleTypeNameVo vo = (RoleTypeNameVo) item;
                        TextView view = (TextView) holder.getView(R.id.tv_title);
                        holder.setText(R.id.tv_title, vo.name);
                        view.setSelected(position == mSelectPosi);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                        final RoleTypeNameVo data = (RoleTypeNameVo) getData(position);
                        // Stores the new selection before rebinding, so bind sees the tapped
                        // position when it runs.
                        mSelectPosi = position;
                        // Rebinding every row is what clears the selected state on the previously
                        // chosen row; updating only the tapped row would leave two rows marked.
                        notifyDataSetChanged();
                        // With no listener the highlight still moves, but the popup stays open,
                        // because dismiss only runs inside this branch.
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
                // Every row gets only a bottom gap equal to the view_margin_16dp dimension,
                // including the last row; the padding is not clipped, so that gap stays visible.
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
