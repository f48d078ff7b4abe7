/*
 * Shows the user's live-stream entries in a paged RefreshRecyclerView, where a row opens the entry
 * and its delete button asks for confirmation first. Both the refresh and load-more actions store
 * the requested page in mPage and ask LiveStreamMineAppointer for it. The appointer answers
 * through respListData or respDelWatch, and respListData relies on mPage still naming the page
 * that was requested. Paging stops once a response holds fewer items than mPageSize. A "reload"
 * EventBus event, registered in onCreate and unregistered in onDestroy, starts a swipe refresh
 * again.
 */
package com.telvivo.lady.beauty.ui.livestream;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.DirectWatchListVO;
import com.telvivo.lady.beauty.model.bean.DirectWatchVO;
import com.telvivo.lady.beauty.model.event.EventLiveStreamMineFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.ConfirmLiveDialog;
import com.lxj.xpopup.XPopup;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @视频fragment
 */
public class LiveStreamMineFragment extends LadyBaseFragment {

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Last requested page. Page 1 replaces the adapter data and controls the empty view, while any
     * other page appends.
     */
    private int mPage;
    /**
     * A response with exactly this many items offers a next page, and any other count ends paging.
     */
    private int mPageSize = 10;
    private LiveStreamMineAppointer appointer;
    private boolean isChoiceModel;//true 选择模式
    private LinearLayout ll_empty;


    public static LiveStreamMineFragment newInstance() {
        return new LiveStreamMineFragment();
    }

