/*
 * Shows a paged list of sale records. Refresh and load-more both call trial_list with the page the
 * widget supplies and a page size of 10. respListData replaces the adapter data for page 1 and
 * appends for later pages. It then decides whether more pages exist from the size of the returned
 * page. Each row shows the order code, creation time, amount and status.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.TrialListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.ArrayList;
import java.util.Date;

public class SalerRecordFragment extends LadyBaseFragment {


    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * respListData reads this field when the response arrives to decide between replacing and
     * appending, so it must be set before each request.
     */
    private int mPage;
    private SalerRecordAppointer appointer = new SalerRecordAppointer(this);
    /**
     * A returned page of exactly this size is taken to mean that more pages may follow.
     */
    private int mPageSize = 10;
    private long mTime;

    public static SalerRecordFragment newInstance() {
        return new SalerRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }


    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Rows never take focus themselves.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.trial_list(mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.trial_list(mPage,mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_saler_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        //vm-- 填充数据
                        TrialListVO.ListBean data = (TrialListVO.ListBean) item;
                        holder.setText(R.id.tv_code,"订单编号："+data.order_code);
                        // create_time is passed to Date as milliseconds since the epoch.
                        holder.setText(R.id.tv_time,DateUtil.getDateYear3(new Date(data.create_time)));
                        // The amount gets two decimals and a plus sign, so 12.5 becomes "+12.50".
                        holder.setText(R.id.tv_money,String.format("+%.2f",data.info_money));
                        // Status 21 shows "已完成" with the view unselected. Any other status shows
                        // "结算中" with the view selected.
                        holder.setText(R.id.tv_state,data.status==21?"已完成":"结算中");
                        holder.getView(R.id.tv_state).setSelected(data.status!=21);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                    }

                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(v);
                // Each row gets a 1dp bottom gap, which acts as a divider line.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // The position is used as the view type, so holders are reused only for the same
                // position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * A null response only ends the page. A null list is replaced by an empty one and the method
     * returns, so the adapter keeps its current rows.
     */
    public void respListData(TrialListVO vo) {
        //vm-- 填充数据
        mRefreshRecyclerView.endPage();
        if (vo == null) {
            return;
        }
        if (vo.list == null) {
            vo.list=new ArrayList<>();
            return;
        }
        // Page 1 replaces the rows, and later pages append to them.
        if (mPage == 1) {
            mBaseAdapter.setData(vo.list);
        } else {
            mBaseAdapter.addItems(vo.list);
        }
        // With a page size of 10, a page of 7 rows calls showNoMore, while 10 rows calls
        // showNextMore(mPage). When the last page happens to hold exactly 10 rows, one more
        // request is made, and its shorter result then stops paging.
        if (vo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


}
