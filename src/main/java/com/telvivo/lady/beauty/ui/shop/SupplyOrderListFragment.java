/*
 * Shows a paged list of supply orders and the actions for each order. Pull-to-refresh and
 * load-more both send appointer.back_order_list with the stored status, user id and page, and
 * respListData then puts each reply into mBaseAdapter. Each row binds the order header, a nested
 * list of up to two goods, and buttons chosen by status, by whether the list is the signed-in
 * user's own, and by history mode. Delete, return, pay and free-supply actions open dialogs or
 * other pages. Event-bus "reload" events and several response methods restart loading with
 * showSwipeRefresh, the same call loadData uses.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.OrderSubVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventSupplyOrderListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.DistrictMsgAlertPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  orderlist
 *
 */
public class SupplyOrderListFragment extends LadyBaseFragment {

    /**
     * Built with this fragment as its host; every list, delete, return and free-supply request in
     * this class goes through it.
     */
    private SupplyOrderListAppointer appointer = new SupplyOrderListAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    /**
     * Page last requested by either action. respListData reads it to choose between replacing and
     * appending, so it is set before each request is sent.
     */
    private int mPage;
    /**
     * A reply whose size differs from this count ends paging.
     */
    private int mPageSize = 10;

    private int mStatus;
    private boolean isHistory;

    /**
     * Read once in onCreate. A userId of 0 (none passed) or one equal to this value marks the list
     * as the user's own, which enables the row buttons.
     */
    private int mineUserId; //自己id
    private int userId;//用户id

