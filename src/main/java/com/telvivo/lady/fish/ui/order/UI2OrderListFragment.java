/*
 * Shows one paged list of orders for a fixed info type and status. Each row gets action buttons
 * chosen by that type, that status and the user's role type. The newInstance methods pack their
 * values into the arguments that onCreate reads back; onCreate also registers on the default
 * EventBus and reads the role type from the account. Pull-to-refresh and load-more both store the
 * requested page and ask the appointer for it, and respListData then replaces or appends rows for
 * an order list response. Confirmed row actions call the appointer and, on response, either
 * broadcast refresh events or refresh this page.
 */
package com.telvivo.lady.fish.ui.order;

import android.graphics.Rect;
import android.os.Bundle;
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
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.OrderData;
import com.telvivo.lady.fish.model.bean.OrderPrice;
import com.telvivo.lady.fish.model.bean.UI2PayTypeBean;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;
import com.telvivo.lady.fish.model.resp.CheckSettleOrderResp;
import com.telvivo.lady.fish.model.resp.OrderGoodVo;
import com.telvivo.lady.fish.model.resp.OrderListResp;
import com.telvivo.lady.fish.model.resp.OrderListVo;
import com.telvivo.lady.fish.model.resp.SettleOrderVo;
import com.telvivo.lady.fish.ui.dialog.UI2SupportCenterPopup;
import com.lxj.xpopup.XPopup;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表页
 */
public class UI2OrderListFragment extends LadyBaseFragment {
    /**
     * Built with this fragment, so list requests and row actions go through it.
     */
    private UI2OrderListAppointer appointer = new UI2OrderListAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private OrderListVO.ListBean mOrderListBean;
    /**
     * Sent with every list request and compared with the length of each returned page to decide
     * whether more pages exist.
     */
    private int mPageSize = 10;
    /**
     * Last page number handed over by the refresh widget. Page 1 means the list is replaced, or
     * the no-data state is shown when it comes back empty.
     */
    private int mPage;
    /**
     * Read from the "type" argument. It picks which button set setButtonStatus builds (1, 2 or 3)
     * and is also used for the status label and the price figures.
     */
    private int mInfoType;
    /**
     * Read from the "status" argument. It applies to the whole list, so every row gets the same
     * status label and the same buttons.
     */
    private int mStatus;
    private int userId;
    private int acId;
    private boolean isAcKill;
    private boolean isResumeData;
    /**
     * Read once in onCreate and compared with 11 to pick the role-specific label, price and button
     * logic.
     */
    private float roleType;
    /**
     * Starts at 1, the same default onCreate uses when the arguments have no "noVip" entry.
     */
    private int mNoVip = 1;

