/*
 * Shows the paged list of common questions and opens the detail screen for a tapped item.
 * Pull-to-refresh and load-more both store the page number given by RefreshRecyclerView in mPage
 * and ask the appointer for that page. The appointer answers through respListData, which replaces
 * the list on page 1, appends on later pages, and chooses between the empty view, no more, and a
 * next page. The add button opens the feedback list.
 */
package com.telvivo.lady.beauty.ui.complain;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class ComplainAboutFragment extends LadyBaseFragment {
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private LinearLayout ll_empty;
    private ComplainAboutAppointer appointer = new ComplainAboutAppointer(this);
    /**
     * Page of the request last issued; respListData reads it to tell the first page from later
     * ones, so it must be set before the request is made.
     */
    private int mPage;
    /**
     * Requested page size, also used as the threshold for deciding whether another page exists.
     */
    private int mPageSize = 10;


    public static Fragment newInstance() {
        return new ComplainAboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain_about, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The loading state is shown first; the appointer callbacks clear it with inVisibleAll.
        visibleLoading();
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Refresh and load more share this handler; only the page number passed in by
                // RefreshRecyclerView differs.
                mPage = page;
                appointer.complain_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(final int page) {
                mPage = page;
                appointer.complain_list(mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter, which applies the getItemOffsets rule defined
        // below.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Views.find(view, R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //答疑反馈
                AppPageDispatch.beginFeedbackListActivity(getContext());
            }
        });
        ll_empty = (LinearLayout) Views.find(view, R.id.ll_empty);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(ComplainAboutFragment.this.getContext()).inflate(R.layout.item_text_only, parent, false);
                BaseViewHolder holder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // The adapter must hold only CourseListVO.ListBean items, because both
                        // bind and onItemClick cast to it.
                        final CourseListVO.ListBean data = (CourseListVO.ListBean) item;
                        holder.setText(R.id.text, data.title);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        final CourseListVO.ListBean data = (CourseListVO.ListBean) getData(position);
                        //常规问题答疑详情
                        AppPageDispatch.beginComplainDetailActivity(ComplainAboutFragment.this.getContext(), data.id);
                    }
                });
                holder.setItemChildViewClickListener(R.id.ll_all);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                int itemCount = getData().size();
                int space = getResources().getDimensionPixelSize(R.dimen.height_1dp);
                // The first row gets spacing on all four sides and every later row gets none on
                // top, so with spacing s the list starts s below the top and rows are s apart,
                // each gap coming from the bottom of the row above.
                if (pos == 0) {
                    outRect.set(space, space, space, space);
                } else {
                    outRect.set(space, 0, space, space);
                }
            }
        };
    }

    @Override
    public void loadData() {
        // Only starts the refresh indicator; this method makes no request itself.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(CourseListVO data) {
        // Called first so the refresh or load-more state ends even when data is null.
        mRefreshRecyclerView.endPage();
        if (data == null || data.list == null) {
            // A failed later page leaves the items already shown; only a failed first page shows
            // the empty view.
            if (mPage == 1) {
                ll_empty.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (mPage == 1) {
            if (data.list.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
        }
        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }
        // A short page marks the end: with mPageSize 10, a page of 10 items calls
        // showNextMore(mPage), while 7 or 0 items call showNoMore.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

}
