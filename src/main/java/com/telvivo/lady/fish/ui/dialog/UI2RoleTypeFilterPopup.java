/*
 * Shows a partial-shadow popup listing four fixed role-type filter options and reports the one
 * tapped. The constructor seeds the option list and keeps the listener, and onCreate builds the
 * RecyclerView around the adapter made in initAdapter. A row click stores its index in mSelectPosi
 * and redraws every row so only that row is highlighted. It then passes the row's RoleTypeNameVo
 * to the listener and closes the popup.
 */
package com.telvivo.lady.fish.ui.dialog;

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

public class UI2RoleTypeFilterPopup extends PartShadowPopupView {
	private OnRoleTypeFilterListener mlistener;
	private RecyclerView mRecyclerView;
	private BaseAdapter mBaseAdapter;
	/**
	 * Index into datas of the highlighted row; it starts at 0, so the first option is highlighted
	 * before any tap.
	 */
	private int mSelectPosi = 0;
	private List<RoleTypeNameVo> datas = new ArrayList<>();

	public UI2RoleTypeFilterPopup(Context context, OnRoleTypeFilterListener listener) {
		super(context);
		// Options are added in display order, so their adapter positions 0 to 3 are the values
		// mSelectPosi is compared against.
		datas.add(new RoleTypeNameVo(-100, "全部"));
		datas.add(new RoleTypeNameVo(11, "门店"));
		datas.add(new RoleTypeNameVo(22, "老师"));
		datas.add(new RoleTypeNameVo(44, "区域负责人"));
		this.mlistener = listener;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		mRecyclerView = Views.find(this, R.id.recycler_view);
		// This must run before the next lines: mBaseAdapter stays null until initAdapter assigns
		// it, and both setAdapter and addItemDecoration use it.
		initAdapter();
		mRecyclerView.setAdapter(mBaseAdapter);
		mRecyclerView.setClipToPadding(false);
		mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mBaseAdapter.setData(datas);
	}

	public void initAdapter() {
		mBaseAdapter = new BaseAdapter(getContext()) {
			@Override
			public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
				BaseViewHolder viewHolder = new BaseViewHolder(
						LayoutInflater.from(UI2RoleTypeFilterPopup.this.getContext())
								.inflate(R.layout.widget_textview_roletype, parent, false),
						new BaseViewHolder.Callbacks2() {
							@Override
							public void bind(BaseViewHolder holder, Object o) {
								int position = holder.getAdapterPosition();
								RoleTypeNameVo roleTypeNameVo = (RoleTypeNameVo) o;

								TextView tv = holder.getView(R.id.tv_title);
								holder.setText(R.id.tv_title, roleTypeNameVo.name);
								// Selected state depends only on position, so a row is highlighted
								// exactly when its adapter position equals mSelectPosi.
								tv.setSelected(position == mSelectPosi);

							}

							@Override
							public void onItemClick(BaseViewHolder holder, View view, int position) {
								RoleTypeNameVo o = (RoleTypeNameVo) getData(position);
								mSelectPosi = position;
								// A full refresh clears the old highlight and draws the new one;
								// the callback and the dismissal happen only when a listener was
								// passed in.
								notifyDataSetChanged();
								if (null != mlistener) {
									mlistener.onClick(o);
									dismiss();
								}
							}
						});

				viewHolder.setItemChildViewClickListener(R.id.tv_title);

				return viewHolder;
			}


			@Override
			protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Each item gets only a bottom offset, equal to the view_margin_16dp dimension in
				// pixels; the other sides stay at zero.
				outRect.set(0, 0, 0, UI2RoleTypeFilterPopup.this.getResources()
						.getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_16dp));
			}
		};
	}



	@Override
	protected int getImplLayoutId() {
		return R.layout.dialog_popup_roletype_filter;
	}

	public interface OnRoleTypeFilterListener {
		void onClick(RoleTypeNameVo o);
	}

}
