/*
 * Shows a paged list of orders in a pull-to-refresh RecyclerView. Each row shows the order number,
 * its status, the receiving address, up to two goods, a total and action buttons. Refresh and
 * load-more both store the page number and ask UI3OrderListAppointer for that page. respListData
 * then replaces the adapter data on page 1, or appends it on later pages, and decides whether more
 * pages exist. The arguments read in onCreate choose which address area, total format and buttons
 * each row gets. Editing an address opens a picker under request code 100, and onActivityResult
 * writes the picked address into the remembered row and sends it to the server.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.model.bean.OrderData;
import com.telvivo.lady.fish.model.bean.OrderPrice;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;
import com.telvivo.lady.fish.model.resp.OrderGoodVo;
import com.telvivo.lady.fish.model.resp.OrderListResp;
import com.telvivo.lady.fish.model.resp.OrderListVo;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.UI3PayTypeBean;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class UI3OrderListFragment extends LadyBaseFragment {

    /**
     * All network requests go through this appointer: listing, confirming receipt, cancelling and
     * changing the address. It is built around this fragment when the field is initialised.
     */
    private UI3OrderListAppointer appointer = new UI3OrderListAppointer(this);

    /**
     * The keys written here are read back in onCreate. A missing key falls back to a default
     * there: noVip to 1, the others to 0.
     */
    public static UI3OrderListFragment newInstance(int infoType, int status, int noVip, int buyType) {
        UI3OrderListFragment fragment = new UI3OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", infoType);
        bundle.putInt("status", status);
        bundle.putInt("noVip", noVip);
        bundle.putInt("buyType", buyType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves out buyType, so mBuyType stays 0. That value matches neither total branch in bind, so
     * the total text is left as inflated.
     */
    public static UI3OrderListFragment newInstance(int infoType, int status, int noVip) {
        UI3OrderListFragment fragment = new UI3OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", infoType);
        bundle.putInt("status", status);
        bundle.putInt("noVip", noVip);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores isAcKill and acId. buyType again defaults to 0.
     */
    public static UI3OrderListFragment newInstance(boolean isAcKill, int acId, int infoType, int status, int noVip) {
        UI3OrderListFragment fragment = new UI3OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAcKill", isAcKill);
        bundle.putInt("type", infoType);
        bundle.putInt("acId", acId);
        bundle.putInt("status", status);
        bundle.putInt("noVip", noVip);
        fragment.setArguments(bundle);
        return fragment;
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    private OrderListVO.ListBean mOrderListBean;

    private boolean isAcKill;
    private boolean isResumeData;

    /**
     * mInfoType and mStatus are sent with every page request. bind also uses them to choose
     * address visibility, prices and buttons.
     */
    private int mInfoType;//附加值
    private int mStatus;//附加值

    private int acId;
    private int userId;
    /**
     * Read once in onCreate from the stored account. bind compares it with 11 to set the isAdmin
     * flag passed to OrderPrice.
     */
    private float roleType;

    /**
     * Holds the page last requested. respListData treats 1 as the first page: it replaces the
     * data, or shows the empty state when nothing came back.
     */
    private int mPage;
    /**
     * A response holding a number of rows other than this ends paging.
     */
    private int mPageSize = 10;

    public UI3OrderListFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the view exists. So onEventBusListener checks
        // mRefreshRecyclerView for null before using it. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isAcKill = bundle.getBoolean("isAcKill", false);
            mInfoType = bundle.getInt("type", 0);
            userId = bundle.getInt("userId", 0);
            acId = bundle.getInt("acId", 0);
            mStatus = bundle.getInt("status", 0);
            mNoVip = bundle.getInt("noVip", 1);
            mBuyType = bundle.getInt("buyType", 0);
        }
        roleType = AccountUtil.getInstance().getUserInfoHeng().roleType;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The refresh-list layout is inflated and passed as the container argument to the base
        // implementation, which returns the fragment's view.
        container = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View inflate) {
        // This empty-state image and text appear when respListData calls visibleNoData for an
        // empty first page.
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无订单");
        mRefreshRecyclerView = inflate.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Refresh and load-more do the same work. They record the page number RefreshRecyclerView
        // passes and request that page, and respListData later reads mPage to choose between
        // replacing and appending.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageNum) {
                mPage = pageNum;
                appointer.order_list(mInfoType, mStatus, mPage, mPageSize, mBuyType);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageNum) {
                mPage = pageNum;
                appointer.order_list(mInfoType, mStatus, mPage, mPageSize, mBuyType);
            }
        });
        // The adapter must exist before it is set on the list and before its item decoration is
        // requested.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Builds an anonymous BaseAdapter whose holders bind OrderListVo rows and open the order
     * detail when a row is clicked.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(UI3OrderListFragment.this.getContext())
                        .inflate(R.layout.ui3_item_order_list, viewGroup, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object dataBean) {
                        // Items come from resp.list in respListData, so each one is cast to
                        // OrderListVo.
                        OrderListVo bean = (OrderListVo) dataBean;

                        holder.setText(R.id.tv_orderNo, "订单号：" + bean.order_code);
                        TextView stateTv = (TextView) holder.getView(R.id.tv_state);
                        stateTv.setSelected(true);
                        String status = OrderData.getStatus(bean.status);
                        // When OrderData has no label for the status, the text view keeps whatever
                        // it held before.
                        if (!TextUtils.isEmpty(status)) {
                            stateTv.setText(status);
                        }

                        TextView nameTv = (TextView) holder.getView(R.id.tv_name);
                        TextView telephoneTv = (TextView) holder.getView(R.id.tv_telephone);
                        TextView addressTv = (TextView) holder.getView(R.id.tv_address);

                        // The address area shows only when mInfoType is 1 and the row status is 2.
                        // For example, with mInfoType 2 it is hidden whatever the status.
                        boolean isOrderNeedAddr = (mInfoType == 1 && bean.status == 2); //是否显示修改收货地址的区域
                        holder.getView(R.id.ll_addr).setVisibility(isOrderNeedAddr ? View.VISIBLE : View.GONE);

                        holder.setText(R.id.tv_name, bean.receivingUsername);
                        holder.setText(R.id.tv_telephone, bean.receivingTelephone);
                        // The four address parts are joined with no separator.
                        holder.setText(R.id.tv_address, bean.receivingProvince + bean.receivingCity + bean.receivingDistrict + bean.receivingAddressDetail);

                        TextView editTv = (TextView) holder.getView(R.id.tv_edit_address);
                        editTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Remembers which row was tapped so onActivityResult can update
                                // that order. Request code 100 matches the check there.
                                mCheckPos = holder.getLayoutPosition();
                                AppPageDispatch3.beginUI3AddressListActivity(UI3OrderListFragment.this, 100);
                            }
                        });

                        // 添加订单的商品
                        LinearLayout viewGoodsLl = (LinearLayout) holder.getView(R.id.ll_addview_good);
                        // setOrderGoods clears and refills this container on every bind, showing
                        // at most two goods.
                        setOrderGoods(viewGoodsLl, bean);

                        boolean isAdmin = roleType == 11;// 判定身份
                        OrderPrice orderPrice = new OrderPrice();
                        orderPrice.initOrderListPrice(isAdmin, mInfoType, mStatus, bean.total_money, bean.one_money, bean.two_money);
                        double totalCount = 0; //获得总数量
                        double totalSalePrice = 0; //总商品价格没算折扣
                        for (OrderGoodVo orderPartVo : bean.subs) {
                            totalSalePrice += (DateUtil.isDouble(orderPartVo.proxy_price) * orderPartVo.num);
                            totalCount += orderPartVo.num;
                        }

                        // For buyType 1 or 2 the total is total_money minus one_money, formatted
                        // by F.getPriceFormat. For example, 100 and 20 show as 80 with the yuan
                        // suffix.
                        if (mBuyType == 1 || mBuyType == 2) {
                            //商品总额
                            holder.setText(R.id.tv_total_price, F.getPriceFormat(bean.total_money - bean.one_money) + "元");
                        } else if (mBuyType == 3) {
                            //积分订单的
                            holder.setText(R.id.tv_total_price, DateUtil.isDouble(Double.valueOf(bean.total_money)) != 0 && DateUtil.isDouble(bean.score_price) != 0
                                    ? bean.total_money + "元" + " + " + bean.score_price + "积分" : DateUtil.isDouble(Double.valueOf(bean.total_money)) != 0
                                    ? bean.total_money + "元" : DateUtil.isDouble(bean.score_price) != 0
                                    ? bean.score_price + "积分" : "");
                        }

                        RelativeLayout btnLabelLl = (RelativeLayout) holder.getView(R.id.rl_btn_status);
                        LinearLayout btnGoldLl = (LinearLayout) holder.getView(R.id.ll_btn_status);
                        // The buttons are rebuilt on every bind, so a recycled holder never keeps
                        // another order's buttons.
                        setButtonStatus(btnLabelLl, btnGoldLl, bean);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int pos) {
                        // Opens the detail screen for the clicked row's order id.
                        OrderListVo orderBack = (OrderListVo) getData(pos);
                        AppPageDispatch3.beginUI3OrderDetailActivity(getBaseActivity(), orderBack.id);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.ll_order_all);
                return viewHolder;
            }

            @Override
            public int getItemViewType(int i) {
                // Returning the position gives every position its own view type. RecyclerView then
                // reuses a holder only for the same position.
                return i;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves an 8dp gap below each row. The item decoration is added in initView.
                outRect.set(0, 0, 0, UI3OrderListFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Starts loading by showing the swipe-refresh state instead of calling the appointer
        // directly. refreshPage does the same.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(OrderListResp resp) {
        // endPage runs before any early return, so the paging state is closed even for an empty or
        // failed response.
        mRefreshRecyclerView.endPage();
        // A null or empty list on page 1 shows the empty state. On a later page it only returns,
        // keeping the rows already loaded.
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

        // A full page of 10 means more may exist, so the next page is offered. Any other size ends
        // paging; for example, 7 rows on page 3 calls showNoMore.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    private void setOrderGoods(LinearLayout llAddview, OrderListVo order) {
        // Old children are removed first because the same holder is bound again.
        llAddview.removeAllViews();
        if (order == null || order.subs == null || order.subs.size() == 0) {
            return;
        }
        for (OrderGoodVo orderPart : order.subs) {
            View subGoodView = getSubOrderGoodView(orderPart);
            llAddview.addView(subGoodView);
            // The count is checked after each add, so no more than two goods are shown. For
            // example, three subs show the first two.
            if (llAddview.getChildCount() >= 2) {//最多显示2个  后面就不展示了
                return;
            }
        }
    }

    private View getSubOrderGoodView(OrderGoodVo bean) {
        // Inflated without a parent. LinearLayout.addView then gives it default layout params.
        View view = View.inflate(getContext(), R.layout.ui3_item_order_part, null);
        ImageView img_pic = (ImageView) Views.find(view, R.id.img_pic);
        TextView cart_item_name = (TextView) Views.find(view, R.id.cart_item_name);
        TextView tv_num = (TextView) Views.find(view, R.id.tv_num);

        ImageDisplayUtil.displayImage(bean.list_pic, img_pic);
        cart_item_name.setText(bean.good_name);
        tv_num.setText("x " + bean.num);
        TextView cart_item_price = (TextView) Views.find(view, R.id.cart_item_price);
        cart_item_price.setText("￥" + bean.proxy_price);
        return view;
    }

    /**
     * Hides and clears both button areas, then adds buttons only in two cases. A type 1 list with
     * mStatus 3 gets the confirm-receipt button. A type 2 list with mStatus 0 or 1 and row status
     * 1 gets the cancel and pay buttons.
     */
    private void setButtonStatus(RelativeLayout btnLabelLl, LinearLayout btnGoldLl, OrderListVo bean) {
        btnLabelLl.setVisibility(View.GONE);
        btnGoldLl.removeAllViews();

        if (mInfoType == 1) {
            if (mStatus == 3) {
                btnLabelLl.setVisibility(View.VISIBLE);
                View orderBtnGoldView = getOrderBtnGoldView(bean, "确认收货", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks for confirmation before calling confirm_send_order for this order
                        // id.
                        showMsgLampPopup("确认收货?", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                appointer.confirm_send_order(bean.id);
                            }
                        });
                    }
                });
                btnGoldLl.addView(orderBtnGoldView);
            }
        } else if (mInfoType == 2) {
            if ((mStatus == 1 || mStatus == 0) && bean.status == 1) {
                btnLabelLl.setVisibility(View.VISIBLE);
                View orderBtnGreyView = getOrderBtnGreyView(bean, "申请退单", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMsgLampPopup("确认取消订单?", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // When the cancel succeeds, an order-list refresh event is sent
                                // and the hosting activity is finished.
                                appointer.cancel_settle_order(bean.id, new OnResponseCallback() {
                                    @Override
                                    public void onResponse(Object... objects) {
                                        //通知刷新订单
                                        UI2DispatchEventBusUtils.sendRefreshOrderList();
                                        getBaseActivity().finish();
                                    }
                                });
                            }
                        });
                    }
                });
                btnGoldLl.addView(orderBtnGreyView);

                // A TextView holding spaces serves as the gap between the grey and gold buttons.
                TextView line = new TextView(getContext());
                line.setText("  ");
                btnGoldLl.addView(line);
                View orderBtnGoldView = getOrderBtnGoldView(bean, "去支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both branches pass total_money minus one_money as the amount. buyType 3
                        // builds the points-shop pay bean with score_price; every other type
                        // builds the normal pay bean with the current date.
                        if (mBuyType == 3) {//积分商城
                            AppPageDispatch3.beginPayTypeActivity(getContext(), UI3PayTypeBean.getPayScoreShopOrderBean(String.valueOf(bean.id), String.valueOf(F.getPriceFormat(bean.total_money - bean.one_money)), bean.score_price));
                        } else {
                            AppPageDispatch3.beginPayTypeActivity(getContext(), UI3PayTypeBean.getPayOrderBean(String.valueOf(bean.id), String.valueOf(F.getPriceFormat(bean.total_money - bean.one_money)), DateUtil.getCurrentDate2()));
                        }
                    }
                });
                btnGoldLl.addView(orderBtnGoldView);
            }
        }
    }

    private View getOrderBtnGoldView(OrderListVo bean, String text, View.OnClickListener clickListener) {
        // The layout's root must be a TextView or this cast fails.
        TextView textView = (TextView) View.inflate(getContext(), R.layout.ui3_widget_order_btn_textview_gold, null);
        textView.setText(text);
        textView.setOnClickListener(clickListener);
        return textView;
    }

    private View getOrderBtnGreyView(OrderListVo bean, String text, View.OnClickListener clickListener) {
        TextView textView = (TextView) View.inflate(getContext(), R.layout.ui2_widget_order_btn_textview_grey, null);
        textView.setText(text);
        textView.setOnClickListener(clickListener);
        return textView;
    }

    /**
     * Handles only events of type reload_order_list, and does so on the main thread. The refresh
     * runs 800 ms after the event through the list view's postDelayed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject eventModelObject) {
        if (eventModelObject.getType().equals("reload_order_list")) {
            isResumeData = true;
            //刷新当前数据
            if (mRefreshRecyclerView == null) return;
            mRefreshRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPage();
                }
            }, 800);
        }
    }

    private int mNoVip = 1;
    /**
     * Default 0. Values 1, 2 and 3 select the total format in bind, and 3 also selects the points
     * pay bean.
     */
    private int mBuyType;

    /**
     * -1 means no row has been chosen for an address edit.
     */
    private int mCheckPos = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 100 that return RESULT_OK are handled.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras == null) return;
            Serializable serializable = extras.getSerializable("KEY_BEAN");
            if (serializable != null) {
                AddressVO addressVO = (AddressVO) serializable;
                // With no remembered row, the picked address is ignored.
                if (mCheckPos == -1) return;
                // The address is written into the row and the list redrawn before the server
                // request. respSendOrderAddr later writes the same fields again.
                OrderListVo orderBack = (OrderListVo) mBaseAdapter.getData().get(mCheckPos);
                //确认地址
                orderBack.receivingUsername = addressVO.username;
                orderBack.receivingTelephone = addressVO.telephone;
                orderBack.receivingProvince = addressVO.province;
                orderBack.receivingCity = addressVO.city;
                orderBack.receivingDistrict = addressVO.district;
                orderBack.receivingAddressDetail = addressVO.addressDetail;

                mBaseAdapter.notifyDataSetChanged();
                if (orderBack == null || addressVO == null) return;
                appointer.up_send_order_address(orderBack, addressVO);
            }
        }
    }

    /**
     * Copies the saved address into the order once more and refreshes only the row at mCheckPos,
     * passing the order as the change payload.
     */
    public void respSendOrderAddr(OrderListVo orderBack, AddressVO addressVO) {
        orderBack.receivingUsername = addressVO.username;
        orderBack.receivingTelephone = addressVO.telephone;
        orderBack.receivingProvince = addressVO.province;
        orderBack.receivingCity = addressVO.city;
        orderBack.receivingDistrict = addressVO.district;
        orderBack.receivingAddressDetail = addressVO.addressDetail;

        mBaseAdapter.notifyItemChanged(mCheckPos, orderBack);
    }

    public void respConfirmSendOrder() {
        // Reloads this list, then sends the order-list refresh event.
        refreshPage();
        //刷新订单页
        UI2DispatchEventBusUtils.sendRefreshOrderList();
    }

    /**
     * Sends both the order-list and the order-detail refresh events.
     */
    private void refreshOrderAll() {
        UI2DispatchEventBusUtils.sendRefreshOrderList();
        UI2DispatchEventBusUtils.sendRefreshOrderDetail();
    }

    private void refreshPage() {
        // Shows the swipe-refresh state, the same way loadData starts a load.
        mRefreshRecyclerView.showSwipeRefresh();
    }
}