    /**
     * Unlike the other factories, this variant also carries a userId.
     */
    public static UI2OrderListFragment newInstance(int userId, int type, int status, int noVip) {
        UI2OrderListFragment fragment = new UI2OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("type", type);
        args.putInt("status", status);
        args.putInt("noVip", noVip);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Has no userId, so onCreate reads 0 for it, and false and 0 for isAcKill and acId.
     */
    public static UI2OrderListFragment newInstance(int type, int status, int noVip) {
        UI2OrderListFragment fragment = new UI2OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("status", status);
        args.putInt("noVip", noVip);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Carries isAcKill and acId on top of type, status and noVip.
     */
    public static UI2OrderListFragment newInstance(boolean isAcKill, int acId, int type, int status, int noVip) {
        UI2OrderListFragment fragment = new UI2OrderListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isAcKill", isAcKill);
        args.putInt("type", type);
        args.putInt("acId", acId);
        args.putInt("status", status);
        args.putInt("noVip", noVip);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events can arrive before initView has
        // set the refresh view; the event handler checks for that case.
        EventBus.getDefault().register(this);

        // Without arguments every field keeps its default: 0 for the ints, false for isAcKill and
        // 1 for mNoVip.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isAcKill = bundle.getBoolean("isAcKill", false);
            mInfoType = bundle.getInt("type", 0);
            userId = bundle.getInt("userId", 0);
            acId = bundle.getInt("acId", 0);
            mStatus = bundle.getInt("status", 0);
            mNoVip = bundle.getInt("noVip", 1);
        }

        // Read only at creation, so a role change after that is not seen by this instance.
        roleType = AccountUtil.getInstance().getUserInfoRui().roleType;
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
        // The layout must contain rrv_refresh_recycleview, which initView looks up.
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无订单");
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Refresh and load-more send the same request. The page number the widget passes in
        // decides, in respListData, whether rows are replaced or appended.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {//下拉刷新
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_list(mInfoType, mStatus, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {//上拉加载
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_list(mInfoType, mStatus, mPage, mPageSize);
            }
        });

        // The adapter has to exist before the next lines, which set it on the list and ask it for
        // its item decoration.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Builds the adapter. It inflates one order row per item, fills it in bind, opens the order
     * detail on click and leaves a bottom gap under each row.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int type) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(UI2OrderListFragment.this.getContext()).inflate(R.layout.ui2_item_order_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object obj) {
                                // The cast needs every item to be an OrderListVo, which holds as
                                // long as the data comes from respListData's resp.list.
                                OrderListVo bean = (OrderListVo) obj;
                                TextView selectTypeTv = holder.getView(R.id.tv_select_type);
                                if (roleType == 11) {
                                    selectTypeTv.setSelected(false);
                                } else {
                                    selectTypeTv.setSelected(false);
                                }

                                holder.setText(R.id.tv_title, bean.show_name);
                                holder.setText(R.id.tv_orderNo, "订单号：" + bean.order_code);
                                TextView tvState = holder.getView(R.id.tv_state);
                                tvState.setSelected(true);
                                // The label is built from the fragment's type, status and role,
                                // not from the bean, so all rows in one list show the same state
                                // text.
                                tvState.setText(OrderData.getStatus(mInfoType, mStatus, roleType));

                                LinearLayout ll_addView_good = holder.getView(R.id.ll_addview_good);
                                setOrderGoods(ll_addView_good, bean);

                                TextView tv_name2 = holder.getView(R.id.tv_name2);
                                tv_name2.setText(bean.client_username);
                                tv_name2.setVisibility(View.GONE);

                                LinearLayout ll_total_price = holder.getView(R.id.ll_total_price);
                                TextView tv_total_price = holder.getView(R.id.tv_total_price);

                                LinearLayout ll_actual_price = holder.getView(R.id.ll_actual_price);
                                TextView tv_actual_price = holder.getView(R.id.tv_actual_price);

                                LinearLayout ll_refund_price = holder.getView(R.id.ll_refund_price);
                                // The refund and difference rows start hidden; the price step
                                // below shows them only when their amount is nonzero.
                                ll_refund_price.setVisibility(View.GONE);
                                TextView tv_refund_price = holder.getView(R.id.tv_refund_price);

                                LinearLayout ll_differ_price = holder.getView(R.id.ll_differ_price);
                                ll_differ_price.setVisibility(View.GONE);
                                TextView tv_differ_price = holder.getView(R.id.tv_differ_price);

                                boolean feehanType = roleType == 11;
                                OrderPrice orderPrice = new OrderPrice();
                                // OrderPrice works out the total, actual, refund and difference
                                // amounts from the three money fields, the type, the status and
                                // the role flag. The lines below only format them.
                                orderPrice.initOrderListPrice(feehanType, mInfoType, mStatus,
                                        bean.total_money, bean.one_money, bean.two_money);
                                tv_total_price.setText("¥" + F.getPriceFormat(orderPrice.totalAmount));
                                tv_actual_price.setText("¥" + F.getPriceFormat(orderPrice.actualAmount));
                                // For example, a refundAmount of 0 hides the refund row, and any
                                // other value shows it with the formatted amount.
                                ll_refund_price.setVisibility(orderPrice.refundAmount == 0 ? View.GONE : View.VISIBLE);
                                tv_refund_price.setText("¥" + F.getPriceFormat(orderPrice.refundAmount));
                                // Any nonzero difference is shown, a negative one included.
                                ll_differ_price.setVisibility(orderPrice.differAmount != 0 ? View.VISIBLE : View.GONE);
                                tv_differ_price.setText("¥" + F.getPriceFormat(orderPrice.differAmount));

                                RelativeLayout rl_btn_status = holder.getView(R.id.rl_btn_status);
                                LinearLayout ll_btn_status = holder.getView(R.id.ll_btn_status);
                                // The buttons are rebuilt on every bind because the holder's views
                                // are reused.
                                setButtonStatus(rl_btn_status, ll_btn_status, bean);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                // Opens the detail page by the order id of the clicked row.
                                OrderListVo data = (OrderListVo) getData(position);
                                AppPageDispatch2.beginUI2OrderDetailActivity(getBaseActivity(), data.id);
                            }
                        });
                viewHolder.setItemChildViewClickListener(R.id.ll_order_all);// 条目中子view点击事件
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom gap of height_8dp under every row and no other margin.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }

            @Override
            public int getItemViewType(int parentPosition) {
                // Returning the position gives each position its own view type, so holders are
                // reused only for the same position.
                return parentPosition;
            }
        };
    }

    @Override
    public void loadData() {
        // loadData and refreshPage both start the list through showSwipeRefresh.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Handles one page of the list. endPage runs first, so the loading state ends on every path,
     * the empty one included.
     */
    public void respListData(OrderListResp resp) {
        mRefreshRecyclerView.endPage();
        // An empty result on page 1 shows the no-data view. On a later page it just returns, so
        // the existing rows stay and the more/no-more footer is not updated.
        if (resp == null || resp.list == null || resp.list.size() == 0) {
            if (mPage == 1)
                visibleNoData();
            return;
        }
        // Page 1 replaces the data and any later page appends to it.
        if (mPage == 1)
            mBaseAdapter.setData(resp.list);
        else
            mBaseAdapter.addItems(resp.list);
        // A full page counts as "there may be more". For example, 10 items on page 2 calls
        // showNextMore(2), while 7 items calls showNoMore.
        if (resp.list.size() != mPageSize)
            mRefreshRecyclerView.showNoMore();
        else mRefreshRecyclerView.showNextMore(mPage);
    }

    /**
     * Clears the container first, because rows are reused and would otherwise keep the goods of an
     * earlier order.
     */
    private void setOrderGoods(LinearLayout ll_addView_good, OrderListVo parentBean) {
        ll_addView_good.removeAllViews();
        if (parentBean == null || parentBean.subs == null || parentBean.subs.size() == 0)
            return;
        // 最多显示两个商品
        for (OrderGoodVo subBean : parentBean.subs) {
            View view = getSubOrderGoodView(subBean);
            ll_addView_good.addView(view);
            // The count is checked after each add. With five goods the loop adds two views and
            // stops; with one good it adds one.
            if (ll_addView_good.getChildCount() >= 2)
                break;
        }
    }

    private View getSubOrderGoodView(OrderGoodVo subBean) {
        View view = View.inflate(getContext(), R.layout.ui2_item_order_part, null);
        ImageView img_pic = Views.find(view, R.id.img_pic);
        TextView cart_item_name = Views.find(view, R.id.cart_item_name);
        TextView tv_num = Views.find(view, R.id.tv_num);
        ImageDisplayUtil.displayImage(subBean.list_pic, img_pic);
        cart_item_name.setText(subBean.good_name);
        // Shows the quantity as, for example, "x 3".
        tv_num.setText("x " + subBean.num);
        return view;
    }

    /**
     * Hides the button bar and clears it, then shows it only for combinations that add a button.
     * Type 1 with role 11 gets contact and check at status 1, and pay at status 3. Type 1 with
     * another role gets cancel and pay at status 1, and settle at status 2. Type 2 with role 11
     * gets contact and agree-refund at status 1, and with another role cancel-after-sale at status
     * 1. Type 3 with another role gets confirm-receipt at status 6. Every other combination has no
     * buttons.
     */
    private void setButtonStatus(RelativeLayout rl_btn_status, LinearLayout ll_btn_status, OrderListVo bean) {
        rl_btn_status.setVisibility(View.GONE);
        ll_btn_status.removeAllViews();
        if (mInfoType == 1) {
            if (roleType == 11) {
                if (mStatus == 1) {
                    rl_btn_status.setVisibility(View.VISIBLE);
                    // Contact support only opens the support popup; no request is sent.
                    ll_btn_status.addView(getOrderBtnGreyView(bean, "联系客服", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new XPopup.Builder(getContext())
                                    .hasShadowBg(true)
                                    .asCustom(new UI2SupportCenterPopup(getContext()))
                                    .show();
                        }
                    }));
                    ll_btn_status.addView(getOrderBtnRedView(bean, "核对无误", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent only when the confirm button of the popup is
                            // pressed.
                            showMsgLampPopup("确认核对订单?", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    appointer.check_settle_order(bean.id, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... data) {
                                            CheckSettleOrderResp resp = (CheckSettleOrderResp) data[0];
                                            // On response the list and the order detail are told
                                            // to refresh through the event utilities.
                                            refreshOrderAll();
                                        }
                                    });
                                }
                            });
                        }
                    }));
                } else if (mStatus == 3) {
                    rl_btn_status.setVisibility(View.VISIBLE);
                    ll_btn_status.addView(getOrderBtnRedView(bean, "去付款", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens payment with the order id and total passed as strings.
                            AppPageDispatch2.beginUI2PayTypeActivity(getBaseActivity(),
                                    UI2PayTypeBean.getPayShopPriceOffBean(bean.id + "", bean.total_money + ""));
                        }
                    }));
                }
            } else {
                if (mStatus == 1) {
                    rl_btn_status.setVisibility(View.VISIBLE);
                    ll_btn_status.addView(getOrderBtnGreyView(bean, "取消订单", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMsgLampPopup("确认取消订单?", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // After a cancel only this page refreshes, and no event is
                                    // broadcast.
                                    appointer.cancel_settle_order(bean.id, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... data) {
                                            refreshPage();
                                        }
                                    });
                                }
                            });
                        }
                    }));
                    ll_btn_status.addView(getOrderBtnRedView(bean, "去付款", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens QR payment for this order with its id and its total as a
                            // string.
                            SettleOrderVo settleOrderVo = new SettleOrderVo();
                            settleOrderVo.orderId = bean.id;
                            settleOrderVo.price = bean.total_money + "";
                            AppPageDispatch2.beginUI2GoodOrderQrPayActivity(getBaseActivity(), settleOrderVo);
                        }
                    }));
                } else if (mStatus == 2) {
                    rl_btn_status.setVisibility(View.VISIBLE);
                    ll_btn_status.addView(getOrderBtnRedView(bean, "去结算", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the settle page with a request that holds this one order.
                            SettleOrderMutilReq req = new SettleOrderMutilReq();
                            req.addData(bean);
                            AppPageDispatch2.beginUI2OrderSettleDetailActivity(getBaseActivity(), req);
                        }
                    }));
                }
            }
        } else if (mInfoType == 2) {
            if (roleType == 11) {
                if (mStatus == 1) {
                    rl_btn_status.setVisibility(View.VISIBLE);
                    ll_btn_status.addView(getOrderBtnGreyView(bean, "联系客服", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new XPopup.Builder(getContext())
                                    .hasShadowBg(true)
                                    .asCustom(new UI2SupportCenterPopup(getContext()))
                                    .show();
                        }
                    }));
                    ll_btn_status.addView(getOrderBtnRedView(bean, "同意退款", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMsgLampPopup("确认同意退款?", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // After the refund is approved, both the list and the detail
                                    // are told to refresh.
                                    appointer.check_back_order(bean.id, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... data) {
                                            refreshOrderAll();
                                        }
                                    });
                                }
                            });
                        }
                    }));
                }
            } else {
                if (mStatus == 1) {
                    rl_btn_status.setVisibility(View.VISIBLE);
                    ll_btn_status.addView(getOrderBtnGreyView(bean, "取消售后", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMsgLampPopup("确认取消售后?", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // After the after-sale is cancelled, both the list and the
                                    // detail are told to refresh.
                                    appointer.cancel_back_order(bean.id, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... data) {
                                            refreshOrderAll();
                                        }
                                    });
                                }
                            });
                        }
                    }));
                }
            }
        } else if (mInfoType == 3) {
            if (roleType == 11) {

            } else {
                // The confirm-receipt button appears only when the list status is 6.
                int status = 6;
                if (mStatus == status) {
                    rl_btn_status.setVisibility(View.VISIBLE);
                    ll_btn_status.addView(getOrderBtnRedView(bean, "确认收货", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMsgLampPopup("确认收货?", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // After receipt is confirmed, both the list and the detail are
                                    // told to refresh.
                                    appointer.confirm_send_order(bean.id, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... data) {
                                            refreshOrderAll();
                                        }
                                    });
                                }
                            });
                        }
                    }));
                }
            }
        }

    }

    private View getOrderBtnRedView(OrderListVo bean, String title, View.OnClickListener onClickListener) {
        // The layout root must be a TextView for this cast; the grey variant differs only in
        // layout.
        TextView tvBtn = (TextView) View.inflate(getContext(), R.layout.ui2_widget_order_btn_textview_red, null);
        tvBtn.setText(title);
        tvBtn.setOnClickListener(onClickListener);
        return tvBtn;
    }

    private View getOrderBtnGreyView(OrderListVo bean, String title, View.OnClickListener onClickListener) {
        TextView tvBtn = (TextView) View.inflate(getContext(), R.layout.ui2_widget_order_btn_textview_grey, null);
        tvBtn.setText(title);
        tvBtn.setOnClickListener(onClickListener);
        return tvBtn;
    }

    /**
     * Sends the list and detail refresh events through the dispatch utility, so other screens can
     * reload too.
     */
    private void refreshOrderAll() {
        UI2DispatchEventBusUtils.sendRefreshOrderList();
        UI2DispatchEventBusUtils.sendRefreshOrderDetail();
    }

    /**
     * Refreshes only this fragment's list, through the swipe-refresh widget.
     */
    private void refreshPage() {
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * Runs on the main thread and reacts only to events of type "reload_order_list".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject eventModel) {
        if (eventModel.getType().equals("reload_order_list")) {
            isResumeData = true;
            // isResumeData is set even when this returns early, before initView has created the
            // refresh view.
            if (mRefreshRecyclerView == null)
                return;
            // Waits 800 ms on the list view's handler before starting the refresh.
            mRefreshRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPage();
                }
            }, 800L);
        }
    }

}
