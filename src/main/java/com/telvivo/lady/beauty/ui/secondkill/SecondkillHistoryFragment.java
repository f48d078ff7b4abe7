/*
 * Fragment that shows activity history records in a paged, pull-to-refresh list. Refresh and
 * load-more both store the requested page in mPage and ask SecondkillHistoryAppointer for that
 * page. The appointer answers through respListData, which replaces the rows on page 1 and appends
 * them otherwise. It then decides whether another page exists by comparing the row count with
 * mPageSize.
 */
package com.telvivo.lady.beauty.ui.secondkill;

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
import com.telvivo.lady.beauty.model.bean.RespAchistoryNumVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.ArrayList;
import java.util.Date;

public class SecondkillHistoryFragment extends LadyBaseFragment {

    /**
     * Built at field initialisation with this fragment, so every request made here reports back to
     * this instance.
     */
    private SecondkillHistoryAppointer appointer = new SecondkillHistoryAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * respListData reads mPage to choose between replace and append, so both actions set it before
     * each request.
     */
    private int mPage;
    /**
     * A page holding exactly 100 rows is taken to mean more pages may follow.
     */
    private int mPageSize = 100;


    public static SecondkillHistoryFragment newInstance() {
        return new SecondkillHistoryFragment();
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
    protected void initView(View rootView) {
        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // The refresh and load-more actions are identical. The page number comes from
        // RefreshRecyclerView and both store it before requesting.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.ac_history_num(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.ac_history_num(mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mRefreshRecyclerView.showSwipeRefresh();
    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<RespAchistoryNumVO.ListBean>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(SecondkillHistoryFragment.this.getContext()).inflate(R.layout.item_ac_history_num_list, parent, false), new BaseViewHolder.Callbacks2<RespAchistoryNumVO.ListBean>() {
                    @Override
                    public void bind(BaseViewHolder holder, RespAchistoryNumVO.ListBean o) {
                        holder.setText(R.id.tv_content, o.getInfo());
                        // createTime is passed to the Date constructor, which reads it as
                        // milliseconds since the epoch.
                        holder.setText(R.id.tv_time, DateUtil.getDateYear5(new Date(o.createTime)));
                        // infoType 1 or 3 shows a plus sign with tv_price unselected; any other
                        // type shows a minus. For example, infoType 2 with num 5 shows "-5" with
                        // tv_price selected.
                        if (o.infoType == 1 || o.infoType == 3) {
                            holder.setText(R.id.tv_price, "+" + o.num);
                            holder.getView(R.id.tv_price).setSelected(false);
                        } else {
                            holder.setText(R.id.tv_price, "-" + o.num);
                            holder.getView(R.id.tv_price).setSelected(true);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {

                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets a bottom gap of height_1dp and no other offset.
                outRect.set(0, 0, 0, SecondkillHistoryFragment.this.getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type. getViewHolder ignores viewType, so every
                // row still uses the same layout.
                return position;
            }

        };
    }


    public void respListData(RespAchistoryNumVO res) {
        // The page is ended first. A null response or null list is replaced with an empty list, so
        // the replace-or-append and no-more logic below always runs.
        mRefreshRecyclerView.endPage();
        if (res == null) {
            res = new RespAchistoryNumVO();
        }
        if (res.list == null) {
            res.list = new ArrayList<>();
        }
        // Page 1 replaces the adapter data and later pages append. For example, page 2 with 40
        // rows appends them, and since 40 differs from 100, showNoMore is called.
        if (mPage == 1) {
            mBaseAdapter.setData(res.list);
        } else {
            mBaseAdapter.addItems(res.list);
        }

        // Only an exact match with mPageSize shows the next-page option. Page 1 with 100 rows
        // calls showNextMore(1), while any other count, including 0, shows no more.
        if (res.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


}
