/*
 * Shows one supply order's detail and lets its owner act on it. The order id, user id and history
 * flag come from the host activity's intent in onCreate, and loadData asks the appointer for the
 * detail. respOrderDetail then fills the header, the goods list and any nested orders, and picks
 * which action buttons to show from the status code. Each button either opens a confirmation
 * dialog, whose OK button sends an appointer request, or starts another page. The resp* methods
 * post a list-reload event and may close the activity. A pending-payment order gets a 30-minute
 * countdown from its creation time, and when it runs out the detail is fetched again.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.OrderDetailVO;
import com.telvivo.lady.beauty.model.bean.OrderSubVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.SendsVo;
import com.telvivo.lady.beauty.model.bean.SupplyCartHeadVO;
import com.telvivo.lady.beauty.model.bean.SupplyOrderBean;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventSupplyOrderDetailFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.DistrictMsgAlertPopup;
import com.telvivo.lady.beauty.widget.ItemSupplyOrderListview;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplyOrderDetailFragment extends LadyBaseFragment implements View.OnClickListener {

    /**
     * Sends every network request for this screen: detail, delete, return, cancel, confirm receipt
     * and free restock.
     */
    private SupplyOrderDetailAppointer appointer = new SupplyOrderDetailAppointer(this);
    /**
     * Stays null until the first detail response arrives, which is why the pay click checks it
     * before reading map.
     */
    private OrderDetailVO mOrderDetailVO;

    //支付页面倒计时
    private long mPayTimeAll = 30 * 60 * 1000;
    /**
     * Holds the one live countdown, so setTimeLeft can cancel the old one before starting a new
     * one and onDestroy can stop it.
     */
    private CountDownTimer timer;
    /**
     * Starts as the intent's key_id, with 0 if the extra is missing, and is then replaced by the
     * server's id in respOrderDetail; all later actions use that value.
     */
    private int mOrderId;
    /**
     * Sent with every detail request; defaults to 0 when the intent has no userId extra.
     */
    public int userId;


    private TextView tv_orderNo, tv_pay_time_info, tv_shifu, tv_mine_name_phone, tv_shifu_order;
    private ItemSupplyOrderListview supply_order_view;
    private LinearLayout ll_mint_name_phone, ll_fee, ll_order_click;
    private RecyclerView rv_goods;
    private TextView tv_num, tv_money, tv_mine_roletype;
    private TextView tv_order_back, tv_order_confirm, tv_order_pay, tv_real_info, tv_all_price,
            tv_fee, tv_order_del, tv_order_free, tv_real_money, tv_free_tag, tv_order_time;
    private RelativeLayout rl_status;

    public static SupplyOrderDetailFragment newInstance() {
        return new SupplyOrderDetailFragment();
    }


    /**
     * When true, the action bar rl_status stays hidden whatever the status, so a history order
     * only shows its data.
     */
    private boolean isHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventBusListener only receives
        // events while the fragment exists.
        EventBus.getDefault().register(this);
        mOrderId = getActivity().getIntent().getIntExtra("key_id", 0);
        userId = getActivity().getIntent().getIntExtra("userId", 0);
        isHistory = getActivity().getIntent().getBooleanExtra("isHistory", false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops onTick and onFinish from touching views or calling
        // loadData after the fragment is gone.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_supply_order_detail, container, false);
        // The inflated layout is passed to the base class as the container argument, and the view
        // the base class returns is what gets shown.
        return super.onCreateView(inflater, (ViewGroup) layout, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        supply_order_view = Views.find(view, R.id.supply_order_view);
        tv_pay_time_info = Views.find(view, R.id.tv_pay_time_info);
        tv_shifu = Views.find(view, R.id.tv_shifu);
        ll_mint_name_phone = Views.find(view, R.id.ll_mint_name_phone);
        tv_mine_name_phone = Views.find(view, R.id.tv_mine_name_phone);
        tv_mine_roletype = Views.find(view, R.id.tv_mine_roletype);
        rv_goods = Views.find(view, R.id.rv_goods);
        rl_status = Views.find(view, R.id.rl_status);
        ll_fee = Views.find(view, R.id.ll_fee);
        tv_order_free = Views.find(view, R.id.tv_order_free);
        ll_order_click = Views.find(view, R.id.ll_order_click);
        // The fee row, countdown text and action bar start hidden, so nothing order-specific shows
        // before respOrderDetail decides what to display.
        ll_fee.setVisibility(View.GONE);
        tv_pay_time_info.setVisibility(View.GONE);
        rl_status.setVisibility(View.GONE);
        tv_order_back = Views.find(view, R.id.tv_order_back);
        tv_order_confirm = Views.find(view, R.id.tv_order_confirm);
        tv_order_pay = Views.find(view, R.id.tv_order_pay);
        tv_real_info = Views.find(view, R.id.tv_real_info);
        tv_order_del = Views.find(view, R.id.tv_order_del);
        tv_orderNo = Views.find(view, R.id.tv_orderNo);
        tv_money = Views.find(view, R.id.tv_money);
        tv_num = Views.find(view, R.id.tv_num);
        tv_shifu_order = Views.find(view, R.id.tv_shifu_order);
        tv_free_tag = Views.find(view, R.id.tv_free_tag);
        tv_order_time = Views.find(view, R.id.tv_order_time);
        tv_all_price = Views.find(view, R.id.tv_all_price);
        tv_fee = Views.find(view, R.id.tv_fee);
        tv_real_money = Views.find(view, R.id.tv_real_money);

        tv_order_back.setOnClickListener(this);
        tv_order_confirm.setOnClickListener(this);
        tv_order_pay.setOnClickListener(this);
        tv_order_del.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Sets up an empty goods list at once so the RecyclerView has its adapter, layout manager
        // and decoration before the detail arrives; the second call from respOrderDetail finds the
        // decoration already added and only swaps the data.
        visibleLoading();
        appointer.order_detail(mOrderId, userId);

        loadGoodList(rv_goods, null, null);
    }

    private WayDetailVO mWayDetailVO;

    public void respOrderDetail(OrderDetailVO vo) {
        mOrderDetailVO = vo;
        OrderDetailVO.DataBean data = vo.map;

        // Takes the server's id, so dialogs, payment and reloads after this point use it rather
        // than the intent extra.
        mOrderId = data.id;
        tv_orderNo.setText(data.order_code);
        tv_order_time.setText(DateUtil.getDateYear3(new Date(data.create_time)));
        loadGoodList(rv_goods, data.sub, data.sends);
        tv_mine_name_phone.setText(data.t_name + "    " + data.t_tel);
        tv_mine_roletype.setText(data.getRoleName());
        tv_shifu_order.setText("订单号：" + data.order_code);

        // The goods subtotal is added up on the client: each line adds num to the count and the
        // value DateUtil.isDouble gives for good_price times num to money. For example, a line at
        // 12.5 with num 2 and one at 3 with num 1 show "3件" and "￥28.00". The total and paid
        // amounts below come from total_money instead.
        float money = 0f;
        int num = 0;
        for (OrderSubVO orderGoodsBean : data.sub) {
            num += orderGoodsBean.num;
            money += DateUtil.isDouble(orderGoodsBean.good_price) * orderGoodsBean.num;
        }
        tv_num.setText(num + "件");
        tv_money.setText(String.format("￥%.2f", money));
        tv_all_price.setText("￥" + data.total_money);

        // The fee row appears only for order_type 1. A postMoney of 0 gives the logistics text; a
        // postMoney of 99 is a double, so concatenation gives "快递(满99.0元包邮或到付)".
        if (data.order_type == 1) {
            ll_fee.setVisibility(View.VISIBLE);
            double freePrice = data.postMoney;
            String freeType = freePrice == 0 ? "物流发货" : "快递(满" + freePrice + "元包邮或到付)";
            tv_fee.setText(freeType);
        }
        tv_real_money.setText("￥" + data.total_money);

        // Hidden first so that a reload with no nested orders does not leave an earlier list on
        // screen.
        supply_order_view.setVisibility(View.GONE);
        if (data.orders != null && data.orders.size() > 0) {
            supply_order_view.setVisibility(View.VISIBLE);
            // Each nested order is copied into a SupplyOrderBean, with name and phone joined by
            // four spaces as in the header, and all of them go to the custom view in one
            // SupplyCartHeadVO.
            SupplyCartHeadVO supplyCartHeadVO = new SupplyCartHeadVO();
            supplyCartHeadVO.mSupplyOrderList = new ArrayList<>();
            for (OrderDetailVO.OrdersBean ordersBean : data.orders) {
                SupplyOrderBean supplyOrderBean = new SupplyOrderBean();
                supplyOrderBean.order_code = ordersBean.order_code;
                supplyOrderBean.order_name_phone = ordersBean.t_name + "    " + ordersBean.t_tel;
                supplyOrderBean.role_type_name = ordersBean.getRoleName();
                supplyOrderBean.order_id = ordersBean.id;
                supplyOrderBean.subList = ordersBean.sub;
                supplyOrderBean.total_money = ordersBean.total_money;
                supplyCartHeadVO.mSupplyOrderList.add(supplyOrderBean);
            }
            supply_order_view.setData(supplyCartHeadVO);
        }

        boolean hasFree = F.isFreeType(data.free_type);
        tv_free_tag.setVisibility(hasFree ? View.VISIBLE : View.GONE);

        // Every status-driven view goes back to its default before the status branch runs, because
        // this method runs again on reloads and must not leave buttons from an earlier status
        // visible.
        tv_real_info.setText("实付金额：");
        rl_status.setVisibility(View.GONE);
        tv_order_back.setVisibility(View.GONE);
        tv_order_confirm.setVisibility(View.GONE);
        tv_order_pay.setVisibility(View.GONE);
        tv_order_del.setVisibility(View.GONE);
        tv_pay_time_info.setVisibility(View.GONE);
        ll_mint_name_phone.setVisibility(View.GONE);
        tv_shifu.setVisibility(View.GONE);
        ll_order_click.setVisibility(View.VISIBLE);
        tv_order_free.setVisibility(View.GONE);

        // Status 10 shows pay and return and starts the countdown. create_time is formatted with
        // getDateYear5 here and parsed again with StrToDate2 inside setTimeLeft.
        if (data.status == 10) {//待支付
            rl_status.setVisibility(View.VISIBLE);
            tv_order_pay.setVisibility(View.VISIBLE);
            tv_order_back.setVisibility(View.VISIBLE);
            setTimeLeft(DateUtil.getDateYear5(new Date(mOrderDetailVO.map.create_time)));
        } else if (data.status == 2) {
        } else if (data.status == 9) {
            // For status 9, a free-type order replaces the whole button row with the single
            // free-restock action. Any other status-9 order gets the restock button, and its
            // amount label changes to the restock amount.
            if (hasFree) {
                rl_status.setVisibility(View.VISIBLE);
                ll_order_click.setVisibility(View.GONE);
                tv_order_free.setVisibility(View.VISIBLE);
                tv_order_free.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFreeAlertPop(mOrderId);
                    }
                });

            } else {
                rl_status.setVisibility(View.VISIBLE);
                tv_order_confirm.setVisibility(View.VISIBLE);
                tv_real_info.setText("待补货金额：");
            }
        } else if (data.status == 4) {
        } else if (data.status == 5) {
        } else if (data.status == 6) {
        } else if (data.status == 12) {
        } else if (data.status == 11) {
            // Status 11 only shows the name/phone row and tv_shifu; statuses 2, 4, 5, 6 and 12,
            // and any code not listed, keep the defaults set above.
            ll_mint_name_phone.setVisibility(View.VISIBLE);
            tv_shifu.setVisibility(View.VISIBLE);
        }
        // Runs after the status branch and overrides it: if the order belongs to another user, or
        // the screen was opened as history, the action bar is hidden even when a status turned it
        // on.
        if (AccountUtil.getInstance().getUserId() != data.user_id) {
            //不是当前用户的订单时
            rl_status.setVisibility(View.GONE);
        } else if (isHistory) {
            //是历史订单
            rl_status.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the user to confirm a free restock in an XPopup with a shadow background; confirming
     * sends free_back_order with the id as a string, and cancelling sends nothing.
     */
    public void showFreeAlertPop(int order_id) {
        DistrictMsgAlertPopup.MsgPopConfigure msgPopConfigure = new DistrictMsgAlertPopup.MsgPopConfigure();
        msgPopConfigure.content = "是否要免费补货";
        msgPopConfigure.isOnlyShow = false;
        new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .hasShadowBg(true)
                .asCustom(new DistrictMsgAlertPopup(getBaseActivity(),
                        msgPopConfigure, new DistrictMsgAlertPopup.OnMsgAlertListener() {

                    @Override
                    public boolean onConfirm() {
                        appointer.free_back_order(order_id + "");
                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                })).show();
    }

    @Override
    public void onClick(View view) {
        // Pay builds a PayTypeBean from the order id as a string, total_money and the formatted
        // creation time, then opens the payment-type page; it does nothing until the detail has
        // loaded.
        if (view.getId() == R.id.tv_order_pay) {//立即支付
            if (mOrderDetailVO == null)
                return;
            String createTime = DateUtil.getDateYear5(new Date(mOrderDetailVO.map.create_time));
            AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPaySupplyOrderBean(mOrderId + "", mOrderDetailVO.map.total_money, createTime));
        } else if (view.getId() == R.id.tv_order_back) {//申请退单
            backOrder();
        } else if (view.getId() == R.id.tv_order_confirm) {
            // Opens the supply-shop stock page for this order with no dialog first.
            AppPageDispatch.beginSupplyShopStockActivity(getContext(), mOrderId);

        } else if (view.getId() == R.id.tv_order_del) {//删除订单
            showDelDialog(mOrderId);
        }
    }

    /**
     * The title and button text are set in onShow because the dialog's views can only be found
     * after it is shown; only ok_btn sends del_order, and any other button just closes.
     */
    public void showDelDialog(int order_id) {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog bDialog = (Dialog) dialog;
                TextView tvTitle = Views.find(bDialog, R.id.tv_title);
                tvTitle.setText("您确定删除订单！");
                Button okBtn = Views.find(bDialog, R.id.ok_btn);
                okBtn.setText("删除订单");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.del_order(order_id);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }


    /**
     * Unlike showDelDialog, this takes no id and reads mOrderId when OK is pressed, then sends it
     * to return_bu_order as a string.
     */
    public void backOrder() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog bDialog = (Dialog) dialog;
                TextView tvTitle = Views.find(bDialog, R.id.tv_title);
                tvTitle.setText("您确定申请退单！");
                Button okBtn = Views.find(bDialog, R.id.ok_btn);
                okBtn.setText("申请退单");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.return_bu_order("" + mOrderId);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }


    /**
     * Builds a fresh adapter on each call. Order lines and shipped items share the item_order_part
     * layout, and the list shows all of orderGoodsBeans first, then all of sendsVos; null lists
     * are skipped.
     */
    public void loadGoodList(RecyclerView rvList, List<OrderSubVO> orderGoodsBeans, List<SendsVo> sendsVos) {
        BaseAdapter<Object> baseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(SupplyOrderDetailFragment.this.getContext()).inflate(R.layout.item_order_part, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // Order lines show proxy_price as the price and good_price struck through;
                        // the send-state label is INVISIBLE, so it still keeps its space.
                        if (item instanceof OrderSubVO) {
                            OrderSubVO subBean = (OrderSubVO) item;
                            holder.setNetImage(R.id.img_pic, subBean.list_pic);
                            holder.setText(R.id.cart_item_name, subBean.good_name);
                            holder.setText(R.id.tv_num, "X" + subBean.num);
                            holder.getView(R.id.tv_send_state).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.cart_item_price).setVisibility(View.VISIBLE);
                            holder.getView(R.id.cart_price).setVisibility(View.VISIBLE);
                            holder.setText(R.id.cart_item_price, "￥" + subBean.proxy_price);
                            holder.setText(R.id.cart_price, "￥" + subBean.good_price);
                            TextView cart_price = holder.getView(R.id.cart_price);
                            // OR-ing the flag keeps the paint's other flags, such as
                            // anti-aliasing. Recycled holders keep the strike flag, but cart_price
                            // is made invisible for shipped items.
                            cart_price.getPaint().setFlags(cart_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else if (item instanceof SendsVo) {
                            SendsVo subBean = (SendsVo) item;
                            holder.setNetImage(R.id.img_pic, subBean.good_pic);
                            holder.setText(R.id.cart_item_name, subBean.good_name);
                            holder.setText(R.id.tv_num, "X" + subBean.num);
                            holder.getView(R.id.tv_send_state).setVisibility(View.VISIBLE);
                            holder.getView(R.id.cart_item_price).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.cart_price).setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.ll_part_all);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first item gets a top margin, and every item gets a bottom one. The gap
                // between two items is therefore one margin_top_16dp rather than two.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), 0, getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));

                }
            }
        };
        rvList.setAdapter(baseAdapter);

        // On a RecyclerView with no decorations, getItemDecorationAt(0) throws an index exception,
        // so the catch branch runs the first-time setup. Once a decoration exists, later calls
        // skip it and no second decoration or layout manager is added.
        try {
            RecyclerView.ItemDecoration itemDecorationAt = rvList.getItemDecorationAt(0);
            if (itemDecorationAt == null) {
                rvList.addItemDecoration(baseAdapter.getItemDecoration());
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                rvList.setLayoutManager(layoutManager);
                rvList.setHasFixedSize(true);
            }
        } catch (Exception e) {
            rvList.addItemDecoration(baseAdapter.getItemDecoration());
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            rvList.setLayoutManager(layoutManager);
            rvList.setHasFixedSize(true);
        }

        List<Object> list = new ArrayList<>();
        if (orderGoodsBeans != null) {
            list.addAll(orderGoodsBeans);
        }
        if (sendsVos != null) {
            list.addAll(sendsVos);
        }
        baseAdapter.setData(list);
    }


    /**
     * Closes the host activity without posting any list-reload event.
     */
    public void respCancelorder() {
        getBaseActivity().finish();
    }


    /**
     * Same dialog pattern as delete, but for cancelling; cancel_order reads mOrderId when OK is
     * pressed.
     */
    public void showCancleDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog bDialog = (Dialog) dialog;
                TextView tvTitle = Views.find(bDialog, R.id.tv_title);
                tvTitle.setText("您确定取消订单！");
                Button okBtn = Views.find(bDialog, R.id.ok_btn);
                okBtn.setText("取消订单");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.cancel_order(mOrderId);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }


    /**
     * Confirms receipt with confirm_send_order, again reading mOrderId when OK is pressed.
     */
    public void showConfirmDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog bDialog = (Dialog) dialog;
                TextView tvTitle = Views.find(bDialog, R.id.tv_title);
                tvTitle.setText("您确认已收货！");
                Button okBtn = Views.find(bDialog, R.id.ok_btn);
                okBtn.setText("确认收货");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.confirm_send_order(mOrderId);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }


    /**
     * 设置支付剩余时间
     */
    public void setTimeLeft(String createTime) {
        // The deadline is creation time plus 30 minutes. For an order made at 10:00 and opened at
        // 10:12, delayTime is 1,080,000 ms and the countdown starts. At or after 10:30 the expiry
        // text shows and no timer starts.
        if (createTime == null)
            return;
        tv_pay_time_info.setVisibility(View.VISIBLE);
        Date date = DateUtil.StrToDate2(createTime);
        long lEndTime = date.getTime() + mPayTimeAll;
        long currentTime = System.currentTimeMillis();

        long delayTime = lEndTime - currentTime;
        if (currentTime >= lEndTime) {
            tv_pay_time_info.setText("订单支付时间已过");
        } else {
            // Cancels any timer from an earlier load, so each reload leaves only one countdown
            // updating the label.
            if (timer != null) {
                timer.cancel();
            }
            timer = new TimeCount(delayTime, 1000);
            timer.start();
        }
    }

    /**
     * An inner class rather than a static one, because it writes to the fragment's
     * tv_pay_time_info and calls loadData.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the expiry text is set, loadData fetches the detail again, so the status and
            // buttons come from the server after expiry.
            tv_pay_time_info.setText("订单支付时间已过");
            loadData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds become whole seconds and are split into minutes and
            // seconds. 1,080,000 ms gives 1080 s, so minute 18 and time 0; 45,000 ms stays below
            // 60 and gives "00 : " plus 45 passed through oneToTwo.
            int time = (int) (millisUntilFinished / 1000);
            String timeLeft = "";
            int minute = 0;
            if (time >= 60) {
                minute = time / 60;
                time = time % 60;
            }
            if (minute > 0) {
                timeLeft = DateUtil.oneToTwo(minute + "") + " : " + DateUtil.oneToTwo(time + "");
            } else {
                timeLeft = "00 : " + DateUtil.oneToTwo(time + "");
            }
            tv_pay_time_info.setText("支付剩余时间：" + timeLeft);
        }
    }

    /**
     * After a free restock, open supply-order lists are told to reload and this screen closes.
     */
    public void respFreeBackorder() {
        DispatchEventBusUtils.sendSupplyOrderListReload();
        getBaseActivity().finish();
    }

    /**
     * After a return request, lists are told to reload but this screen stays open and is not
     * refreshed here.
     */
    public void respReturnbuorder() {
        DispatchEventBusUtils.sendSupplyOrderListReload();
    }

    /**
     * After a delete, lists are told to reload and the screen closes, since the order no longer
     * exists.
     */
    public void respDelorder() {
        DispatchEventBusUtils.sendSupplyOrderListReload();
        getBaseActivity().finish();
    }


    /**
     * Delivered on the main thread, so the new request and the view updates that follow start
     * there. Only the "reload" type refetches, and it uses the current mOrderId without showing
     * the loading state that loadData shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventSupplyOrderDetailFragment eventBusMessage) {
        if (eventBusMessage.getType().equals("reload")) {
            appointer.order_detail(mOrderId, userId);
        }
    }
}