    /**
     * Created in the constructor so the appointer exists before initView wires up the paging
     * actions that call it.
     */
    public LiveStreamMineFragment() {
        appointer = new LiveStreamMineAppointer(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Reads the flag from the hosting activity's intent and defaults to false when the extra
        // is absent.
        isChoiceModel = getActivity().getIntent().getBooleanExtra("key_flag",false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_live_stream_mine, container, false);
        // The inflated layout is passed to the base class as its container argument instead of
        // being returned directly.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // Shows the loading state that the appointer callbacks later clear through inVisibleAll.
        visibleLoading();
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more share the same handler, and the page number always comes from
        // RefreshRecyclerView.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.direct_watch_list(mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.direct_watch_list(mPage,mPageSize);
            }
        });

        // mBaseAdapter stays null until this runs, so it must come before setAdapter and
        // addItemDecoration.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Views.find(rootView,R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginLiveStreamApplyActivity(getBaseActivity());
            }
        });

        ll_empty = (LinearLayout) Views.find(rootView,R.id.ll_empty);
    }

    /**
     * Builds the adapter that binds DirectWatchVO rows and adds 8dp spacing between them.
     */
    public void initAdapter(){
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(LiveStreamMineFragment.this.getContext()).inflate(R.layout.item_livestream_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        DirectWatchVO itemBean = (DirectWatchVO) o;
                        TextView tv_live_status = (TextView) holder.getView(R.id.tv_live_status);
                        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
                        // A row shows as live ("直播中") only when status is 2 and start_time is not
                        // in the future. That case also hides the delete button and the review
                        // label. Example: status 2 with a start time one hour ago shows as live,
                        // while status 1 shows as not started ("未开始") at any time with delete
                        // visible.
                        if(System.currentTimeMillis() - itemBean.start_time < 0 || itemBean.status != 2){
                            tv_live_status.setText("未开始");
                            tv_live_status.setSelected(false);
                            tv_live_status.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                            holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
                            tv_status.setVisibility(View.VISIBLE);
                        }else{
                            tv_live_status.setText("直播中");
                            tv_live_status.setSelected(true);
                            tv_live_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_live_status,0,0,0);
                            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
                            tv_status.setVisibility(View.GONE);
                        }
                        // Status 1 is pending review, 2 is approved and 3 is closed. Any other
                        // value leaves tv_status text and selection as they were.
                        if(itemBean.status == 1){
                            tv_status.setText("待审核");
                            tv_status.setSelected(false);
                        }else if(itemBean.status == 2){
                            tv_status.setText("审核通过");
                            tv_status.setSelected(true);
                        }else if(itemBean.status == 3){
                            tv_status.setText("审核关闭");
                            tv_status.setSelected(false);
                        }
                        holder.setText(R.id.tv_title,itemBean.info_title);
                        holder.setText(R.id.tv_speak_user,String.format("主讲：%s", TextUtils.isEmpty(itemBean.speak_user) ? "--":itemBean.speak_user));
                        // start_time is epoch milliseconds, the same unit compared against
                        // System.currentTimeMillis above.
                        holder.setText(R.id.tv_time,"时间："+ DateUtil.getDateYear3_1(new Date(itemBean.start_time)));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The item is read from the adapter at the clicked position. That same
                        // position is later used to remove the row after deletion.
                        DirectWatchVO item = (DirectWatchVO) getData(position);
                        if(view.getId() == R.id.tv_delete){
                            showDeleteLiveRoomDialog(position,item);
                        }else{
                            AppPageDispatch.beginLiveStreamAnchorActivity(getBaseActivity(),item);
                        }
                    }
                });
                // Routes tv_delete and row (ll_all) taps to onItemClick with that view, so the id
                // check above can tell them apart.
                holder.setItemChildViewClickListener(R.id.tv_delete, R.id.ll_all);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets 8dp left, right and bottom insets, and only position 0 also gets
                // a top inset. The gap between rows is therefore 8dp, not 16dp.
                int position = parent.getChildAdapterPosition(view);
                int count = getData().size();
                int dpH8 = getResources().getDimensionPixelSize(R.dimen.height_8dp);

                if(position == 0) {
                    outRect.set(dpH8, dpH8, dpH8, dpH8);
                }else{
                    outRect.set(dpH8, 0, dpH8, dpH8);
                }
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * endPage runs first so the paging state ends even when the fetch failed. A null result or
     * null list changes no data and shows the empty view only on page 1. Example: page 1 returns
     * 10 items, so the data is replaced and showNextMore(1) is called. Page 2 then returns 4
     * items, which are appended, and showNoMore is called.
     */
    public void respListData(DirectWatchListVO directWatchListVO){
        mRefreshRecyclerView.endPage();
        if(null == directWatchListVO || null == directWatchListVO.list){
            if(mPage == 1){
                ll_empty.setVisibility(View.VISIBLE);
            }
            return;
        }
        if(mPage == 1){
            if(directWatchListVO.list.size() == 0){
                ll_empty.setVisibility(View.VISIBLE);
            }else{
                ll_empty.setVisibility(View.GONE);
            }
        }
        if (mPage == 1) {
            mBaseAdapter.setData(directWatchListVO.list);
        } else {
            mBaseAdapter.addItems(directWatchListVO.list);
        }

        if (directWatchListVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * posi is the position captured when the delete dialog opened.
     */
    public void respDelWatch(int posi){
        mBaseAdapter.removeData(posi);
    }

    /**
     * Only the right button ("确定", confirm) sends the delete request. The left button ("取消",
     * cancel) just closes the dialog.
     */
    public void showDeleteLiveRoomDialog(int posi, DirectWatchVO bean){
        new XPopup.Builder(getBaseActivity()).hasShadowBg(true)
                .asCustom(new ConfirmLiveDialog(getBaseActivity(), "确定删除直播预告吗！",
                        "取消","确定",new ConfirmLiveDialog.onBtnClickListener() {
                    @Override
                    public void onRight() {
                        appointer.delete_watch(posi,bean.id);
                    }

                    @Override
                    public void onLeft() {
                    }
                }))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLiveStreamMineFragment event){
        // Only the "reload" type is handled, and it starts a swipe refresh just as loadData does.
        if(event.getType().equals("reload")){
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

}
