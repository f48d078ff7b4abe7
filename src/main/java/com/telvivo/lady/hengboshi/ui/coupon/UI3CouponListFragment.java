/*
 * Displays one tab's coupons and lets the user pick a single usable coupon to send back. The rows
 * come from the lists passed in newInstance, not from the network. The refresh and load-more
 * actions are empty and loadData does nothing, while respRecordList and respFail handle replies
 * routed by UI3CouponListAppointer. Row clicks set mCheckPosi, and the submit button reads it,
 * dispatches the chosen coupon through DispatchEventBusUtils and closes the activity.
 */
package com.telvivo.lady.hengboshi.ui.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.model.bean.CouponListBean;

import java.io.Serializable;
import java.util.List;

public class UI3CouponListFragment extends LadyBaseFragment {
    UI3CouponListAppointer appointer = new UI3CouponListAppointer(this);
    /**
     * 每页加载的条数
     */
    private int mPageSize = 10;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Selection state: -1 means nothing is chosen, -2 means a row on the unusable tab was tapped,
     * and 0 or more is the adapter position of the chosen coupon.
     */
    private int mCheckPosi = -1;
    /**
     * Holds the tab status from the arguments, 1 for usable and 2 for unusable. It decides the
     * list source, the checkbox visibility and how clicks are handled.
     */
    private int userType;
    private List<CouponListBean.ListBean> bukeyong;
    private List<CouponListBean.ListBean> keyong;

    int status;

    public static UI3CouponListFragment newInstance(int status, List<CouponListBean.ListBean> keyong, List<CouponListBean.ListBean> bukeyong) {
        UI3CouponListFragment fragment = new UI3CouponListFragment();
        Bundle bundle = new Bundle();
        // The status is stored under the key userType, which onCreate reads back into the userType
        // field.
        bundle.putInt("userType", status);
        // The casts to Serializable throw ClassCastException if a non-null list does not implement
        // Serializable; null lists pass through.
        bundle.putSerializable("keyong", (Serializable) keyong);
        bundle.putSerializable("bukeyong", (Serializable) bukeyong);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_coupon_list, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userType = getArguments().getInt("userType");
        keyong = (List<CouponListBean.ListBean>) getArguments().getSerializable("keyong");
        bukeyong = (List<CouponListBean.ListBean>) getArguments().getSerializable("bukeyong");
    }

    @Override
    protected void initView(View view) {
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无优惠券哦~");
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int padding_no = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_8dp);
        mRecyclerView.setPadding(padding_no, padding_no, padding_no, padding_no);
        // Both actions are empty, so pull-to-refresh and load-more send no request and do not
        // change mPage.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Views.find(view, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With -1 the user is asked to choose one; with -2, set from the unusable tab, the
                // screen simply closes. Otherwise the coupon at the chosen position is posted
                // under the key coupon before closing; for example, tapping the third usable row
                // gives mCheckPosi 2 and sends getData(2).
                if (mCheckPosi == -1) {
                    showToast("请至少选择一项!");
                } else if (mCheckPosi == -2) {
                    getActivity().finish();
                } else {
                    DispatchEventBusUtils.sendOrderCouponCallBack("coupon", (CouponListBean.ListBean) mBaseAdapter.getData(mCheckPosi));
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void loadData() {
    }


    private int mPage;
    private long mTime;

    /**
     * 适配器
     */
    public void initAdapter() {

        mBaseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(
                        LayoutInflater.from(UI3CouponListFragment.this.getContext()).inflate(R.layout.ui3_item_coupon_list_operate, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            // 创建布局显示数据
                            @Override
                            public void bind(BaseViewHolder holder, Object o) {

                                CouponListBean.ListBean itemData = (CouponListBean.ListBean) o;
                                int layoutPosition = holder.getLayoutPosition();
                                // 设置数据显示
                                holder.setText(R.id.tv_price, itemData.payMoney + "");
                                holder.setText(R.id.tv_coupon, "满" + itemData.limitMoney + "元可用");
                                holder.setText(R.id.tv_data, DateUtil.hSec2Date(itemData.createTime)+"到期");
                                holder.setText(R.id.tv_more, "有效期至"+DateUtil.hSec2Date(itemData.endTime));
                                holder.setText(R.id.tv_limit, "订单实付满"+itemData.limitMoney+"元立减" + itemData.payMoney + "元");
                                CheckBox tvOperate = (CheckBox) holder.getView(R.id.tv_used);
                                // The checkbox is disabled, so only row clicks change the
                                // selection. Its checked state is recomputed from mCheckPosi on
                                // every bind, which keeps recycled rows from showing a stale tick.
                                tvOperate.setEnabled(false);
                                tvOperate.setChecked(layoutPosition == mCheckPosi);
                                tvOperate.setVisibility(userType == 1 ? View.VISIBLE : View.GONE);
                                // The checked row gets the highlighted coupon background and every
                                // other row gets the plain one.
                                if (tvOperate.isChecked()) {
                                    holder.getView(R.id.cl_coupon_bg).setBackgroundResource(R.drawable.icon_view_coupon_checked_2);
                                } else {
                                    holder.getView(R.id.cl_coupon_bg).setBackgroundResource(R.drawable.icon_view_coupons_2);
                                }
                            }

                            // item的点击事件
                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                // On the unusable tab a click only records -2, so submit then
                                // closes without sending anything.
                                if (userType == 2) {
                                    mCheckPosi = -2;//不可用优惠券固定点击无反应
                                    return;
                                }
                                // Tapping the chosen row again clears the choice to -1, and
                                // tapping another row moves it. notifyDataSetChanged rebinds every
                                // row, which also clears the old tick.
                                if (mCheckPosi == position) {
                                    mCheckPosi = -1;
                                } else {
                                    mCheckPosi = position;
                                }
                                // mBaseAdapter里面数据刷新
                                notifyDataSetChanged();
                            }
                        });
            }
        };
        // Paging state is ended first, then the adapter is filled from the list that matches the
        // tab. A null list shows the empty state, an empty non-null list is set without it, and a
        // status other than 1 or 2 leaves the adapter unfilled.
        mRefreshRecyclerView.endPage();
        if (userType == 1){
            if (keyong != null){
                mBaseAdapter.setData(keyong);
            }else {
                visibleNoData();
            }
        }else if (userType == 2){
            if (bukeyong != null){
                mBaseAdapter.setData(bukeyong);
            }else {
                visibleNoData();
            }
        }
    }

    /**
     * 请求返回解析
     */
    public void respRecordList(CouponListBean resp) {
        mRefreshRecyclerView.endPage();
        // A null reply or null list shows the empty state only on page 1; on later pages the rows
        // already shown remain.
        if (resp == null || resp.list == null) {
            if (mPage == 1)
                visibleNoData();
            return;
        }
        if (mPage == 1) {
            if (resp.list.size() == 0) {
                visibleNoData();
            } else {
                inVisibleAll();
            }
        }
        // Page 1 replaces the adapter data and later pages append to it.
        if (mPage == 1) {
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }
        //判断分页是否到底
        if (resp.list.size() != mPageSize) {
            // A page shorter than mPageSize marks the end: with size 10, a reply of 7 items shows
            // no more, while exactly 10 calls showNextMore with the current page, even if no items
            // remain.
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * On failure the paging state ends and the empty state is shown, whichever page was loading.
     */
    public void respFail() {
        mRefreshRecyclerView.endPage();
        visibleNoData();
    }
}