    /**
     * Leaves userId at 0, so rows show the own-order buttons.
     */
    public static SupplyOrderListFragment newInstance(int status) {
        SupplyOrderListFragment fragment = new SupplyOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A userId other than the signed-in user's hides every row button and is also passed on to the
     * detail page.
     */
    public static SupplyOrderListFragment newInstance2(int status, int userId) {
        SupplyOrderListFragment fragment = new SupplyOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * History mode hides row buttons and blanks the status text in bind.
     */
    public static SupplyOrderListFragment newInstance(int status, boolean isHistory) {
        SupplyOrderListFragment fragment = new SupplyOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putBoolean("isHistory", isHistory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the bus stops calling onEventBusListener once
        // the fragment is gone.
        EventBus.getDefault().register(this);

        // Missing keys fall back to 0 or false. With no arguments at all, every field keeps its
        // default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStatus = bundle.getInt("status", 0);
            userId = bundle.getInt("userId", 0);
            isHistory = bundle.getBoolean("isHistory", false);
        }
        mineUserId = AccountUtil.getInstance().getUserId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //加载layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mRootView = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, mRootView, savedInstanceState);
    }

    //初始化View
    @Override
    protected void initView(View view) {

        // Image and text shown when visibleNoData is called for an empty first page.
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无订单");

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Refresh and load-more send the same request; only the page number supplied by the widget
        // differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.back_order_list(mStatus, userId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.back_order_list(mStatus, userId, mPage, mPageSize);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


    }

    /**
     * Creates the adapter for order rows. Each holder binds one OrderListVO.ListBean and sends its
     * clicks to onItemClick.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(SupplyOrderListFragment.this.getContext()).inflate(R.layout.item_order_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        OrderListVO.ListBean bean = (OrderListVO.ListBean)data;
                        holder.setText(R.id.tv_orderNo, "订单号:" + bean.order_code);
                        holder.setText(R.id.tv_state, bean.getSupplyStatus());

                        // Controls the free tag, the confirm button's label and which path a
                        // confirm click takes.
                        boolean isFree = F.isFreeType(bean.free_type); //是否是免费补货

                        holder.getView(R.id.tv_free_tag).setVisibility(isFree ? View.VISIBLE : View.GONE);

                        TextView textStauts = (TextView) holder.getView(R.id.tv_state);

                        // Statuses 9 and 10 mark the status text selected. History mode clears
                        // this again below.
                        if (bean.status == 9 || bean.status == 10) {
                            textStauts.setSelected(true);
                        } else {
                            textStauts.setSelected(false);
                        }

                        // Every optional view is hidden before the checks below, so only the views
                        // those checks enable are shown.
                        holder.getView(R.id.ll_addr).setVisibility(View.GONE);


                        //订单信息放入商品list
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_goods);
                        // Fills the row's nested goods list. The order id is used so a click on a
                        // goods item opens this order.
                        loadGoodList(recyclerView, bean.sub, bean.id);

                        for (OrderSubVO orderSubVO : bean.sub) {
                            double proxyPrice = DateUtil.isDouble(orderSubVO.proxy_price).doubleValue();
                            int num = orderSubVO.num;
                        }

                        holder.setText(R.id.tv_money_order, bean.total_money);

                        // All buttons start hidden. The own-order block then shows the button row
                        // with: confirm for status 9, pay and return for status 10, nothing for
                        // 11, and delete for 12.
                        holder.getView(R.id.ll_btn_status).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_del).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_back).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_confirm).setVisibility(View.GONE);
                        holder.setText(R.id.tv_order_confirm, isFree ?  "免费补货" : "去补货");
                        holder.getView(R.id.tv_order_pay).setVisibility(View.GONE);
                        holder.getView(R.id.tv_order_addr).setVisibility(View.GONE);


                        //自己的订单
                        if (userId == 0 || userId == mineUserId) {
                            if (bean.status == 9) {
                                holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                                holder.getView(R.id.tv_order_confirm).setVisibility(View.VISIBLE);

                            } else if (bean.status == 10) {
                                holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                                holder.getView(R.id.tv_order_pay).setVisibility(View.VISIBLE);
                                holder.getView(R.id.tv_order_back).setVisibility(View.VISIBLE);
                            } else if (bean.status == 11) {
                                //状态11不显示按钮
                            } else if (bean.status == 12) {
                                holder.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                                holder.getView(R.id.tv_order_del).setVisibility(View.VISIBLE);
                            }
                        }




                        final TextView tvNamePhone = ((TextView)holder.getView(R.id.tv_name_phone));
                        tvNamePhone.setVisibility(View.GONE);

                        //查看历史订单
                        if (isHistory) {
                            holder.getView(R.id.ll_btn_status).setVisibility(View.GONE);

                            textStauts.setSelected(false);
                            textStauts.setText("");

                            if (bean.status == 9) {
                                tvNamePhone.setVisibility(View.VISIBLE);
                                tvNamePhone.setText(bean.username + "  " + bean.telephone);
                            }

                        }



                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Reads the bean at the clicked position from this adapter, so the action
                        // always targets the row that was tapped.
                        OrderListVO.ListBean bean = (OrderListVO.ListBean) getData(position);
                        boolean isFree = F.isFreeType(bean.free_type); //是否是免费补货

                        // Dispatches on the clicked view's id. A tap on ll_order_all (the row
                        // body) falls to the last branch and opens the order detail.
                        if (view.getId() == R.id.tv_order_confirm) {
                            if (isFree) {
                                showFreeAlertPop(bean.id);
                            } else {
                                AppPageDispatch.beginSupplyShopStockActivity(SupplyOrderListFragment.this.getContext(), bean.id);
                            }

                        } else if (view.getId() == R.id.tv_order_pay) {

                            // create_time is parsed to a long, used as epoch milliseconds for
                            // Date, and formatted. It goes to the pay page with the id as a string
                            // and the total money.
                            String dateYear5 = DateUtil.getDateYear5(new Date(DateUtil.isLong(bean.create_time)));
                            AppPageDispatch.beginPayTypeActivity(SupplyOrderListFragment.this.getContext(), PayTypeBean.getPaySupplyOrderBean(bean.id + "", bean.total_money, dateYear5));

                        } else if (view.getId() == R.id.tv_order_back) {
                            backOrder(bean);

                        } else if (view.getId() == R.id.tv_order_del) {
                            showDelDialog(bean.id, position);
                        } else {
                            AppPageDispatch.beginSupplyOrderDetailActivity(SupplyOrderListFragment.this.getContext(), bean.id, isHistory, userId);
                        }
                    }
                });

                // Makes the row body and the four buttons clickable. All of them reach onItemClick
                // above.
                holder.setItemChildViewClickListener(R.id.ll_order_all, R.id.tv_order_pay, R.id.tv_order_confirm, R.id.tv_order_back, R.id.tv_order_del);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Gives each position its own view type, so rows at different positions never
                // share a holder through getViewHolder.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below every order row.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Ends the widget's loading state first, so every reply, including an empty or null one, stops
     * the loading indicator.
     */
    public void respListData(OrderListVO data) {
        mRefreshRecyclerView.endPage();
        // A null or empty reply shows the no-data view only on page 1. On later pages the existing
        // rows stay untouched and paging ends.
        if (data == null || data.list == null || data.list.size() == 0) {
            if (mPage == 1) {
                visibleNoData();
            } else {
                mRefreshRecyclerView.showNoMore();
            }
            return;
        }

        // Page 1 replaces the whole list; any later page is appended.
        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }
        // With a page size of 10, a second page of 10 items calls showNextMore(2), while a page of
        // 7 items ends paging.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }

    /**
     * Called on every row bind. It builds a new adapter for the goods list each time, and only the
     * first bind sets up the layout manager and decoration.
     */
    public void loadGoodList(RecyclerView recyclerView, final List<OrderSubVO> orderGoods, final int orderid) {
        BaseAdapter adapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(SupplyOrderListFragment.this.getContext()).inflate(R.layout.item_order_part, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        OrderSubVO orderGood = (OrderSubVO) data;
                        holder.setNetImage(R.id.img_pic, orderGood.list_pic);
                        holder.setText(R.id.cart_item_name, orderGood.good_name);
                        holder.setText(R.id.tv_num, "X" + orderGood.num);
                        holder.setText(R.id.cart_item_price, "￥" + orderGood.proxy_price);
                        holder.setText(R.id.cart_price, "￥" + orderGood.good_price);
                        ((TextView)holder.getView(R.id.cart_price)).getPaint().setFlags(((TextView)holder.getView(R.id.cart_price)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        AppPageDispatch.beginSupplyOrderDetailActivity(SupplyOrderListFragment.this.getContext(), orderid, isHistory, userId);
                    }
                });

                holder.setItemChildViewClickListener(R.id.ll_part_all);
                return holder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets a 16dp margin on all sides, and later items get none on top.
                // Each gap between items is therefore 16dp, coming from the item above.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            0,
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }

        };

        recyclerView.setAdapter(adapter);
        // On a RecyclerView with no decorations, getItemDecorationAt(0) throws
        // IndexOutOfBoundsException, so the catch block handles first-time setup. Once a
        // decoration is present, later binds skip this and reuse the existing layout manager and
        // decoration.
        try {
            if (recyclerView.getItemDecorationAt(0) == null) {
                recyclerView.addItemDecoration(adapter.getItemDecoration());
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setHasFixedSize(true);
            }
        } catch (Exception e) {
            recyclerView.addItemDecoration(adapter.getItemDecoration());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
        }

        // Shows at most two goods. For 5 goods, subList(0, 2) shows the first two; lists of 0 to 2
        // items are shown whole.
        if (orderGoods.size() > 2) {
            adapter.setData(orderGoods.subList(0, 2));
        } else {
            adapter.setData(orderGoods);
        }
    }


