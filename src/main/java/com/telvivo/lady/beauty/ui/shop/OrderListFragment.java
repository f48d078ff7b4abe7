/*
 * Shows one page-by-page list of shop orders, where each row has up to two goods and action
 * buttons that depend on the order's status and on the fragment's arguments. newInstance stores
 * the arguments, and onCreate reads them once; they stay fixed for the fragment's life. The
 * refresh and load-more actions both send these arguments and the current page to the appointer.
 * The public resp methods apply results back onto the list. Row taps open confirm dialogs,
 * payment, the address picker or the order detail. A chosen address returns through
 * onActivityResult and then respSendOrderAddr, which patches the row remembered in mOrderListBean.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.OrderSubVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.event.EventOrderListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.MessageAlertPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class OrderListFragment extends LadyBaseFragment {

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Page most recently requested by the refresh or load-more action. respListData reads it to
     * decide between replacing and appending rows, and to show the empty layout only on page 1.
     */
    private int mPage;
    /**
     * Rows asked for per request. A page that returns a different count ends paging: for example,
     * 7 rows on page 3 calls showNoMore, while 10 rows calls showNextMore(3).
     */
    private int mPageSize = 10;
    private OrderListAppointer appointer = new OrderListAppointer(this);
    private BaseAdapter mBaseAdapter;

    /**
     * A value of 2 hides every row action button. In the refund dialog, 1 and 3 choose which
     * refund request is sent.
     */
    private int mType;
    private int mStatus;
    private int acId;

    /**
     * 1 shows money prices, with the original price struck through on goods. 2 shows money and/or
     * points and hides the original price. Any other value leaves the row total unset.
     */
    private int mNoVip = 1;
    /**
     * Logged-in user's id, read once in onCreate and compared with userId to decide whether row
     * buttons may appear.
     */
    private int mineUserId;
    /**
     * Stays 0 unless the four-argument newInstance is used, and 0 is treated as the current user's
     * own list.
     */
    private int userId;
    /**
     * Row whose address button was tapped last. onActivityResult needs it to know which order gets
     * the picked address, and it is kept until the next address tap overwrites it.
     */
    private OrderListVO.ListBean mOrderListBean;
    /**
     * When true, row action buttons are hidden and goods show the proxy price beside a
     * struck-through original price, whatever mNoVip is.
     */
    private boolean isAcKill;

    /**
     * Variant for another user's orders: action buttons appear only if userId equals the logged-in
     * user.
     */
    public static OrderListFragment newInstance(int userId, int type, int status, int noVip) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putInt("type", type);
        bundle.putInt("status", status);
        bundle.putInt("noVip", noVip);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No userId is stored, so onCreate leaves it 0 and the list behaves as the current user's own.
     */
    public static OrderListFragment newInstance(int type, int status, int noVip) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("status", status);
        bundle.putInt("noVip", noVip);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No userId is stored here; isAcKill true makes every row read-only.
     */
    public static OrderListFragment newInstance(boolean isAcKill, int acId, int type, int status, int noVip) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAcKill", isAcKill);
        bundle.putInt("type", type);
        bundle.putInt("acId", acId);
        bundle.putInt("status", status);
        bundle.putInt("noVip", noVip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, not just while the view exists, so the
        // "reload" event is received for the whole fragment lifetime.
        EventBus.getDefault().register(this);

        // Missing keys fall back to defaults: false for isAcKill, 0 for the ints and 1 for noVip.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isAcKill = bundle.getBoolean("isAcKill", false);
            mType = bundle.getInt("type", 0);
            userId = bundle.getInt("userId", 0);
            acId = bundle.getInt("acId", 0);
            mStatus = bundle.getInt("status", 0);
            mNoVip = bundle.getInt("noVip", 1);
        }
        mineUserId = AccountUtil.getInstance().getUserId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The shared refresh-recycler layout is inflated here and passed to the base class in
        // place of the container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout
                .libbase_fragment_common_refreshrecyclerview, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View layout) {
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无订单");
        mRefreshRecyclerView = layout.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // mPage must be set before the request, because respListData reads it to decide
                // between replace and append.
                mPage = page;
                appointer.order_list(userId, isAcKill, acId, mType, mStatus, mNoVip, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_list(userId, isAcKill, acId, mType, mStatus, mNoVip, mPage, mPageSize);
            }
        });
        // mBaseAdapter is null until initAdapter runs, so this call must come before setAdapter
        // and addItemDecoration.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(OrderListFragment.this.getContext()).inflate(R
                        .layout.item_order_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {

                        // Every item is cast to OrderListVO.ListBean, so the adapter must only
                        // hold that type.
                        OrderListVO.ListBean bean = (OrderListVO.ListBean) item;
                        holder.setText(R.id.tv_orderNo, "订单编号：" + bean.order_code);
                        holder.setText(R.id.tv_state, bean.getStatus());

                        TextView tvState = (TextView) holder.getView(R.id.tv_state);

                        // Statuses 1 to 3 (the awaiting payment, shipping and receipt states
                        // marked below) select the state label, which lets its styling differ from
                        // finished states.
                        if (bean.status == 1 || bean.status == 2 || bean.status == 3) {
                            tvState.setSelected(true);
                        } else {
                            tvState.setSelected(false);
                        }

                        TextView tvName = (TextView) holder.getView(R.id.tv_name_phone);
                        tvName.setVisibility(View.GONE);
                        // The recipient block is shown only when postage_type is 2.
                        holder.getView(R.id.ll_addr).setVisibility(bean.postage_type == 2 ? View.VISIBLE : View.GONE);
                        holder.setText(R.id.tv_name, bean.username);
                        holder.setText(R.id.tv_phone, bean.telephone);
                        String fulladdr = bean.province + bean.city + bean.district + bean.address_detail;
                        holder.setText(R.id.tv_addr, fulladdr);

                        RecyclerView rvGood = (RecyclerView) holder.getView(R.id.rv_goods);
                        // A new goods adapter is built into the row's nested list on every bind of
                        // the row.
                        loadGoodList(rvGood, bean.sub, bean.id);

                        double count = 0;
                        int count_num = 0;
                        for (OrderSubVO subBean : bean.sub) {
                            count += DateUtil.isDouble(subBean.proxy_price).doubleValue();
                            count_num += subBean.num;
                        }
                        if (mNoVip == 1) { //正价
                            holder.setText(R.id.tv_money_order, bean.total_money + "元");
                        } else if (mNoVip == 2) {
                            // Total money and points are parsed through DateUtil.isDouble. For
                            // example, 12.5 yuan with 300 points shows "12.5元 + 300积分", a zero
                            // money part shows only "300积分", and both zero shows an empty string.
                            if (DateUtil.isDouble(bean.total_money).doubleValue() != 0 &&
                                    DateUtil.isDouble(bean.score_price).doubleValue() != 0) {
                                holder.setText(R.id.tv_money_order, bean.total_money + "元 + " + bean.score_price + "积分");
                            } else if (DateUtil.isDouble(bean.total_money).doubleValue() != 0) {
                                holder.setText(R.id.tv_money_order, bean.total_money + "元");
                            } else if (DateUtil.isDouble(bean.score_price).doubleValue() != 0) {
                                holder.setText(R.id.tv_money_order, bean.score_price + "积分");
                            } else {
                                holder.setText(R.id.tv_money_order, "");
                            }
                        }
                        View tvConfirm = holder.getView(R.id.tv_order_confirm);
                        View tvDel = holder.getView(R.id.tv_order_del);
                        View tvPay = holder.getView(R.id.tv_order_pay);
                        View tvAddress = holder.getView(R.id.tv_order_addr);
                        View tvBack = holder.getView(R.id.tv_order_back);
                        View tvAddress2 = holder.getView(R.id.tv_addr_edit);
                        // A row can be bound again, for example by notifyItemChanged after an
                        // address change. So every button and the button bar are hidden first, and
                        // only then re-shown by status.
                        holder.getView(R.id.ll_btn_status).setVisibility(View.GONE);
                        tvBack.setVisibility(View.GONE);
                        tvConfirm.setVisibility(View.GONE);
                        tvPay.setVisibility(View.GONE);
                        tvDel.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.GONE);
                        tvAddress2.setVisibility(View.GONE);
                        // Type 2 and kill-activity lists never get buttons, even for the user's
                        // own orders.
                        if (mType == 2 || isAcKill) {
                            return;
                        }
                        // Action buttons only for the current user's own orders
                        if (userId != 0 && mineUserId != userId) {
                            return;
                        }
                        // Status 1 gets pay and refund buttons. Status 2 gets the address-edit
                        // button only when subPackageStatus is 1. Status 3 gets confirm receipt.
                        // Statuses 4 to 7 leave every button hidden.
                        if (bean.status == 1) { //待付款
                            holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                            tvPay.setVisibility(View.VISIBLE);
                            tvBack.setVisibility(View.VISIBLE);
                        } else if (bean.status == 2) { //待发货
                            if (bean.subPackageStatus == 1) {
                                holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                                tvAddress2.setVisibility(View.VISIBLE);
                            }
                        } else if (bean.status == 3) { //待收货
                            holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                            tvConfirm.setVisibility(View.VISIBLE);
                        } else if (bean.status == 4) {
                        } else if (bean.status == 5) {
                        } else if (bean.status == 6) {
                        } else if (bean.status == 7) {
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View v, int position) {
                        // The clicked view's id picks the action. A tap on the row body
                        // (ll_order_all) falls through to the order detail.
                        final OrderListVO.ListBean bean = (OrderListVO.ListBean) getData(position);

                        if (v.getId() == R.id.tv_order_back) {
                            // For a refund, the request depends on mType: 1 sends
                            // return_send_order and 3 sends return_buy_order. Any other type
                            // closes the dialog without a request.
                            MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
                            // The dialog is generic, so its title and confirm label are filled in
                            // when it is shown.
                            dialog.setOnShowListener(new BaseDialog.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    Dialog d = (Dialog) dialog;
                                    TextView title = Views.find(d, R.id.tv_title);
                                    title.setText("您确定申请退单！");
                                    Button btn = Views.find(d, R.id.ok_btn);
                                    btn.setText("申请退单");
                                }
                            });
                            dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v, int which) {
                                    if (v.getId() == R.id.ok_btn) {
                                        if (mType == 1) {
                                            appointer.return_send_order(bean.id);
                                        } else if (mType == 3) {
                                            appointer.return_buy_order(bean.id);
                                        }
                                    }
                                }
                            });
                            // Showing it through the child fragment manager ties the dialog to
                            // this fragment.
                            dialog.show(getChildFragmentManager(), null);
                        } else if (v.getId() == R.id.tv_order_confirm) {
                            MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
                            dialog.setOnShowListener(new BaseDialog.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    Dialog d = (Dialog) dialog;
                                    TextView title = Views.find(d, R.id.tv_title);
                                    title.setText("您确认已收货！");
                                    Button btn = Views.find(d, R.id.ok_btn);
                                    btn.setText("确认收货");
                                }
                            });
                            dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v, int which) {
                                    if (v.getId() == R.id.ok_btn) {
                                        appointer.confirm_send_order(bean.id);
                                    }
                                }
                            });
                            dialog.show(getChildFragmentManager(), null);
                        } else if (v.getId() == R.id.tv_order_pay) {
                            // With mNoVip 1, the points-gift popup comes first and the payment
                            // page opens only on confirm. With 2, the payment page opens at once,
                            // carrying both the money and the points price.
                            if (mNoVip == 1) { //正价
                                setScoreAlert(DateUtil.isFloat(bean.total_money), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppPageDispatch.beginPayTypeActivity(OrderListFragment.this.getContext(), PayTypeBean.getPayOrderBean(bean.id + "", bean.total_money, null));
                                    }
                                });

                            } else if (mNoVip == 2) {
                                AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayScoreShopOrderBean(bean.id + "", bean.total_money, bean.score_price));
                            }

                        } else if (v.getId() == R.id.tv_order_addr) {
                            // Request code 100 is what onActivityResult matches. The row position
                            // is saved on the bean so respSendOrderAddr can refresh exactly that
                            // row later.
                            AppPageDispatch.beginAddressListActivity(OrderListFragment.this, 100);
                            bean.position = position;
                            mOrderListBean = bean;
                        } else if (v.getId() == R.id.tv_addr_edit) {
                            AppPageDispatch.beginAddressListActivity(OrderListFragment.this, 100);
                            bean.position = position;
                            mOrderListBean = bean;
                        } else {
                            AppPageDispatch.beginMineOrderDetailActivity(OrderListFragment.this.getContext(), bean.id, userId);
                        }
                    }

                });
                // Only these views trigger onItemClick.
                baseViewHolder.setItemChildViewClickListener(R.id.ll_order_all, R.id.tv_order_back, R.id.tv_order_confirm,
                        R.id.tv_order_pay, R.id.tv_order_addr, R.id.tv_addr_edit);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each order row gets an 8dp bottom gap and no other spacing.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so a holder is reused only for the same
                // position; getViewHolder ignores viewType.
                return position;
            }
        };
    }

    private void setScoreAlert(double total_money, View.OnClickListener onClickListener) {

        // The gifted points are the total times F.scoreFee. For example, a total of 50 with a
        // factor of 0.2 gives 10, shown as "10.00" through %.2f.
        float sendScore = (float) (total_money * F.scoreFee);
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.title = "温馨提示";
        configure.content = String.format("本次操作赠送 %.2f" + "积分", sendScore);
        // Only a confirm button is shown. Confirming passes null as the view to the listener, and
        // the listener here does not read it.
        configure.isOnlyConfirm = true;
        configure.confirm = "确定";
        configure.confirmColorRes = R.color.colorAccent;
        new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .hasShadowBg(true)
                .asCustom(new MessageAlertPopup(getBaseActivity(), configure,
                        new MessageAlertPopup.OnMsgAlertListener() {
                            @Override
                            public boolean onConfirm() {
                                if (onClickListener != null) {
                                    onClickListener.onClick(null);
                                }
                                return false;
                            }

                            @Override
                            public boolean onCancle() {
                                return false;
                            }
                        }))
                .show();
    }

    @Override
    public void loadData() {
        // The list is started through the refresh widget rather than by calling the appointer
        // directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(OrderListVO orderListVO) {
        // endPage runs first so the widget leaves its loading state even when the result is empty
        // or null.
        mRefreshRecyclerView.endPage();
        if (orderListVO == null || orderListVO.list == null || orderListVO.list.size() == 0) {
            // An empty result on a later page just returns: the rows already shown stay and no
            // end-of-list marker is set.
            if (mPage == 1) {
                visibleNoData();
            }
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(orderListVO.list);
        } else {
            mBaseAdapter.addItems(orderListVO.list);
        }
        if (orderListVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void loadGoodList(RecyclerView rvGood, List<OrderSubVO> list, int orderId) {
        // The goods adapter captures orderId, so a tap on any good opens that order's detail.
        BaseAdapter baseAdapterGood = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(OrderListFragment.this.getContext()).inflate(R
                        .layout.item_order_part, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {

                        OrderSubVO bean = (OrderSubVO) item;
                        holder.setNetImage(R.id.img_pic, bean.list_pic);
                        holder.setText(R.id.cart_item_name, bean.good_name);
                        holder.setText(R.id.tv_num, "X" + bean.num);

                        // For kill-activity lists, the proxy price is shown beside the
                        // struck-through original price, and the mNoVip display below is skipped.
                        if (isAcKill) {
                            holder.setText(R.id.cart_item_price, "￥" + bean.proxy_price);
                            holder.setText(R.id.cart_price, "￥" + bean.good_price);
                            TextView tv = (TextView) holder.getView(R.id.cart_price);
                            tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                            return;
                        }

                        if (mNoVip == 1) { //正价
                            holder.setText(R.id.cart_item_price, "￥" + bean.proxy_price);
                            holder.setText(R.id.cart_price, "￥" + bean.good_price);
                            TextView tv = (TextView) holder.getView(R.id.cart_price);
                            tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                        } else if (mNoVip == 2) {
                            if (DateUtil.isDouble(bean.good_price).doubleValue() != 0 &&
                                    DateUtil.isDouble(bean.score_price).doubleValue() != 0) {
                                holder.setText(R.id.cart_item_price, bean.good_price + "元" + " + " + bean.score_price + "积分");
                            } else if (DateUtil.isDouble(bean.good_price).doubleValue() != 0) {
                                holder.setText(R.id.cart_item_price, bean.good_price + "元");
                            } else if (DateUtil.isDouble(bean.score_price).doubleValue() != 0) {
                                holder.setText(R.id.cart_item_price, bean.score_price + "积分");
                            } else {
                                holder.setText(R.id.cart_item_price, "");
                            }
                            // Points pricing has no original price to compare with, so that view
                            // is hidden.
                            TextView textPrice = (TextView) holder.getView(R.id.cart_price);
                            textPrice.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View v, int position) {
                        AppPageDispatch.beginMineOrderDetailActivity(OrderListFragment.this.getContext(), orderId, userId);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.ll_part_all);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first good gets 16dp on all sides, and later goods get no top margin, so
                // goods are spaced by their bottom margins only.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources()
                            .getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R
                            .dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen
                            .margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), 0, getResources()
                            .getDimensionPixelSize(R.dimen.margin_top_16dp), getResources()
                            .getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }
        };
        rvGood.setAdapter(baseAdapterGood);
        // The decoration and layout manager are added only when the nested list has none yet. On a
        // fresh RecyclerView, getItemDecorationAt(0) throws IndexOutOfBoundsException, and the
        // catch does the first-time setup. Later rebinds skip it, so spacing does not stack.
        try{
            if (rvGood.getItemDecorationAt(0) == null){
                rvGood.addItemDecoration(baseAdapterGood.getItemDecoration());
                rvGood.setLayoutManager(new LinearLayoutManager(getContext()));
                rvGood.setHasFixedSize(true);
            }
        }catch (Exception e){
            rvGood.addItemDecoration(baseAdapterGood.getItemDecoration());
            rvGood.setLayoutManager(new LinearLayoutManager(getContext()));
            rvGood.setHasFixedSize(true);
        }

        // At most two goods are shown per order
        if (list.size() > 2){
            baseAdapterGood.setData(list.subList(0, 2));
        }else {
            baseAdapterGood.setData(list);
        }
    }

    public void respgGetgood() {
        // Reloads the list from page 1 through the refresh widget.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful address-picker result counts. The picked address travels as a
        // Serializable under "KEY_BEAN".
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            AddressVO addressVO = (AddressVO) bundle.getSerializable("KEY_BEAN");
            // No update is sent unless an address row was tapped earlier in this fragment's life.
            if (mOrderListBean != null && addressVO != null) {
                appointer.up_send_order_address(mOrderListBean, addressVO);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderListFragment event) {
        // Only the "reload" event type reloads the list; any other type is ignored.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    public void respDelorder(int position) {
        // The row is removed locally, without reloading from the server.
        mBaseAdapter.removeData(position);
    }

    public void respCancelorder() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respConfirmSendOrder() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respSendOrderAddr(OrderListVO.ListBean bean, AddressVO addressVO) {
        // The picked address is copied onto the remembered row bean. Notifying with the bean as
        // payload then rebinds only the row at the position saved when the address button was
        // tapped.
        bean.address_id = addressVO.id;
        bean.username = addressVO.username;
        bean.telephone = addressVO.telephone;
        bean.province = addressVO.province;
        bean.city = addressVO.city;
        bean.district = addressVO.district;
        bean.address_detail = addressVO.addressDetail;
        mBaseAdapter.notifyItemChanged(bean.position, bean);

    }
}
