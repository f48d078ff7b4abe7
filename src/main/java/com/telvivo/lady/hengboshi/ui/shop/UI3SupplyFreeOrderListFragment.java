/*
 * Lists orders waiting for a free restock and restocks them either in a batch of ticked rows or
 * one order at a time after a confirmation popup. Refresh and load-more both request data through
 * the appointer, and respListData puts a result into the order adapter. Each row nests a small
 * goods list built by loadGoodList. Selection lives in each bean's isCheck flag: row taps and the
 * select-all box write it, and submitOrder reads it. EventBus registration spans onCreate to
 * onDestroy so that a "reload" event refreshes the list.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.OrderSubVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventSupplyOrderListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.DistrictMsgAlertPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3SupplyFreeOrderListFragment extends LadyBaseFragment {



    /**
     * Network helper built with a reference to this fragment; both the list request and the
     * restock request go through it.
     */
    private UI3SupplyFreeOrderListAppointer appointer = new UI3SupplyFreeOrderListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Page number given by the refresh widget; respListData reads it to treat an empty result
     * differently on page 1.
     */
    private int mPage;

    private int mPageSize = 10;
    /**
     * isHistory and userId are only passed unchanged to the order detail screen.
     */
    private boolean isHistory;
    private int userId;
    private int mineUserId;
    /**
     * When true, an empty first page closes the hosting activity.
     */
    public boolean isFreeBackOrder;
    private CheckBox ckb_selectall;

    public static UI3SupplyFreeOrderListFragment newInstance(){
        return new UI3SupplyFreeOrderListFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in view setup keeps the subscription for the whole fragment
        // lifetime, matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_supply_free_order_list, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

        ckb_selectall = Views.find(rootView, R.id.ckb_selectall);
        // Ticking or unticking select-all overwrites every row's selection, including rows picked
        // by hand.
        ckb_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });

        Views.find(rootView, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Refresh and load-more run the same request with the fixed argument 3; mPage is stored
        // first so the response handler can tell page 1 apart.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.get_all_wait_back(3);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.get_all_wait_back(3);
            }
        });

        // The adapter must exist before it is attached, and its getItemOffsets override supplies
        // the decoration added next.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter(){
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_order_list, parent, false)
                        , new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // The cast assumes the adapter data holds only order list beans, as
                        // respListData sets.
                        OrderListVO.ListBean bean = (OrderListVO.ListBean) data;
                        holder.setText(R.id.tv_orderNo,"订单号:"+bean.order_code);
                        holder.setText(R.id.tv_state,bean.getSupplyStatus());
                        holder.getView(R.id.tv_state).setVisibility(View.GONE);
                        TextView tv_select = (TextView) holder.getView(R.id.tv_select);
                        tv_select.setVisibility(View.VISIBLE);
                        // Selection is reapplied on every bind so a reused row shows the right
                        // state.
                        tv_select.setSelected(bean.isCheck);
                        //带有字样
                        boolean freeType = F.isFreeType(bean.free_type);
                        holder.getView(R.id.tv_free_tag).setVisibility(freeType?View.VISIBLE:View.GONE);

                        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                        // Status 9 or 10 marks the state label as selected; every other status
                        // clears it so a reused view does not keep an old value.
                        if (bean.status==9||bean.status==10){
                            tv_state.setSelected(true);
                        }else {
                            tv_state.setSelected(false);
                        }

                        holder.getView(R.id.ll_addr).setVisibility(View.GONE);
                        RecyclerView rv_goods = (RecyclerView) holder.getView(R.id.rv_goods);
                        // The nested goods list is rebuilt on every bind of the row.
                        loadGoodList(rv_goods,  bean.sub,  bean.id);

                        for (OrderSubVO orderSubVO:bean.sub){
                            double price = DateUtil.isDouble(orderSubVO.proxy_price);
                            int num = orderSubVO.num;
                        }
                        holder.setText(R.id.tv_money_order,bean.total_money);

                        // All action buttons are hidden first and then only the container and the
                        // confirm button are shown again, relabelled as free restock; swapping
                        // this order would hide the button.
                        holder.getView(R.id.ll_btn_status).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_del).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_back).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_confirm).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_pay).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_addr).setVisibility(View.GONE);
                        holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);

                        holder.setText(R.id.tv_order_confirm, "免费补货");
                        holder.getView(R.id.tv_order_confirm).setVisibility(View.VISIBLE);
                        TextView tv_name_phone = (TextView) holder.getView(R.id.tv_name_phone);
                        tv_name_phone.setVisibility(View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        OrderListVO.ListBean data = (OrderListVO.ListBean) getData(position);
                        boolean freeType = F.isFreeType(data.free_type);

                        // Tapping the order number row toggles selection and updates the marker
                        // directly, without notifying the adapter.
                        if (view.getId() == R.id.ll_order_no){
                            TextView tv_select = (TextView) holder.getView(R.id.tv_select);
                            data.isCheck=!data.isCheck;
                            tv_select.setSelected(data.isCheck);
                        }else if (view.getId() == R.id.tv_order_confirm) {
                            // The order is submitted after the confirmation popup.
                            showFreeAlertPop(data.id);
                        }else {
                            // The remaining registered child, the whole order card, opens the
                            // order detail.
                            AppPageDispatch.beginSupplyOrderDetailActivity(getContext(), data.id,isHistory,userId);
                        }
                    }
                });
                // Only these three child views send clicks to onItemClick.
                viewHolder.setItemChildViewClickListener(R.id.ll_order_all,R.id.tv_order_confirm,R.id.ll_order_no);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each order card gets a bottom gap of height_8dp and no other spacing.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }

            @Override
            public int getItemViewType(int i) {
                // Returning the position as the view type means RecyclerView only reuses a holder
                // for the same position.
                return i;
            }
        };
    }


    @Override
    public void loadData() {
        // Loading starts by showing the swipe-refresh indicator; the same call refreshes the list
        // after a restock and on a reload event.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(OrderListVO bean) {
        // The loading state is ended first, whatever the result.
        mRefreshRecyclerView.endPage();
        if (bean != null && bean.list != null && bean.list.size() != 0) {
            // The page replaces the adapter data rather than adding to it, and no-more is shown
            // after any non-empty result.
            mBaseAdapter.setData(bean.list);
            mRefreshRecyclerView.showNoMore();
        } else {
            // An empty later page leaves the rows already shown; only an empty first page shows
            // the no-data view.
            if (mPage == 1) {

                visibleNoData();
                if (isFreeBackOrder){
                    getBaseActivity().finish();
                }

            }
        }
    }

    /**
     * Builds a new goods adapter for one order; the order id is captured so any goods tap opens
     * that order.
     */
    public void loadGoodList(RecyclerView rv_goods, List<OrderSubVO> orderSubVOs, int orderid) {
        BaseAdapter goodsAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_order_part, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        OrderSubVO orderListVO = (OrderSubVO) data;
                        holder.setNetImage(R.id.img_pic, orderListVO.list_pic);
                        holder.setText(R.id.cart_item_name, orderListVO.good_name);
                        holder.setText(R.id.tv_num, "X" + orderListVO.num);


                        holder.setText(R.id.cart_item_price, "￥" + orderListVO.proxy_price);

                        holder.setText(R.id.cart_price, "￥" + orderListVO.good_price);
                        TextView cartPrice = (TextView) holder.getView(R.id.cart_price);
                        // The strikethrough flag is ORed in so the paint's other flags are kept.
                        cartPrice.getPaint().setFlags(cartPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        AppPageDispatch.beginSupplyOrderDetailActivity(getContext(), orderid,isHistory,userId);
                    }
                });
                // Only the whole goods row sends clicks to onItemClick.
                viewHolder.setItemChildViewClickListener(R.id.ll_part_all);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first goods item gets 16dp on all four sides and later items no top, so
                // neighbouring items are 16dp apart through the bottom margin alone.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), 0,
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp)
                            );
                }
            }
        };
        rv_goods.setAdapter(goodsAdapter);

        // RecyclerView.getItemDecorationAt throws IndexOutOfBoundsException when no decoration
        // exists, so first-time setup happens in the catch; after that a decoration is found and
        // nothing is added again when the row is rebound.
        try {
            //判断是否存在position 0 itemdecoration
            if (rv_goods.getItemDecorationAt(0) == null) {
                rv_goods.addItemDecoration(goodsAdapter.getItemDecoration());
                rv_goods.setLayoutManager(new LinearLayoutManager(getContext()));
                rv_goods.setHasFixedSize(true);
            }
        } catch (Exception ee) {
            rv_goods.addItemDecoration(goodsAdapter.getItemDecoration());
            rv_goods.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_goods.setHasFixedSize(true);
        }
        // At most two goods are shown per order: with five items only the first two appear, using
        // a subList view of the bean's list.
        if (orderSubVOs.size()>2){
            goodsAdapter.setData(orderSubVOs.subList(0,2));
        }else {
            goodsAdapter.setData(orderSubVOs);
        }

    }


    /**
     * Collects ticked orders and joins their ids with commas, e.g. ids 12 and 15 give "12,15" once
     * the trailing comma is removed.
     */
    private void submitOrder() {
        List<OrderListVO.ListBean> data = mBaseAdapter.getData();
        List<OrderListVO.ListBean> selectOrder = new ArrayList();
        for (OrderListVO.ListBean orderListVO:data){
            if (orderListVO.isCheck){
                selectOrder.add(orderListVO);
            }
        }
        // Returning here also keeps deleteCharAt below from running on an empty builder, which
        // would throw.
        if (selectOrder.size() ==0){
            showToast("请选择要补货的订单");
            return;
        }
        StringBuilder orderids = new StringBuilder();
        for (OrderListVO.ListBean orderListVO:selectOrder){
            orderids.append(orderListVO.id + ",");
        }
        orderids.deleteCharAt(orderids.length() - 1);
        String idstr= orderids.toString();
        // On success the list is reloaded and a reload event is sent out through
        // respReturnbuorder.
        appointer.free_back_order(idstr , new OnResponseCallback() {
            @Override
            public void onResponse(Object... args) {
                showToast("免费补货成功");
                respReturnbuorder();
            }
        });

    }

    /**
     * Sets every bean and then notifies the adapter so visible rows rebind their selection
     * markers.
     */
    public void checkAllStatus(boolean check) {
        List<OrderListVO.ListBean> data = mBaseAdapter.getData();
        for (OrderListVO.ListBean orderListVO:data){
            orderListVO.isCheck = check;
        }
        mBaseAdapter.notifyDataSetChanged();
    }

    /**
     * The order is restocked after the confirmation popup.
     */
    public void showFreeAlertPop(int id) {

        DistrictMsgAlertPopup.MsgPopConfigure msgPopConfigure = new DistrictMsgAlertPopup.MsgPopConfigure();
        msgPopConfigure.content = "是否要免费补货";
        msgPopConfigure.isOnlyShow = false;
        XPopup.Builder builder = new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                }).hasShadowBg(true);
        builder.asCustom(new DistrictMsgAlertPopup(getBaseActivity(), msgPopConfigure,
                new DistrictMsgAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        // The single order id goes to the same restock request as the batch, as a
                        // one-id string.
                        appointer.free_back_order(id+"", new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... args) {
                                showToast("免费补货成功");
                                // Unlike submitOrder, success here only refreshes this list and
                                // sends no reload event.
                                mRefreshRecyclerView.showSwipeRefresh();
                            }
                        });

                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                })).show();
    }

    /**
     * MAIN mode delivers the event on the UI thread, so the refresh widget can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventSupplyOrderListFragment msg) {
        if (msg.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }

    }



    public void respReturnbuorder(){
        mRefreshRecyclerView.showSwipeRefresh();
        // Other listeners are told through the shared event utility after this list starts
        // refreshing.
        DispatchEventBusUtils.sendSupplyOrderListReload();
    }
}