    /**
     * Receives the order id and its row position, and sends both with del_order on confirm.
     * respDelorder takes the position to remove.
     */
    public void showDelDialog(final int shopId, final int position) {
        MessageTwoAlertDialog messageAlertDialog = new MessageTwoAlertDialog();
        messageAlertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = (TextView) Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("您确定删除订单！");
                Button ok_btn = (Button) Views.find((Dialog) dialog, R.id.ok_btn);
                ok_btn.setText("删除订单");
            }
        });
        messageAlertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                // Only the ok button acts; any other button id reaches no case here.
                switch (view.getId()) {
                    case R.id.ok_btn:
                        //删除订单
                        appointer.del_order(shopId, position);
                        break;
                }
            }
        });

        messageAlertDialog.show(getChildFragmentManager(), null);
    }

    /**
     * 申请退单
     */
    public void backOrder(final OrderListVO.ListBean item) {
        MessageTwoAlertDialog messageAlertDialog = new MessageTwoAlertDialog();
        messageAlertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = (TextView) Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("您确定申请退单！");

                Button ok_btn = (Button) Views.find((Dialog) dialog, R.id.ok_btn);
                ok_btn.setText("申请退单");
            }
        });
        messageAlertDialog.setOnClickListener(new BaseDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                switch (view.getId()) {
                    case R.id.ok_btn:
                        appointer.return_bu_order(item.id +"");
                        break;
                }
            }
        });

        messageAlertDialog.show(getChildFragmentManager(), null);

    }


    public void respDelorder(int position) {
        // Removes the row at the position captured when the delete dialog was opened.
        mBaseAdapter.removeData(position);
    }

    /**
     * Delivered on the main thread so it can touch views. Event types other than "reload" are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventSupplyOrderListFragment event) {
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    public void respgGetgood() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respConfirmSendOrder() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respReturnbuorder() {
        //延时通知列表刷新
        mRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                DispatchEventBusUtils.sendSupplyOrderListReload();
            }
        },1200);

    }

    /**
     * 取消订单
     */
    public void respCancelorder() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     *  免费补货
     * @param orderId
     */
    public void showFreeAlertPop(final int orderId) {
        DistrictMsgAlertPopup.MsgPopConfigure configure = new DistrictMsgAlertPopup.MsgPopConfigure();
        configure.content = "是否要免费补货";
        configure.isOnlyShow = false;
        // Shows the popup with a shadow background; its dismiss callback does nothing.
        new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .hasShadowBg(true) //有无阴影
                .asCustom(new DistrictMsgAlertPopup(getBaseActivity(), configure, new DistrictMsgAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        //执行免费补货
                        appointer.free_back_order(orderId +"", new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... data) {
                                mRefreshRecyclerView.showSwipeRefresh();
                            }
                        });

                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                }))
                .show();
    }


}
