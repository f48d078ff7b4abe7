/*
 * Shows one page of service fee records for a single status and userType, both taken from fragment
 * arguments. Pull-to-refresh, load-more and the first load each set mPage and ask
 * UI3PayListAppointer for that page. The appointer answers through respRecordList, respFail or
 * respCancelRecordList, and these use mPage to choose between replacing rows, appending rows or
 * showing the empty state. The row layout follows userType: 1 rows offer payment and 2 rows offer
 * cancellation. Tapping a card opens the record's detail screen. A payment "success" event on the
 * EventBus triggers a swipe refresh.
 */
package com.telvivo.lady.hengboshi.ui.service;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventPayTypeSuccess;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.ServicePayListBean;
import com.telvivo.lady.hengboshi.model.bean.UI3PayTypeBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3PayListFragment extends LadyBaseFragment {
    /**
     * status and userType are kept in the arguments Bundle so a recreated fragment gets them back
     * in onCreate.
     */
    public static UI3PayListFragment newInstance(int status,int userType) {
        UI3PayListFragment fragment = new UI3PayListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putInt("userType", userType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false), savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // getArguments must be non-null here, so instances have to come from newInstance.
        status = getArguments().getInt("status");
        userType = getArguments().getInt("userType");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private int status;
    private int userType;
    /**
     * Built when the fields are initialised and holds this fragment as its view for every
     * callback.
     */
    UI3PayListAppointer appointer = new UI3PayListAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * The page of the latest request. It is set before every request and read by the response
     * handlers, where page 1 replaces the rows and later pages append to them.
     */
    private int mPage;
    /**
     * A response with a number of rows other than 10 marks the end of the list.
     */
    private int mPageSize = 10;
    private long mTime;


    @Override
    protected void initView(View rootView) {
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无费用单哦~");

        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setPadding(
                getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_8dp)
        );

        // Refresh and load-more both store the page the widget passes and request it.
        // respRecordList then decides what to do from that page number.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.record_list(userType, mPage, mPageSize,status);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.record_list(userType, mPage, mPageSize,status);
            }
        });
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public int getItemViewType(int position) {
                // Every row's view type is the fragment's userType, so a list uses a single
                // layout. Values other than 1 or 2 match neither branch below.
                return userType;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                if (viewType == 1) {
                    holder = new BaseViewHolder(LayoutInflater.from(UI3PayListFragment.this.getContext()).inflate(R.layout.ui3_item_pay_list_role_0123, parent, false)
                            , new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder viewHolder, Object item) {
                            ServicePayListBean.ListBean bean = (ServicePayListBean.ListBean)item;
                            // info_type 1, 2 and 3 map to fixed labels; any other value shows an
                            // empty string.
                            viewHolder.setText(R.id.tv_new, bean.info_type == 1?"手工费":(bean.info_type == 2?"零售业绩返点费":(bean.info_type  == 3?"业绩55分":"")));
                            viewHolder.setText(R.id.tv_data, "服务老师：" + bean.username);
                            viewHolder.setText(R.id.send_data, "发起时间：" + DateUtil.hSec2Date(bean.create_time));

                            viewHolder.setText(R.id.tv_used, F.getPriceFormat(bean.pay_money));
                            TextView tvUsed = (TextView)viewHolder.getView(R.id.tv_used);
                            // The first bind stores the view's original text colours in a tag. A
                            // recycled holder that a status 2 row greyed out can then be restored
                            // when it binds a status 1 row.
                            if (tvUsed.getTag(R.id.tv_used) == null) tvUsed.setTag(R.id.tv_used, tvUsed.getTextColors());
                            if(bean.status == 1){
                                viewHolder.setText(R.id.tv_pay, "去支付");
                                viewHolder.getView(R.id.tv_pay).setVisibility(View.VISIBLE);
                                tvUsed.setTextColor((ColorStateList) tvUsed.getTag(R.id.tv_used));
                                viewHolder.getView(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The amount is formatted to two decimals, so 12.5 becomes
                                        // "12.50", using the default locale.
                                        AppPageDispatch3.beginPayTypeActivity(UI3PayListFragment.this.getContext(), UI3PayTypeBean.getPayServiceBean(String.valueOf(bean.id),String.format("%.2f",bean.pay_money)));
                                    }
                                });
                            }else if(bean.status == 2){
                                viewHolder.setText(R.id.tv_pay, "已支付");
                                // A paid row hides the button and greys the amount.
                                viewHolder.getView(R.id.tv_pay).setVisibility(View.GONE);
                                ((TextView)viewHolder.getView(R.id.tv_used)).setTextColor(Color.parseColor("#ff9a9a9a"));
                            }else if(bean.status == 3){
                                viewHolder.setText(R.id.tv_pay, "已取消");
                                // Removing the listener stops a recycled holder from still
                                // starting payment for this cancelled row.
                                viewHolder.getView(R.id.tv_pay).setOnClickListener(null);

                            }

                        }

                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                            // getData(position) returns the bound item, which is cast to the
                            // record type and passed to the detail screen.
                            ServicePayListBean.ListBean data = (ServicePayListBean.ListBean)getData(position);
                            AppPageDispatch3.beginPayListDetailActivity(UI3PayListFragment.this.getContext(), data);
                        }
                    });
                    holder.setItemChildViewClickListener(R.id.card_item);

                } else if (viewType == 2) {
                    holder = new BaseViewHolder(LayoutInflater.from(UI3PayListFragment.this.getContext()).inflate(R.layout.ui3_item_pay_list_role_5, parent, false)
                            , new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder viewHolder, Object item) {
                            ServicePayListBean.ListBean bean = (ServicePayListBean.ListBean)item;
                            // In this layout tv_used holds the status text and the amount goes
                            // into tv_money.
                            viewHolder.setText(R.id.tv_new, bean.show_name);
                            viewHolder.setText(R.id.tv_data, "发起时间：" + DateUtil.hSec2Date(bean.create_time));
                            viewHolder.setText(R.id.tv_money, F.getPriceFormat(bean.pay_money));

                            TextView tvUsed = (TextView)viewHolder.getView(R.id.tv_used);
                            if (tvUsed.getTag(R.id.tv_used) == null) tvUsed.setTag(R.id.tv_used, tvUsed.getTextColors());
                            if(bean.status == 1){
                                viewHolder.setText(R.id.tv_used, "待支付");
                                viewHolder.setText(R.id.tv_pay, "取消");
                                viewHolder.getView(R.id.tv_pay).setVisibility(View.VISIBLE);
                                tvUsed.setTextColor((ColorStateList) tvUsed.getTag(R.id.tv_used));
                                viewHolder.getView(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Cancels the record on the server. If the request
                                        // succeeds, respCancelRecordList reloads page 1.
                                        appointer.cancel_service_pay(bean.id);
                                    }
                                });
                            }else if(bean.status == 2){
                                viewHolder.setText(R.id.tv_used, "已完成");
                                viewHolder.getView(R.id.tv_pay).setVisibility(View.GONE);
                                ((TextView)viewHolder.getView(R.id.tv_used)).setTextColor(Color.parseColor("#ff9a9a9a"));
                            }else if(bean.status == 3){
                                viewHolder.setText(R.id.tv_used, "已取消");
                                viewHolder.getView(R.id.tv_pay).setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                            ServicePayListBean.ListBean data = (ServicePayListBean.ListBean)getData(position);
                            AppPageDispatch3.beginPayListDetailActivity(UI3PayListFragment.this.getContext(), data);
                        }
                    });

                    holder.setItemChildViewClickListener(R.id.card_item);
                }
                return holder;
            }


        };
    }

    @Override
    public void loadData() {
        // The first load always starts from page 1.
        mPage = 1;
        appointer.record_list(userType, mPage,mPageSize,status);
    }

    //响应服务收费列表
    public void respRecordList(ServicePayListBean resultLibs) {
        // endPage runs before any early return, so the refresh or load-more state ends for every
        // outcome.
        mRefreshRecyclerView.endPage();
        // No result on page 1 shows the empty state. On a later page the rows already loaded stay
        // as they are.
        if (resultLibs == null || resultLibs.list == null) {
            if (mPage == 1) {
                visibleNoData();
            }

            return;
        }
        // Page 1 alone decides between the empty state and the list.
        if (mPage == 1) {
            if (resultLibs.list.size() == 0) {
                visibleNoData();
            } else {
                inVisibleAll();
            }
        }

        if (mPage == 1) {
            mBaseAdapter.setData(resultLibs.list);
        } else {
            mBaseAdapter.addItems(resultLibs.list);
        }

        // For example, 10 rows on page 2 calls showNextMore(2), while 7 rows calls showNoMore. A
        // full last page needs one more request, which returns fewer rows.
        if (resultLibs.list.size() != mPageSize) {//分页
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


    public void respFail() {
        // Only a failure on page 1 shows the empty state. Later pages keep the rows already loaded.
        mRefreshRecyclerView.endPage();
        if (mPage == 1) {
            visibleNoData();
        }
    }

    /**
     * After a cancel the list restarts at page 1 so that it shows the server's current records for
     * this status.
     */
    public void respCancelRecordList() {
        mPage = 1;
        appointer.record_list(userType, mPage,mPageSize,status);
    }

    /**
     * Every list fragment that is registered at the time receives this event, so each open tab is
     * refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeSuccess event) {
        if (event.getType().equals("success")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
