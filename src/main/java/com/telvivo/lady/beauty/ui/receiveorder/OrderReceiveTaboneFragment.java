/*
 * Shows a paged list of orders waiting in the hall for one city, each with an accept button. The
 * refresh and load more actions of RefreshRecyclerView store the requested page in mPage and call
 * the appointer. respListData then uses mPage to replace the list (page 1) or append to it, and
 * decides whether more pages exist. Accepting asks for confirmation, calls get_service_order and,
 * on success, posts a reload through DispatchEventBusUtils. The fragment is registered with
 * EventBus from onCreate to onDestroy, and a "reload" event refreshes the list after 1500 ms.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ServiceListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventOrderReceiveTaboneFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderReceiveTaboneFragment extends LadyBaseFragment {

    private OrderReceiveTaboneAppointer appointer = new OrderReceiveTaboneAppointer(this);
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Written by both paging actions and read by respListData, so each response is handled against
     * the page that was requested last.
     */
    private int mPage;
    /**
     * A page with fewer than this many items ends paging.
     */
    private int mPageSize = 10;
    private TextView mCityText;
    /**
     * A starting value only; loadData replaces it with the user's city, and setNewCity can change
     * it later.
     */
    private String mCity = "常州";

    public static OrderReceiveTaboneFragment newInstance() {
        return new OrderReceiveTaboneFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册当前
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //注销当前
        EventBus.getDefault().unregister(this);
    }

    /**
     * Needs initView to have run, since it uses mRefreshRecyclerView; the text view it stores gets
     * "city(count)" when page 1 comes back.
     */
    public void setNewCity(TextView cityTextView, String city) {
        mCityText = cityTextView;
        mCity = city;

        // Starts a reload with the new mCity, the same way loadData starts the first load.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
    }

    @Override
    protected void initView(View mRootView) {

        mRefreshRecyclerView = (RefreshRecyclerView) mRootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The top padding, together with clipToPadding false, leaves an 8dp gap above the first
        // item while items can still scroll through that area.
        mRecyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), 0, 0);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions are identical; only the page number given by the widget decides
                // whether respListData replaces or appends.
                mPage = page;
                appointer.wait_get_service_list(mCity, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.wait_get_service_list(mCity, mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        // The first load always uses the city from the user's stored profile.
        mCity = AccountUtil.getInstance().getUserInfo().city;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Adapter
     */

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets an 8dp gap below it.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so every row gets its own holder.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_order_receive_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // Items are treated as ServiceListVO.ListBean, which is what respListData
                        // puts in the adapter.
                        ServiceListVO.ListBean bean = (ServiceListVO.ListBean) item;

                        ImageDisplayUtil.displayAvatarFormUrl(bean.showHead, (ImageView) holder.getView(R.id.img_userhead));
                        holder.setText(R.id.tv_username, bean.showName);
                        holder.setText(R.id.tv_usertime, DateUtil.getDateYear3(new Date(bean.createTime)));

                        holder.setText(R.id.tv_service_type, "服务类型：" + bean.serviceTypeName);
                        holder.setText(R.id.tv_time_begin_end, "时间区间："
                                + DateUtil.getDateYear2(new Date(bean.beginTime)) + "--" + DateUtil.getDateYear2(new Date(bean.endTime)));
                        holder.setText(R.id.tv_service_day, "服务所需时间：" + bean.serviceDay + "天");
                        holder.setText(R.id.tv_service_address, "服务地址：" + bean.province + bean.city + bean.district + bean.addressDetail);
                        // The price shown is the add-on price plus the service price with two
                        // decimals; 20 + 80.5 shows "￥100.50".
                        holder.setText(R.id.tv_service_price, String.format("￥%.2f", bean.addPrice + bean.servicePrice));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {

                        ServiceListVO.ListBean bean = (ServiceListVO.ListBean) getData(position);
                        if (v.getId() == R.id.tv_accept) {

                            showAcceptDialog(bean);

                        }
                    }
                });

                // Only taps on tv_accept reach onItemClick, which checks that id again before
                // opening the confirm dialog.
                holder.setItemChildViewClickListener(R.id.tv_accept);

                return holder;
            }
        };
    }

    public void respListData(ServiceListVO result) {
        // Paging is ended first so the loading state clears even when no data comes back.
        mRefreshRecyclerView.endPage();

        if (result == null || result.list == null) {
            // A missing result shows the no-data view only on the first page; on later pages the
            // items already shown stay.
            if (mPage == 1) {
                visibleNoData();
            }

            return;
        }

        // An empty first page shows no-data but goes on, so setData still clears the old items.
        if (mPage == 1 && result.list.size() == 0) {
            visibleNoData();
        }


        if (mPage == 1) {
            if (mCityText != null) {
                // The city label shows the total, for example "city(25)" when count is 25.
                mCityText.setText(mCity + "(" + result.count + ")");
            }
            mBaseAdapter.setData(result.list);
        } else {
            mBaseAdapter.addItems(result.list);
        }

        // A full page of 10 allows loading page mPage + 1; 7 items shows no more. A last page of
        // exactly 10 costs one more request that returns fewer.
        if (result.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


    /**
     * 接单
     */
    public void showAcceptDialog(final ServiceListVO.ListBean bean) {
        new XPopup.Builder(getContext()).asConfirm("", "您确定要接单吗？", new OnConfirmListener() {
            @Override
            public void onConfirm() {

                // The order is accepted only after the user confirms.
                appointer.get_service_order(bean.id);

            }
        }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderReceiveTaboneFragment event) {
        // Only events of type "reload" refresh the list.
        if (event.getType().equals("reload")) {

            // The refresh starts 1500 ms after the event, posted on the RecyclerView.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshRecyclerView.showSwipeRefresh();
                }
            }, 1500);

        }
    }

    public void respGetServiceOrder() {
        // Accepting does not refresh this list directly; it posts a reload through
        // DispatchEventBusUtils.
        DispatchEventBusUtils.sendOrderReceiveListReload();
    }
}
