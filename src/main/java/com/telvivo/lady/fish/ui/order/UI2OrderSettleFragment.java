/*
 * Lists settle-pending orders with multi-select and running price totals in a bottom bar, and
 * hands the selected orders to the settle-detail screen. Page requests go through the appointer
 * from the refresh and load-more actions, and respListData either replaces or appends the adapter
 * data depending on mPage. A row tap toggles that order's isCheck flag and shifts mprice and
 * mvipPrice through setPriceOff, while the select-all box recomputes both totals from scratch.
 * Submitting gathers the checked rows, which must share one head_id, into a SettleOrderMutilReq.
 * EventBus messages switch to the logged-out panel or trigger a refresh, with registration
 * spanning onCreate to onDestroy.
 */
package com.telvivo.lady.fish.ui.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.OrderData;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;
import com.telvivo.lady.fish.model.resp.OrderGoodVo;
import com.telvivo.lady.fish.model.resp.OrderListResp;
import com.telvivo.lady.fish.model.resp.OrderListVo;
import com.telvivo.lady.fish.ui.dialog.UI2LampMsgAlertPop;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2OrderSettleFragment extends LadyBaseFragment {

    /**
     * Request helper bound to this fragment; both the refresh and load-more actions call its
     * order_list with the current page.
     */
    private UI2OrderSettleAppointer appointer = new UI2OrderSettleAppointer(this);

    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;

    private RelativeLayout cart_bottomlayout;
    private CheckBox cart_selectall;
    private TextView cart_vip_price;
    private TextView cart_total_price;
    private LinearLayout ll_cart_empty, ll_total_price;
    private TextView tv_submit;
    private TextView tv_cart_empty_info, tv_cart_empty_btn;

    public static UI2OrderSettleFragment newInstance() {
        return new UI2OrderSettleFragment();
    }

    /**
     * Rows per request; respListData compares each returned page against this to decide whether
     * more pages exist.
     */
    private int mPageSize = 10;
    /**
     * Page most recently requested, set by the refresh and load-more actions before calling
     * order_list and read by respListData to replace the list on page 1 or append otherwise.
     */
    private int mPage;

    // 订单类型
    private int mOrderType = 1;
    // 订单状态
    private int mStatus = 2;
    private boolean isUpdatePrice;
    /**
     * Read once in onCreate from the logged-in user's info; the value 11 selects each row's type
     * tag and gives that role no action buttons.
     */
    private float roleType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so both @Subscribe handlers receive events for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
        roleType = AccountUtil.getInstance().getUserInfoRui().roleType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume; the page requests themselves are issued by the refresh action
        // set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_order_settle, container, false);
        // The inflated layout is passed to the base class in place of the container.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        cart_bottomlayout = Views.find(view, R.id.cart_bottomlayout);
        cart_total_price = Views.find(view, R.id.cart_total_price);
        cart_vip_price = Views.find(view, R.id.cart_vip_price);
        ll_total_price = Views.find(view, R.id.ll_total_price);
        ll_cart_empty = Views.find(view, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(view, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(view, R.id.tv_cart_empty_btn);
        tv_submit = Views.find(view, R.id.tv_submit);
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Lets rows scroll under the list's padding instead of being clipped at it.
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Records the page so respListData knows this response replaces the list.
                mPage = page;
                appointer.order_list(mOrderType, mStatus, mPage, mPageSize);
                // Reloaded rows come back unselected, so the running totals restart from zero
                // before the bottom bar labels are redrawn.
                mprice = 0;
                mvipPrice = 0;
                setPriceOff(0f, 0f);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Load-more records its page but leaves the totals alone, since existing
                // selections stay in place.
                mPage = page;
                appointer.order_list(mOrderType, mStatus, mPage, mPageSize);
            }
        });

        // The adapter must exist before setCartEmpty below, which clears its data.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        // Starts in the empty state until the first non-empty page arrives.
        setCartEmpty(true);

        cart_selectall = Views.find(view, R.id.cart_selectall);
        // Toggling select-all marks or unmarks every loaded row and recomputes both totals.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });
    }

    /**
     * Builds the adapter with one row layout; each row binds an OrderListVo, and taps on the
     * order-number area are handled apart from taps on the rest of the row.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI2OrderSettleFragment.this.getContext()).inflate(R.layout.ui2_item_order_list_select, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        OrderListVo bean = (OrderListVo)o;

                        TextView tv_select = (TextView)holder.getView(R.id.tv_select);
                        // Selection state lives on the bean, so a recycled holder redraws the
                        // right check mark for whatever order it now shows.
                        tv_select.setSelected(bean.isCheck);
                        TextView tv_select_type = (TextView)holder.getView(R.id.tv_select_type);
                        // roleType is a float read from the account; only the value 11 turns the
                        // type tag's selected state on.
                        if (roleType == 11){
                            tv_select_type.setSelected(true);
                        }else {
                            tv_select_type.setSelected(false);
                        }

                        holder.setText(R.id.tv_name2, bean.client_username);
                        holder.setText(R.id.tv_title, bean.show_name);
                        holder.setText(R.id.tv_orderNo, "订单号："+bean.order_code);
                        TextView tv_state = holder.getView(R.id.tv_state);
                        tv_state.setSelected(true);
                        // Status text comes from OrderData using this fragment's fixed type and
                        // status together with the user's role.
                        tv_state.setText(OrderData.getStatus(mOrderType, mStatus, roleType));

                        // 商品列表
                        LinearLayout ll_addview_good = (LinearLayout)holder.getView(R.id.ll_addview_good);
                        // Adds at most two goods views for this order.
                        setOrderGoods(ll_addview_good, bean);
                        ((TextView)holder.getView(R.id.tv_name2)).setVisibility(View.GONE);
                        // 支付金额
                        LinearLayout ll_total_price = holder.getView(R.id.ll_total_price);
                        TextView tv_total_price = holder.getView(R.id.tv_total_price);
                        // 实付款
                        LinearLayout ll_actual_price = holder.getView(R.id.ll_actual_price);
                        TextView tv_actual_price =  holder.getView(R.id.tv_actual_price);
                        // The line price shows one_money and the actual price shows total_money,
                        // the same two fields that setPriceOff sums into the bottom bar.
                        tv_total_price.setText("¥"+bean.one_money);
                        tv_actual_price.setText("¥"+bean.total_money);

                        // 退款金额
                        LinearLayout ll_refund_price = holder.getView(R.id.ll_refund_price);
                        TextView tv_refund_price = holder.getView(R.id.tv_refund_price);
                        ll_refund_price.setVisibility(View.GONE);

                        // 差额
                        LinearLayout ll_differ_price = holder.getView(R.id.ll_differ_price);
                        TextView tv_differ_price = holder.getView(R.id.tv_differ_price);
                        ll_differ_price.setVisibility(View.GONE);

                        // 订单按钮状态
                        RelativeLayout rl_btn_status = holder.getView(R.id.rl_btn_status);
                        LinearLayout ll_btn_status = holder.getView(R.id.ll_btn_status);
                        // Rebuilds this row's action buttons from scratch for the bound order.
                        setButtonStatus(rl_btn_status, ll_btn_status, bean);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int positionInItemDatas) {
                        OrderListVo bean = (OrderListVo) getData(positionInItemDatas);
                        // Taps on the order-number area open the order detail and leave the
                        // selection unchanged.
                        if (view.getId() == R.id.ll_order_no){
                            // 订单详情
                            AppPageDispatch2.beginUI2OrderDetailActivity(getBaseActivity(), bean.id);
                            return;
                        }
                        // Any other tap flips the flag and shifts the totals by this order's
                        // amounts: with total_money 45 and one_money 50, checking adds 45 to the
                        // vip label and 50 to the total label, and unchecking subtracts the same
                        // amounts.
                        bean.isCheck = !bean.isCheck;
                        TextView tv_select = (TextView)holder.getView(R.id.tv_select);
                        tv_select.setSelected(bean.isCheck);
                        if (bean.isCheck){
                            setPriceOff(bean.total_money, bean.one_money);
                        } else {
                            setPriceOff(0 - bean.total_money, 0 - bean.one_money);
                        }
                    }
                });
                // Registers ll_order_no as a child click target so onItemClick can tell it apart
                // by view id.
                holder.setItemChildViewClickListener(R.id.ll_order_no);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves an 8dp gap under every row and none on the other sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    private void setOrderGoods(LinearLayout ll_addview_good, OrderListVo bean){
        // Cleared first because holders are reused across rows and would otherwise keep the
        // previous order's goods.
        ll_addview_good.removeAllViews();
        if (bean == null || bean.subs == null || bean.subs.size() == 0){
            return;
        }
        for (OrderGoodVo orderGoodVo : bean.subs) {
            View view = getSubOrderGoodView(orderGoodVo);
            ll_addview_good.addView(view);
            // Stops once two views are attached: an order with five subs shows only its first two.
            if (ll_addview_good.getChildCount() >= 2){
                return;
            }
        }
    }

    private View getSubOrderGoodView(OrderGoodVo orderGoodVo) {
        // Inflated without a parent; the caller attaches it to the goods container.
        View orderGoodsView = View.inflate(getContext(), R.layout.ui2_item_order_part, null);

        ImageView img_pic = Views.find(orderGoodsView, R.id.img_pic);
        TextView cart_item_name = Views.find(orderGoodsView, R.id.cart_item_name);
        TextView tv_num = Views.find(orderGoodsView, R.id.tv_num);

        ImageDisplayUtil.displayImage(orderGoodVo.list_pic, img_pic);

        cart_item_name.setText(orderGoodVo.good_name);
        tv_num.setText("x "+orderGoodVo.num);

        return orderGoodsView;
    }

    private void setButtonStatus(RelativeLayout rl_btn_status, LinearLayout ll_btn_status, OrderListVo bean) {
        // Starts hidden and empty on each bind, so a recycled row keeps no button from a previous
        // order.
        rl_btn_status.setVisibility(View.GONE);
        ll_btn_status.removeAllViews();

        // With mOrderType fixed at 1 and mStatus at 2 in this class, the only branch that adds
        // anything is the 去结算 button for roles other than 11.
        if (mOrderType == 1) {
            if (roleType == 11){
                // 按钮不可操作
                if (mStatus == 1){
                    // 不可操作
                } else if (mStatus == 2){
                    // 不可操作
                } else if (mStatus == 3){
                    // 不可操作
                } else if (mStatus == 6){
                    // 不可操作
                } else if (mStatus == 7){
                    // 不可操作
                }
            }else {
                if (mStatus == 1){
                    // 不可操作
                } else if (mStatus == 2){
                    // 待结算
                    rl_btn_status.setVisibility(View.VISIBLE);
                    ll_btn_status.addView(getOrderBtnRedView(bean, "去结算", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Settles just this one order, bypassing the selection and the
                            // single-shop check that submitOrder performs.
                            SettleOrderMutilReq reqOrder = new SettleOrderMutilReq();
                            reqOrder.addData(bean);
                            AppPageDispatch2.beginUI2OrderSettleDetailActivity(getBaseActivity(), reqOrder);
                        }
                    }));
                } else if (mStatus == 3){
                    // 不可操作
                } else if (mStatus == 6){
                    // 不可操作
                } else if (mStatus == 7){
                    // 不可操作
                }
            }
        } else if (mOrderType == 2){
            if (roleType == 11){
                // 按钮不可操作
                if (mStatus == 1){
                    // 不可操作
                } else if (mStatus == 2){
                    // 不可操作
                } else if (mStatus == 3){
                    // 不可操作
                } else if (mStatus == 4){
                    // 不可操作
                } else if (mStatus == 5){
                    // 不可操作
                } else if (mStatus == 6){
                    // 不可操作
                } else if (mStatus == 7){
                    // 不可操作
                }
            }else {
                if (mStatus == 1){
                    // 不可操作
                } else if (mStatus == 2){
                } else if (mStatus == 3){
                    // 不可操作
                } else if (mStatus == 4){
                } else if (mStatus == 5){
                } else if (mStatus == 6){
                    // 不可操作
                } else if (mStatus == 7){
                    // 不可操作
                }
            }
        } else if (mOrderType == 3){
            if (mStatus == 5){
            }
        }
    }

    private View getOrderBtnRedView(OrderListVo bean, String btnMsg, View.OnClickListener onClickListener) {
        // Inflates the red button layout, sets its label and attaches the given click listener.
        TextView btn = (TextView)View.inflate(getContext(), R.layout.ui2_widget_order_btn_textview_red, null);
        btn.setText(btnMsg);
        btn.setOnClickListener(onClickListener);
        return btn;
    }

    private View getOrderBtnGreyView(OrderListVo bean, String btnMsg, View.OnClickListener onClickListener) {
        TextView btn = (TextView)View.inflate(getContext(), R.layout.ui2_widget_order_btn_textview_grey, null);
        btn.setText(btnMsg);
        btn.setOnClickListener(onClickListener);
        return btn;
    }


    private void showErrorAlert(){
        // Alert raised from submitOrder when the checked orders carry more than one head_id.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new UI2LampMsgAlertPop(getBaseActivity(), "所选订单包含多个店家，请重新选择。", "返回修改", null))
                .show();
    }


    @Override
    public void loadData() {
        // Loading data goes through the same refresh path as onResume.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * 购物车空状态
     *
     */
    public void setCartEmpty(boolean cartEmpty) {
        // The empty state hides the bottom bar, shows the empty panel and drops the adapter data;
        // false only swaps the two panels back.
        if (cartEmpty) {
            cart_bottomlayout.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            // After this, getData can return null, which updateAllPrice checks for.
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.GONE);
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 未登录状态
     *
     */
    public void setCartUnlogin(boolean cartUnlogin) {
        // Uses the same panels as the empty state and also gives the empty-panel button a listener
        // that calls showUnLoginSnackbar.
        if (cartUnlogin) {
            cart_bottomlayout.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);

            tv_cart_empty_btn.setVisibility(View.GONE);
            tv_cart_empty_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnLoginSnackbar();
                }
            });
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Running totals for the bottom bar: mprice sums one_money and mvipPrice sums total_money over
     * the checked rows.
     */
    float mprice = 0;
    float mvipPrice = 0;

    /**
     * Adds signed deltas, so callers pass negative amounts to remove an order; the first argument
     * feeds the vip label and the second feeds the total label.
     */
    public void setPriceOff(float vipPrice, float price) {
        mvipPrice += vipPrice;
        mprice += price;
        cart_total_price.setText("￥"+F.getPriceFormat(mprice));
        cart_vip_price.setText("￥"+F.getPriceFormat(mvipPrice));
    }

    /**
     * Resets both totals, sets every loaded row's flag, and sums amounts only when checking;
     * unchecking leaves the totals at zero and writes fixed ￥00.00 labels.
     */
    public void checkAllStatus(boolean isCheckAll) {
        List<OrderListVo> rui_order_detailVOList = mBaseAdapter.getData();
        mvipPrice = 0;
        mprice = 0;
        for (OrderListVo bean : rui_order_detailVOList) {
            bean.isCheck = isCheckAll;
            if (isCheckAll) {
                mvipPrice += bean.total_money;
                mprice += bean.one_money;
            }
        }
        // Redraws all rows so their check marks follow the new flags.
        mBaseAdapter.notifyDataSetChanged();

        if (isCheckAll) {
            cart_total_price.setText("￥"+F.getPriceFormat(mprice));
            cart_vip_price.setText("￥"+F.getPriceFormat(mvipPrice));
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
        }
    }

    /**
     * Recomputes the labels from the rows' flags rather than from running deltas, and leaves
     * mprice and mvipPrice untouched: two checked rows with one_money 30 and 20 show ￥50 as the
     * total.
     */
    public void updateAllPrice() {
        List<OrderListVo> rui_order_detailVOList = mBaseAdapter.getData();
        if (rui_order_detailVOList == null) {
            setCartEmpty(true);
            return;
        }
        if (rui_order_detailVOList.size() == 0) {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            setCartEmpty(true);
            return;
        }
        int num = 0;
        float prices = 0;
        float vipPrices = 0;
        for (OrderListVo bean : rui_order_detailVOList) {
            if (bean.isCheck) {
                num++;
                prices += bean.one_money;
                vipPrices += bean.total_money;
            }
        }


        if (num != 0) {
            cart_total_price.setText("￥"+F.getPriceFormat(prices));
            cart_vip_price.setText("￥"+F.getPriceFormat(vipPrices));
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
        }
    }

    double vipAllPrice = 0;
    private void submitOrder(){
        vipAllPrice = 0;

        List<OrderListVo> rui_order_detailVOList = mBaseAdapter.getData();
        List<OrderListVo> buyOrderList = new ArrayList<>();
        // 0 means no shop seen yet: the first checked row's head_id becomes the reference, and a
        // later checked row with a different head_id stops submission with the alert; a checked
        // row whose head_id is 0 does not set the reference.
        int publisherId = 0;
        for (OrderListVo detailVO : rui_order_detailVOList) {
            if (detailVO.isCheck) {
                if (publisherId == 0){
                    publisherId = detailVO.head_id;
                } else if (publisherId != detailVO.head_id){
                    // 选中了多个店家的订单，提示
                    showErrorAlert();
                    return;
                }
                // 保存选中订单
                buyOrderList.add(detailVO);
            }
        }
        // With nothing checked, a toast asks the user to pick orders and nothing is sent.
        if (buyOrderList.size() == 0) {
            showToast("请选择要结算的订单");
            return;
        }
        // All checked rows go into one request for the settle-detail screen.
        SettleOrderMutilReq reqOrder = new SettleOrderMutilReq();
        reqOrder.addData(buyOrderList);
        AppPageDispatch2.beginUI2OrderSettleDetailActivity(getBaseActivity(), reqOrder);
    }

    public void respListData(OrderListResp listVo) {
        // Ends the paging indicator before any early return.
        mRefreshRecyclerView.endPage();
        // A missing or empty page switches to the empty state only on page 1; on later pages the
        // rows already loaded stay.
        if (listVo == null || listVo.list == null || listVo.list.size() == 0) {
            if (mPage == 1) {
                setCartEmpty(true);
            }
            return;
        }
        setCartEmpty(false);
        if (mPage == 1) {
            mBaseAdapter.setData(listVo.list);
        } else {
            mBaseAdapter.addItems(listVo.list);
        }
        // A short page marks the end: 7 rows with mPageSize 10 shows no-more, while exactly 10
        // offers the next page.
        if (listVo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
        // After 300 ms, if select-all is on, the newly loaded rows are checked too and the totals
        // are recomputed over the whole list.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cart_selectall.isChecked()){
                    checkAllStatus(true);
                }
            }
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage event) {
        // The condition comes down to the type being exactly "logout", which switches to the
        // logged-out panel.
        if (!event.getType().equals("login") && event.getType().equals("logout")) {
            setCartUnlogin(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject event) {
        // A "count_mutil_order" event triggers the same refresh as onResume.
        if (event.getType().equals("count_mutil_order")){
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
