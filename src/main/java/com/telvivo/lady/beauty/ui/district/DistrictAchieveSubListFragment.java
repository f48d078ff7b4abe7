/*
 * Shows one district's sales results for a month: four summary totals above a paged list of
 * per-user figures, filtered by user, role type, code, type and month. newInstance packs these
 * filters into the arguments, and onCreate reads them back. loadData and setNewDate request the
 * totals through the appointer and show the swipe-refresh indicator, while the widget's refresh
 * and load-more actions request list pages. respTotalDirect and respListData take the responses.
 * mPage links each request to its response: it is set before a page is requested and read when the
 * page arrives, to decide whether to replace or append rows.
 */
package com.telvivo.lady.beauty.ui.district;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.SsaleCountListVo;
import com.telvivo.lady.beauty.model.bean.SsaleCountTotalVo;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;

import java.util.ArrayList;

/**
 * describe: 区域 业绩 列表
 */

public class DistrictAchieveSubListFragment extends LadyBaseFragment {
    /**
     * The appointer is bound to this fragment when the field is set, and each request passes every
     * filter field again, so a changed month applies to the next call.
     */
    private DistrictAchieveSubListAppointer appointer = new DistrictAchieveSubListAppointer(this);
    private int userId;
    private float roleType;
    private String code;
    private int type;
    private String month;

    private TextView tv_arg1;
    private TextView tv_arg2;
    private TextView tv_arg3;
    private TextView tv_arg4;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * A page holding fewer rows than this ends paging.
     */
    private int mPageSize = 10;
    /**
     * Holds the page most recently requested. Only the two widget actions set it, and respListData
     * treats page 1 as a fresh list.
     */
    private int mPage;

    private LinearLayout ll_empty;
    private TextView tv_empty;

    /**
     * The bundle keys must match the ones read in onCreate, or the fields keep their defaults.
     */
    public static DistrictAchieveSubListFragment newInstance(int userId, float roleType, String code, int type, String month) {

        DistrictAchieveSubListFragment fragment = new DistrictAchieveSubListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putFloat("roleType", roleType);
        bundle.putString("code", code);
        bundle.putInt("type", type);
        bundle.putString("month", month);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // With no arguments the fields keep their Java defaults, so type stays 0 here rather than
        // the 1 used for a missing key.
        if (bundle != null) {
            userId = bundle.getInt("userId");
            roleType = bundle.getFloat("roleType", 0);
            code = bundle.getString("code");
            type = bundle.getInt("type", 1);
            month = bundle.getString("month");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_district_achieve_sublist, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_arg1 = Views.find(view, R.id.tv_arg1);
        tv_arg2 = Views.find(view, R.id.tv_arg2);
        tv_arg3 = Views.find(view, R.id.tv_arg3);
        tv_arg4 = Views.find(view, R.id.tv_arg4);

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Row children cannot take focus, so focus does not jump into list items.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more send the same request and differ only in the page number the
        // widget passes in.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int nextPage) {
                mPage = nextPage;
                appointer.s_sale_count_list(userId, roleType, code, type, month, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int nextPage) {
                mPage = nextPage;
                appointer.s_sale_count_list(userId, roleType, code, type, month, mPage, mPageSize);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        // setEmptyView uses ll_empty, so it can only be called after this lookup.
        ll_empty = Views.find(view, R.id.ll_empty);
        tv_empty = Views.find(view, R.id.tv_empty);
    }

    public void initAdapter() {

        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View convertView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_district_achieve_sublist, parent, false);
                BaseViewHolder holder = new BaseViewHolder(convertView, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object listItem) {
                        // The cast relies on the adapter holding only ListBean rows, as
                        // respListData supplies.
                        SsaleCountListVo.ListBean bean = (SsaleCountListVo.ListBean) listItem;
                        ImageDisplayUtil.displayAvatarFormUrl(bean.userHead, (ImageView) holder.getView(R.id.img_icon));
                        holder.setText(R.id.tv_name, bean.username);
                        holder.setText(R.id.tv_role, F.getRoleName(bean.roleType, bean.provinceType));

                        // Each amount goes through F.getPriceFormat and is prefixed with its label
                        // and a currency sign.
                        holder.setText(R.id.tv_param1, "考核金额：¥" + F.getPriceFormat(bean.targetM));
                        holder.setText(R.id.tv_param2, "进货金额：¥" + F.getPriceFormat(bean.saleM));
                        holder.setText(R.id.tv_param3, "销售金额：¥" + F.getPriceFormat(bean.total_money));
                        holder.setText(R.id.tv_param4, "利润：¥" + F.getPriceFormat(bean.get_money));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        final SsaleCountListVo.ListBean data = (SsaleCountListVo.ListBean) getData(position);
                    }
                });
                holder.setItemChildViewClickListener(R.id.ll_main, R.id.tv_confirm);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so holders are not shared between
                // positions.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPos = parent.getChildAdapterPosition(view);
                int margin = getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);

                // All offsets are zero, so rows sit with no added spacing.
                outRect.set(0, 0, 0, 0);
            }
        };

    }

    @Override
    public void loadData() {
        // The empty view stays hidden until the first page says there are no rows.
        setEmptyView(false);
        refreshData();
    }

    private void refreshData() {
        // Only the totals are requested directly; the list pages come through the refresh action.
        appointer.s_sale_count_total(userId, roleType, code, type, month);
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Each of the four summary figures is formatted the same way as the row amounts.
     */
    public void respTotalDirect(SsaleCountTotalVo bean) {
        tv_arg1.setText(F.getPriceFormat(bean.map.monthSaleIn));
        tv_arg2.setText(F.getPriceFormat(bean.map.monthSaleMoney));
        tv_arg3.setText(F.getPriceFormat(bean.map.monthSaleLi));
        tv_arg4.setText(F.getPriceFormat(bean.map.groupTotal));
    }

    public void setNewDate(String month) {
        // A null month is ignored and the current month and data are kept.
        if(month == null){
            return;
        }
        this.month = month;
        refreshData();
    }


    public void respListData(SsaleCountListVo listVo) {
        // Paging state is closed first, for every response, including a null one.
        mRefreshRecyclerView.endPage();
        // A null response becomes an empty page, so on page 1 the empty view shows and paging
        // stops.
        if (listVo == null) {
            listVo = new SsaleCountListVo();
            listVo.list = new ArrayList<>();
        }

        if (mPage == 1) {
            if(listVo.list == null || listVo.list.size() == 0){
                setEmptyView(true);
            }else {
                setEmptyView(false);
            }
            mBaseAdapter.setData(listVo.list);
        } else {
            mBaseAdapter.addItems(listVo.list);
        }

        // For example, 10 rows on page 2 calls showNextMore(2), while 7 rows, or a null list,
        // calls showNoMore.
        if (listVo.list == null || listVo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void setEmptyView(boolean visible){

        if(visible){
            ll_empty.setVisibility(View.VISIBLE);
        }else {
            ll_empty.setVisibility(View.GONE);
        }
    }
}
