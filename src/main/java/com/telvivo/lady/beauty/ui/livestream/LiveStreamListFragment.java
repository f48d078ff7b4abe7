/*
 * Shows one paged list of live streams for the list type given in its arguments, fetched through
 * LiveStreamListAppointer. RefreshRecyclerView's refresh and load-more actions store the requested
 * page in mPage and ask the appointer for it. respListData then reads mPage to decide whether to
 * replace or append rows and whether more pages remain. Tapping a row whose start time has passed
 * either opens an access-code popup, whose code is checked before the audience screen opens, or
 * opens the audience screen directly.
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

import androidx.annotation.Nullable;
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
import com.telvivo.lady.beauty.model.event.EventFeedbackListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.LiveInviteCodePopup;
import com.lxj.xpopup.XPopup;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * list
 */

public class LiveStreamListFragment extends LadyBaseFragment {

    private LiveStreamListAppointer appointer = new LiveStreamListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private LinearLayout ll_empty;
    /**
     * A reply with exactly this many rows means another page may follow.
     */
    private int mPageSize = 10;
    /**
     * Page last requested; respListData treats page 1 as a fresh load.
     */
    private int mPage;
    /**
     * Sent as openType; the container passes 1 or 2.
     */
    private int mType = 1;
    private boolean isChoiceModel;

    public static LiveStreamListFragment newInstance(int type) {
        LiveStreamListFragment fragment = new LiveStreamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The arguments set by newInstance are required here; a missing key falls back to type 1.
        mType = getArguments().getInt("key_type", 1);
        isChoiceModel = getActivity().getIntent().getBooleanExtra("key_flag", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View parentView = inflater.inflate(R.layout.fragment_live_stream_list, container, false);
        return super.onCreateView(inflater, (ViewGroup) parentView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        visibleLoading();
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Lets rows draw into the list's padding while scrolling.
        mRecyclerView.setClipToPadding(false);

        // Both actions send the same request and differ only in the page number
        // RefreshRecyclerView supplies. Storing it in mPage first tells respListData which page
        // arrived.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.direct_watch_list(mType, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.direct_watch_list(mType, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration's insets come from the adapter's getItemOffsets override below.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll_empty = Views.find(rootView, R.id.ll_empty);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(LiveStreamListFragment.this.getContext()).inflate(R.layout.item_livestream_list, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object data) {

                        // Every row is cast to DirectWatchVO, so any other item type here throws
                        // ClassCastException.
                        DirectWatchVO bean = (DirectWatchVO) data;

                        TextView tv_live_status = baseViewHolder.getView(R.id.tv_live_status);
                        // start_time is compared as epoch milliseconds against the clock. A start
                        // at or before now shows the live label with its icon; a future start
                        // shows the not-started label with no icon. For example, a start 1000 ms
                        // ahead gives -1000, so the row reads as not started.
                        if (System.currentTimeMillis() - bean.start_time >= 0) {
                            tv_live_status.setText("直播中");
                            tv_live_status.setSelected(true);
                            tv_live_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_live_status, 0, 0, 0);
                        } else {
                            tv_live_status.setText("未开始");
                            tv_live_status.setSelected(false);
                            tv_live_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }

                        TextView tv_status = baseViewHolder.getView(R.id.tv_status);
                        // The review label is hidden; its text and selected state are still set
                        // for status 1, 2 or 3, and any other status leaves them as they were on
                        // the reused view.
                        tv_status.setVisibility(View.GONE);
                        if (bean.status == 1) {
                            tv_status.setText("待审核");
                            tv_status.setSelected(false);
                        } else if (bean.status == 2) {
                            tv_status.setText("审核通过");
                            tv_status.setSelected(true);
                        } else if (bean.status == 3) {
                            tv_status.setText("审核关闭");
                            tv_status.setSelected(false);
                        }

                        baseViewHolder.setText(R.id.tv_title, bean.info_title);
                        // A null or empty speaker is shown as "--".
                        baseViewHolder.setText(R.id.tv_speak_user, String.format("主讲：%s", TextUtils.isEmpty(bean.speak_user) ? "--" : bean.speak_user));
                        baseViewHolder.setText(R.id.tv_time, "时间：" + DateUtil.getDateYear3_1(new Date(bean.start_time)));

                        baseViewHolder.getView(R.id.tv_delete).setVisibility(View.GONE);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View view, int position) {

                        // Uses the same time test as bind, so taps on rows that have not started
                        // do nothing.
                        DirectWatchVO bean = (DirectWatchVO) getData(position);
                        if (System.currentTimeMillis() - bean.start_time >= 0) {
                            showInvitePop(bean);
                        }
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.ll_all);
                return viewHolder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets dp8 on all four sides and later rows get no top inset, so the
                // gap between rows is one dp8 taken from the bottom of the row above.
                int position = parent.getChildAdapterPosition(view);
                int itemCount = getData().size();
                int dp8 = getResources().getDimensionPixelSize(R.dimen.height_8dp);

                if (position == 0) {
                    outRect.set(dp8, dp8, dp8, dp8);
                } else {
                    outRect.set(dp8, 0, dp8, dp8);
                }
            }
        };


    }

    /**
     * 邀请码弹窗
     */
    public void showInvitePop(final DirectWatchVO bean) {
        // has_invite 1 requires a code. The popup's onEdit ignores empty input and otherwise sends
        // the code for checking, and the audience screen opens only from respConfirmWatch. Any
        // other value opens the audience screen at once.
        if (bean.has_invite == 1) {
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(new LiveInviteCodePopup(getContext(), new LiveInviteCodePopup.OnLiveInviteCodePopupListener() {
                        @Override
                        public void onEdit(String content) {
                            if (TextUtils.isEmpty(content)) {
                                return;
                            }
                            appointer.confirm_in_watch(bean, content);
                        }
                    })).show();
        } else {
            AppPageDispatch.beginLiveStreamAudienceActivity(getContext(), bean);
        }
    }

    @Override
    public void loadData() {
        // Starts the first load through the refresh control rather than by calling the appointer
        // directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }


    public void respListData(DirectWatchListVO bean) {
        // endPage runs before any branch, so the paging state is closed for successful, empty and
        // failed replies alike.
        mRefreshRecyclerView.endPage();
        // A null reply comes from a network failure. The empty view appears only when page 1
        // fails, so rows already shown stay when a later page fails.
        if (bean == null || bean.list == null) {
            if (mPage == 1) {
                ll_empty.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (mPage == 1) {
            if (bean.list.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
        }
        // Page 1 replaces the rows and later pages append to them.
        if (mPage == 1) {
            mBaseAdapter.setData(bean.list);
        } else {
            mBaseAdapter.addItems(bean.list);
        }
        // A short page ends paging. With mPageSize 10, a reply of 10 rows lets load-more continue
        // from mPage, while 7 rows shows no more. A final page holding exactly 10 rows needs one
        // more request that returns fewer.
        if (bean.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void respConfirmWatch(DirectWatchVO bean) {
        // Called by the appointer once the code is accepted; opens the audience screen for the
        // same bean.
        AppPageDispatch.beginLiveStreamAudienceActivity(getBaseActivity(), bean);
    }

    //---------------------Begin----EventBus刷新-----------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventFeedbackListFragment eventFeedbackListFragment) {
        eventFeedbackListFragment.getType().equals("reload");
    }
    //---------------------End----EventBus刷新-------------------------
}
