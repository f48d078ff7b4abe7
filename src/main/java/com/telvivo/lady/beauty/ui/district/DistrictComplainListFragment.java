/*
 * Shows a paged pull-to-refresh list of complaints filtered by status and an id, and lets the user
 * open a complaint or start handling a pending one. The refresh and load-more actions both store
 * the requested page in mPage and then ask the appointer for it. The appointer calls back into
 * respListData, which reads mPage to choose between replacing and appending rows and between the
 * empty state and the list. The fragment is subscribed to EventBus from onCreate to onDestroy, and
 * a "finish_complain" event starts a new refresh.
 */
package com.telvivo.lady.beauty.ui.district;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ComplainListVO;
import com.telvivo.lady.beauty.model.event.EventAppSubmit;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DistrictComplainListFragment extends LadyBaseFragment {

    private int status;//1待处理 2处理中 3已处理待评价 4已驳回 5已结束 7待分配
    /**
     * Read from the arguments. It is sent as the areaId filter in every list request and is also
     * compared with the logged-in user's id.
     */
    private int userId;
    private DistrictComplainListAppointer appointer = new DistrictComplainListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * The page last requested. It must be set before each request, because respListData reads it
     * when the response arrives.
     */
    private int mPage;
    /**
     * Also used to detect the last page: any response of a different size ends paging.
     */
    private int mPageSize = 10;
    /**
     * True only when the account's user id equals userId. It shows the deal button on pending rows
     * and is passed to the detail screen.
     */
    private boolean isCanDeal;

    /**
     * Values go into the arguments Bundle, so Android restores them when it recreates the
     * fragment, and onCreate reads them back from there.
     */
    public static DistrictComplainListFragment newInstance(int status, int userId) {
        DistrictComplainListFragment instance = new DistrictComplainListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("userId", userId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the subscription to the fragment's
        // lifetime, not to its view.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        status = bundle.getInt("status");
        userId = bundle.getInt("userId");
        isCanDeal = AccountUtil.getInstance().getUserId() == userId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated layout is passed to the base class as its container instead of being
        // returned directly.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The loading placeholder stays until the first callback calls inVisibleAll or
        // visibleNoData.
        visibleLoading();

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page number comes from RefreshRecyclerView; this action and the load-more
                // action differ only in which gesture fires them.
                mPage = page;
                appointer.complain_list(status, userId, mPage, mPageSize);
            }
        });

        // 加载更多
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.complain_list(status, userId, mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // Lets SwipeItemLayout rows handle swipe touches inside the list.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<ComplainListVO.ListBean>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(DistrictComplainListFragment.this.getContext())
                        .inflate(R.layout.item_district_complain_list, parent, false)
                        , new BaseViewHolder.Callbacks2<ComplainListVO.ListBean>() {

                    @Override
                    public void bind(BaseViewHolder holder, ComplainListVO.ListBean t) {
                        holder.setText(R.id.tv_code, "投诉编号：" + t.longCode);
                        // Reset on every bind because holders are recycled; only status 1 turns it
                        // back on, and only when isCanDeal. Values other than the six listed leave
                        // tv_status's text and selected state unchanged.
                        holder.getView(R.id.tv_deal).setVisibility(View.GONE);
                        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
                        if (t.status == 1) {
                            tv_status.setText("待处理");
                            // Selected is true for statuses 1, 2, 3 and 7 and false for 4 and 5.
                            tv_status.setSelected(true);
                            holder.getView(R.id.tv_deal).setVisibility(isCanDeal ? View.VISIBLE : View.GONE);
                        } else if (t.status == 2) {
                            tv_status.setText("处理中");
                            tv_status.setSelected(true);
                        } else if (t.status == 3) {
                            tv_status.setText("已处理待评价");
                            tv_status.setSelected(true);
                        } else if (t.status == 4) {
                            tv_status.setText("已驳回");
                            tv_status.setSelected(false);
                        } else if (t.status == 5) {
                            tv_status.setText("已结束");
                            tv_status.setSelected(false);
                        } else if (t.status == 7) {
                            tv_status.setText("待分配");
                            tv_status.setSelected(true);
                        }

                        holder.setText(R.id.tv_name, t.username);
                        holder.setText(R.id.tv_commend, t.commend);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View v, int position) {
                        ComplainListVO.ListBean listBean = getData(position);
                        // tv_deal opens the handling screen. Any other registered child, here
                        // ll_all, opens the detail screen and passes along isCanDeal.
                        if (v.getId() == R.id.tv_deal) {
                            AppPageDispatch.beginDistrictComplainHandleActivity(getBaseActivity(), listBean.id);
                        } else {
                            AppPageDispatch.beginFeedbackDetailActivity(DistrictComplainListFragment.this.getContext(), listBean.id, isCanDeal);
                        }
                    }
                });
                // Only these two child views deliver clicks to onItemClick.
                viewHolder.setItemChildViewClickListener(R.id.ll_all, R.id.tv_deal);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Row 0 gets top spacing as well. Later rows get only bottom spacing, so with 8dp
                // every gap, including the one above the first row, is 8dp.
                int position = parent.getChildAdapterPosition(view);
                int size = getData().size();
                int dividerSize = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                if (position == 0) {
                    //第一个
                    outRect.set(dividerSize, dividerSize, dividerSize, dividerSize);
                } else {
                    //其余
                    outRect.set(dividerSize, 0, dividerSize, dividerSize);
                }
            }
        };

    }

    @Override
    public void loadData() {
        // Starts a swipe refresh instead of calling the appointer directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Example: on page 1 with 10 rows it calls setData and then showNextMore(1); on page 2 with 4
     * rows it calls addItems and then showNoMore. A null result on page 2 keeps the rows already
     * shown.
     */
    public void respListData(ComplainListVO complainListVO) {
        // Runs first on every path, null included, so the refresh or load-more indicator always
        // stops.
        mRefreshRecyclerView.endPage();
        if (complainListVO == null || complainListVO.list == null) {
            if (mPage == 1) {
                visibleNoData();
            }
            return;
        }
        if (mPage == 1) {
            if (complainListVO.list.size() == 0) {
                visibleNoData();
            } else {
                inVisibleAll();
            }
        }

        if (mPage == 1) {
            mBaseAdapter.setData(complainListVO.list);
        } else {
            mBaseAdapter.addItems(complainListVO.list);
        }

        // The check is an exact comparison. If exactly 10 rows remain, one more request is made;
        // it returns 0 rows and then showNoMore is called.
        if (complainListVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void respDelAddress(int posi) {
        mBaseAdapter.removeData(posi);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit event) {
        // The list reloads from page 1 after another screen posts "finish_complain".
        if (event.getType().equals("finish_complain")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
