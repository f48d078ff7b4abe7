/*
 * Shows a paged list of the orders the user has accepted. Pull-to-refresh and load-more both store
 * the requested page in mPage and call the appointer with a page size of 10. respListData replaces
 * the rows for page 1, appends them for later pages, and uses a full page to decide whether more
 * can load. Each row's status picks its highlight, its score line and its action buttons. An
 * EventBus "reload" event restarts the refresh after 1.5 seconds; the fragment is registered from
 * onCreate to onDestroy.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ServiceListVO;
import com.telvivo.lady.beauty.model.event.EventOrderReceiveListAcceptFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.SupportCenterPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderReceiveListAcceptFragment extends LadyBaseFragment {

    public static OrderReceiveListAcceptFragment newInstance() {
        return new OrderReceiveListAcceptFragment();
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Set by both actions before each request and read by respListData, which treats every
     * response as the page last requested.
     */
    private int mPage;
    /**
     * A response with exactly this many rows counts as a full page, so another page may follow.
     */
    private int mPageSize = 10;
    private OrderReceiveListAcceptAppointer appointer = new OrderReceiveListAcceptAppointer(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so reload events arrive for the
        // fragment's whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);  // 菜单
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, content, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        this.mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Child views of the list cannot take focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The 8dp top padding, together with setClipToPadding(false), leaves a gap above the first
        // row while rows still scroll through that gap.
        mRecyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), 0, 0);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more run the same code; only the page number supplied by
        // RefreshRecyclerView differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.service_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.service_list(mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter's getItemOffsets below, which adds an 8dp gap
        // under every row.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        // Items are stored as Object and cast to ServiceListVO.ListBean in both bind and
        // onItemClick, so every item must be of that type.
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @NonNull
            @Override
            public BaseViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_receive_list_accept, parent, false);
                BaseViewHolder holder = new BaseViewHolder(inflate, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ServiceListVO.ListBean bean = (ServiceListVO.ListBean) item;
                        ImageView img_userhead = (ImageView) holder.getView(R.id.img_userhead);
                        ImageDisplayUtil.displayAvatarFormUrl(bean.showHead, img_userhead);
                        holder.setText(R.id.tv_username, bean.showName);
                        // createTime, beginTime and endTime are passed to the Date(long)
                        // constructor, which reads them as epoch milliseconds.
                        holder.setText(R.id.tv_usertime, DateUtil.getDateYear3(new Date(bean.createTime)));
                        holder.setText(R.id.tv_order_id, "订单编号：" + bean.orderCode);
                        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
                        tv_status.setText(bean.getStatusNameAccept());
                        // Statuses 1 to 5 set the label to the selected state; every other status,
                        // including 6 to 8, clears it, so a reused view never keeps the old state.
                        switch (bean.status) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                tv_status.setSelected(true);
                                break;
                            default:
                                tv_status.setSelected(false);
                                break;
                        }
                        holder.setText(R.id.tv_service_type, "服务类型：" + bean.serviceTypeName);
                        String begin = DateUtil.getDateYear2(new Date(bean.beginTime));
                        String end = DateUtil.getDateYear2(new Date(bean.endTime));
                        holder.setText(R.id.tv_time_begin_end, "时间区间：" + begin + "--" + end);
                        holder.setText(R.id.tv_service_day, "服务时间：" + bean.serviceDay + "天");
                        holder.setText(R.id.tv_service_address, "服务地址：" + bean.province + bean.city + bean.district + bean.addressDetail);
                        // judgePic holds comma-separated image URLs; an empty value hides the
                        // whole image row.
                        if (TextUtils.isEmpty(bean.judgePic)) {
                            holder.getView(R.id.ll_judge).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.ll_judge).setVisibility(View.VISIBLE);
                            ImageView img_judge1 = (ImageView) holder.getView(R.id.img_judge1);
                            // All three images are hidden first and then shown by index, so fewer
                            // URLs leave the rest hidden; for example "a,b" shows images 1 and 2
                            // and hides image 3. URLs past the third are not shown in the row.
                            img_judge1.setVisibility(View.GONE);
                            ImageView img_judge2 = (ImageView) holder.getView(R.id.img_judge2);
                            img_judge2.setVisibility(View.GONE);
                            ImageView img_judge3 = (ImageView) holder.getView(R.id.img_judge3);
                            img_judge3.setVisibility(View.GONE);
                            String[] judges = bean.judgePic.split(",");
                            for (int i = 0; i < judges.length; i++) {
                                String s = judges[i];
                                if (i == 0) {
                                    img_judge1.setVisibility(View.VISIBLE);
                                    holder.setNetImage(R.id.img_judge1, s);
                                } else if (i == 1) {
                                    img_judge2.setVisibility(View.VISIBLE);
                                    holder.setNetImage(R.id.img_judge2, s);
                                } else if (i == 2) {
                                    img_judge3.setVisibility(View.VISIBLE);
                                    holder.setNetImage(R.id.img_judge3, s);
                                }
                            }
                        }
                        // The score line appears only for status 6 and is hidden otherwise, so a
                        // reused view does not keep it.
                        if (bean.status == 6) {
                            holder.getView(R.id.tv_service_score).setVisibility(View.VISIBLE);
                            holder.setText(R.id.tv_service_score, "打分结果：" + bean.score + "分");
                        } else {
                            holder.getView(R.id.tv_service_score).setVisibility(View.GONE);
                        }
                        // Shows the sum of the two prices with two decimals; for example 100.0
                        // plus 20.5 gives "￥120.50".
                        holder.setText(R.id.tv_service_price, String.format("￥%.2f", (bean.servicePrice + bean.addPrice)));

                        // Every button starts hidden for each bind; only status 3 turns any of
                        // them back on.
                        holder.getView(R.id.ll_btns).setVisibility(View.GONE);
                        holder.getView(R.id.tv_btn_ss).setVisibility(View.GONE);
                        holder.getView(R.id.tv_btn_sqcd).setVisibility(View.GONE);
                        holder.getView(R.id.tv_btn_sqpjd).setVisibility(View.GONE);

                        if (bean.status == 1) {
                            holder.getView(R.id.ll_btns).setVisibility(View.GONE);
                        } else if (bean.status == 2) {
                            holder.getView(R.id.ll_btns).setVisibility(View.GONE);
                        } else if (bean.status == 3) {      // 申请评价单，以及申请撤单或平台申诉
                            // For status 3 the evaluation button always shows, plus exactly one of
                            // withdraw (when backCommend is empty) or appeal (when it is not).
                            holder.getView(R.id.ll_btns).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_btn_sqpjd).setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(bean.backCommend)) {
                                holder.getView(R.id.tv_btn_sqcd).setVisibility(View.VISIBLE);
                            } else {
                                holder.getView(R.id.tv_btn_ss).setVisibility(View.VISIBLE);
                            }
                        } else if (bean.status == 4) {
                            holder.getView(R.id.ll_btns).setVisibility(View.GONE);
                        } else if (bean.status == 5) {
                            holder.getView(R.id.ll_btns).setVisibility(View.GONE);
                        } else if (bean.status == 6) {
                            holder.getView(R.id.ll_btns).setVisibility(View.GONE);
                        } else if (bean.status == 7) {
                            holder.getView(R.id.ll_btns).setVisibility(View.GONE);
                        } else if (bean.status == 8) {
                            holder.getView(R.id.ll_btns).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The item is looked up by adapter position at click time.
                        ServiceListVO.ListBean item = (ServiceListVO.ListBean) getData(position);
                        // Each of the three images opens the photo viewer with the full URL list,
                        // including URLs past the third, starting at index 0, 1 or 2 to match the
                        // tapped image.
                        if (view.getId() == R.id.img_judge1) {   // 评价图
                            String[] judges = item.judgePic.split(",");
                            ArrayList<String> urlList = new ArrayList<>();
                            for (String judge : judges) {
                                urlList.add(judge);
                            }
                            AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), 0, urlList);
                        } else if (view.getId() == R.id.img_judge2) {
                            String[] judges = item.judgePic.split(",");
                            ArrayList<String> urlList = new ArrayList<>();
                            for (String judge : judges) {
                                urlList.add(judge);
                            }
                            AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), 1, urlList);
                        } else if (view.getId() == R.id.img_judge3) {
                            String[] judges = item.judgePic.split(",");
                            ArrayList<String> urlList = new ArrayList<>();
                            for (String judge : judges) {
                                urlList.add(judge);
                            }
                            AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), 2, urlList);
                        } else if (view.getId() == R.id.ll_user) {  // 用户信息
                        } else if (view.getId() == R.id.tv_btn_ss) {  // 投诉 平台申诉
                            showSupportDialog();
                        } else if (view.getId() == R.id.tv_btn_sqcd) {  // 申请撤单
                            AppPageDispatch.beginPublishBackServiceActivity(getBaseActivity(), "" + item.id);
                        } else if (view.getId() == R.id.tv_btn_sqpjd) { // 申请评价单
                            AppPageDispatch.beginPublishJudgeServiceActivity(getBaseActivity(), "" + item.id);
                        } else {
                            // Any view id not matched above opens the order detail page for
                            // item.id.
                            AppPageDispatch.beginOrderReceiveDetailAcceptActivity(getContext(), item.id);
                        }
                    }
                });
                // Only these six child ids get child click listeners; ll_user is not in the list.
                holder.setItemChildViewClickListener(R.id.img_judge1, R.id.img_judge2, R.id.img_judge3,
                        R.id.tv_btn_ss, R.id.tv_btn_sqcd, R.id.tv_btn_sqpjd);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp));
            }

            // Returning the position makes every row its own view type, so a holder is reused only
            // for the same position.
            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
    }

    // 我所有已接的单子
    public void respListData(ServiceListVO listVO) {
        // endPage runs first, for every outcome including null.
        mRefreshRecyclerView.endPage();
        // A null result or list shows the empty state only for page 1; for later pages the rows
        // already loaded stay as they are.
        if (listVO == null || listVO.list == null) {
            if (mPage == 1)
                visibleNoData();
            return;
        }
        if (mPage == 1) {
            // An empty page 1 shows the empty state, still replaces the rows with the empty list,
            // and then ends paging, since 0 is not 10.
            if (listVO.list.size() == 0) {
                visibleNoData();
            }
        }
        if (mPage == 1) {
            mBaseAdapter.setData(listVO.list);
        } else {
            mBaseAdapter.addItems(listVO.list);
        }
        // For example 10 rows on page 2 call showNextMore(2), while 7 rows call showNoMore.
        if (listVO.list.size() == mPageSize) {
            mRefreshRecyclerView.showNextMore(mPage);
        } else {
            mRefreshRecyclerView.showNoMore();
        }
    }

    public void showSupportDialog() {
        // Opens the support popup over a shadowed background.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new SupportCenterPopup(getContext()))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderReceiveListAcceptFragment event) {
        if (event.getType().equals("reload")) {
            // The refresh starts 1500 ms after the event; any other event type is ignored.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshRecyclerView.showSwipeRefresh();
                }
            }, 1500);
        }
    }

}
