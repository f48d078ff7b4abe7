/*
 * Shows the user's complaints as a paged, pull-to-refresh list with swipeable rows, each opening a
 * detail screen, plus a button that opens the publish screen. Both the refresh and load-more
 * actions store the requested page in mPage and ask FeedbackListAppointer for it. respListData
 * later reads that same mPage to choose between replacing and appending rows, to show or hide the
 * empty view, and to decide whether more pages remain. An EventBus "reload" event restarts the
 * list through the swipe refresh.
 */
package com.telvivo.lady.beauty.ui.complain;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ComplainListVO;
import com.telvivo.lady.beauty.model.event.EventFeedbackListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackListFragment extends LadyBaseFragment{

    private FeedbackListAppointer appointer = new FeedbackListAppointer(this);

    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;

    private BaseAdapter mBaseAdapter;

    /**
     * Page last requested by either refresh action; respListData treats 1 as the first page, and a
     * response never changes this value.
     */
    private int mPage;
    /**
     * Expected rows per page; a response shorter than this is taken as the last page.
     */
    private int mPageSize = 10;
    /**
     * 是否是选择模式
     */
    private boolean isChoiceModel;

    private LinearLayout ll_empty;

    public static FeedbackListFragment newInstance() {
        return new FeedbackListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the subscription spans the whole fragment
        // lifetime rather than just the view's.
        EventBus.getDefault().register(this);
        isChoiceModel = getActivity().getIntent().getBooleanExtra("key_flag",false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.fragment_feedback_list, container, false);
        // The inflated layout is handed to the base class as its ViewGroup argument, and whatever
        // the base returns becomes this fragment's view.
        return super.onCreateView(inflater, (ViewGroup) inflateView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        visibleLoading();

        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // The page number comes from the refresh widget; storing it first lets
                // respListData know which page the answer belongs to.
                appointer.complain_list(mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.complain_list(mPage,mPageSize);
            }
        });

        // Must run before the next two lines, which read mBaseAdapter and its item decoration.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Views.find(rootView,R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginPublishFeedbackActivity(getBaseActivity());
            }
        });

        ll_empty = (LinearLayout) Views.find(rootView,R.id.ll_empty);

    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                final BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.item_feedback_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                ComplainListVO.ListBean listBean = (ComplainListVO.ListBean) data;

                                holder.setText(R.id.tv_code,"投诉编号："+listBean.longCode);
                                TextView tv_status = (TextView) holder.getView(R.id.tv_status);
                                // Statuses 1, 2, 3 and 7 mark the label selected and 4 and 5
                                // unselected, so the label's selected state separates the first
                                // group from the last two.
                                if(listBean.status == 1){
                                    tv_status.setText("待处理");
                                    tv_status.setSelected(true);
                                } else if(listBean.status == 2){
                                    tv_status.setText("处理中");
                                    tv_status.setSelected(true);
                                } else if(listBean.status == 3){
                                    tv_status.setText("已处理待评价");
                                    tv_status.setSelected(true);
                                } else if(listBean.status == 4){
                                    tv_status.setText("已驳回");
                                    tv_status.setSelected(false);
                                } else if(listBean.status == 5){
                                    tv_status.setText("已结束");
                                    tv_status.setSelected(false);
                                }else if(listBean.status == 7){
                                    tv_status.setText("待分配");
                                    tv_status.setSelected(true);
                                }
                                holder.setText(R.id.tv_commend,listBean.commend);

                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View item, int position) {
                                // Reads the row from the adapter by position rather than from the
                                // bound data, then opens the detail screen with its id.
                                ComplainListVO.ListBean listBean = (ComplainListVO.ListBean) getData(position);
                                AppPageDispatch.beginFeedbackDetailActivity(getContext(),listBean.id);
                            }
                        });
                viewHolder.setItemChildViewClickListener(R.id.ll_all);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets the 8dp dimension on left, right and bottom, and only the first
                // row also on top, so the gap between rows is one dimension, not two; at 24 px,
                // row 0 gets 24 on all sides and row 1 gets 0 on top and 24 elsewhere.
                int position = parent.getChildAdapterPosition(view);
                int count = getData().size();
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                if (position == 0) {
                    outRect.set(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
                } else {
                    outRect.set(dimensionPixelSize, 0, dimensionPixelSize, dimensionPixelSize);
                }
            }
        };
    }

    @Override
    public void loadData() {
        // This only shows the swipe refresh; the list request itself is issued only from the
        // refresh and load-more actions set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(ComplainListVO listVO) {
        // Ends the widget's paging state first so a null or failed answer still stops the loading
        // indicator.
        mRefreshRecyclerView.endPage();
        if (listVO == null || listVO.list == null) {
            // Only a failed first page shows the empty view; a failed later page leaves the rows
            // already shown.
            if (mPage == 1) {
                ll_empty.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (mPage == 1) {
            if(listVO.list.size() == 0){
                ll_empty.setVisibility(View.VISIBLE);
            }else{
                ll_empty.setVisibility(View.GONE);
            }
        }

        if (mPage == 1) {
            mBaseAdapter.setData(listVO.list);
        } else {
            mBaseAdapter.addItems(listVO.list);
        }

        // A page shorter than mPageSize ends paging; with size 10, page 1 returning 10 rows calls
        // showNextMore(1), and page 2 returning 4 rows appends them and calls showNoMore.
        if (listVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void respDelAddress(int position) {
        mBaseAdapter.removeData(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventFeedbackListFragment event) {
        // Runs on the main thread per the subscription mode, since it touches the refresh widget;
        // any type other than "reload" is ignored.
        if(event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
