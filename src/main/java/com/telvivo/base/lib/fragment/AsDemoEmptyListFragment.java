/*
 * Demo paged list built on a RefreshRecyclerView with a placeholder adapter. initView wires the
 * pull-to-refresh and load-more actions to DataTest; each action records the page it receives. It
 * then creates the adapter and attaches it with its item decoration and a vertical
 * LinearLayoutManager. loadData only asks the refresh view to show its swipe indicator. Row
 * binding and click callbacks are empty, so rows show the item layout as inflated.
 */
package com.telvivo.base.lib.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DataTest;
import com.telvivo.base.lib.widget.RefreshRecyclerView;

public class AsDemoEmptyListFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Last page number handed to either action; both refresh and load-more overwrite it.
     */
    private int mPage;
    private int mPageSize = 10;
    /**
     * Refresh start time in whole seconds, integer-divided from milliseconds, so 1700000000999 ms
     * becomes 1700000000.
     */
    private long mTime;


    public static AsDemoEmptyListFragment newInstance() {
        return new AsDemoEmptyListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Keeps focus from reaching row children; clipToPadding false lets rows draw into the
        // padding area while scrolling.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                mTime = System.currentTimeMillis() / 1000;
                // Refresh passes the fragment itself to DataTest, whereas load-more passes only
                // the refresh view and the page.
                DataTest.refreshData(AsDemoEmptyListFragment.this, mRefreshRecyclerView, page);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                DataTest.loadMoreData(mRefreshRecyclerView, page);
            }
        });

        // The adapter must exist before setAdapter and addItemDecoration below, because both read
        // mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.libbase_item_as_demo_empty_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object model) {

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);

                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position becomes its own view type, so RecyclerView creates a holder per
                // position rather than sharing one type across rows.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a gap of the height_1dp dimension under every row and none on the other
                // sides; initView attaches this as the item decoration.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }
}
