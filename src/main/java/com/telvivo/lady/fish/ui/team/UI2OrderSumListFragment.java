/*
 * Shows a paged list of orders for a fixed order type and status, loaded through
 * UI2OrderSumListAppointer. The refresh and load-more actions store the page and request it, and
 * respListData replaces or appends rows by that page. Each row shows the signed-in user's name and
 * phone, read once in onCreate, beside the order's own fields. A "reload_order_list" event
 * triggers a delayed refresh, and tapping a row opens the order's detail screen.
 */
package com.telvivo.lady.fish.ui.team;

import android.graphics.Rect;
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
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.resp.OrderListResp;
import com.telvivo.lady.fish.model.resp.OrderListVo;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单
 */
public class UI2OrderSumListFragment extends LadyBaseFragment {


    private UI2OrderSumListAppointer appointer = new UI2OrderSumListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private int mPage;
    private int mPageSize = 10;
    /**
     * Sent as the status filter on every request and never changed in this class.
     */
    private int mStatus=121 ;
    private int mOrderType=1;
    private long mTime;
    private float roleType;
    private String name,phone;

    public static UI2OrderSumListFragment newInstance() {
        return new UI2OrderSumListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Name and phone are read once here, so rows keep the values from fragment creation even
        // if the account changes later.
        roleType= AccountUtil.getInstance().getUserInfoRui().roleType;
        name=AccountUtil.getInstance().getUserInfoRui().username;
        phone=AccountUtil.getInstance().getUserInfoRui().telephone;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Stops the RecyclerView's children from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_list(mOrderType,mStatus,mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_list(mOrderType,mStatus,mPage,mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View convertView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.ui2_item_order_sum_list, parent, false);

                BaseViewHolder holder = new BaseViewHolder(convertView, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        OrderListVo vo = (OrderListVo) data;
                        holder.setText(R.id.tv_shop_name, vo.show_name);//店铺名
                        holder.setText(R.id.tv_address,vo.province+vo.city+vo.district+vo.address_detail);//地址
                        holder.setText(R.id.tv_name,name);
                        holder.setText(R.id.tv_phone,phone);//电话
                        // create_time is taken as epoch milliseconds by the Date constructor
                        // before formatting.
                        holder.setText(R.id.tv_time, DateUtil.getDateYear3(new Date(vo.create_time)));//时间
                        TextView tv_actual_price = holder.getView(R.id.tv_actual_price);
                        holder.setText(R.id.tv_status, UI2OrderSumListFragment.this.getStatusName(vo.STATUS));
                        float total_money=vo.total_money ;
                        float two_money=vo.two_money;
                        // The shown price is one_money with a "¥" prefix.
                        tv_actual_price.setText("¥" + F.getPriceFormat(vo.one_money));

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        OrderListVo item = (OrderListVo) getData(position);
                        // Opens the detail screen with the tapped order's id.
                        AppPageDispatch2.beginUI2OrderDetailActivity(getBaseActivity(),item.id);
                    }
                });

                holder.setItemChildViewClickListener(R.id.tv_title);

                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so holders are never reused across positions
                // and each position inflates its own row.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every row, including the last, gets an 8dp bottom gap.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_8dp));
            }
        };

    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(OrderListResp resp) {
        mRefreshRecyclerView.endPage();
        // Null, missing or empty results show no-data only on page 1. On later pages the method
        // just returns after endPage, and the existing rows stay.
        if (resp == null || resp.list == null || resp.list.size() == 0) {
            if (mPage == 1) {
                visibleNoData();
            }
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }

        // With mPageSize 10, a page of 10 offers another page and any shorter page calls
        // showNoMore.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject eventModelObject) {
        if (eventModelObject.getType().equals("reload_order_list")) {
            // An event that arrives before initView has set up the list is ignored.
            if(mRefreshRecyclerView ==null)return;
            // The refresh runs 800 ms later on the list's own view queue.
            mRefreshRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshRecyclerView.showSwipeRefresh();
                }
            },800);
        }
    }
    /**
     * Maps status codes to labels: 1 gives "待付款", 2 "待结算", 4 "已完成" and 7 "已取消". Any other code,
     * such as 3, gives "未定义".
     */
    public String getStatusName(int status){
        if(status==1){
            return "待付款";
        }else if(status==2){
            return "待结算";
        }else if(status==4){
            return "已完成";
        }else if(status==7){
            return "已取消";
        }else{
            return "未定义";
        }
    }
}
