/*
 * Shows one shop order's detail screen: the order id, user id and a sale amount come from the host
 * activity's intent, OrderDetailAppointer requests the order, and respOrderDetail fills the views
 * from the response. Order lines and SendsVo lines share one RecyclerView built by loadGoodList,
 * while the order status and the pricing mode in mNoVip decide which action buttons show and how
 * prices are written. Tracking data arrives separately in respWayDetail, and an unpaid order
 * starts a 30 minute countdown whose end reloads the screen. Return, receipt and delete actions
 * pass through confirmation dialogs before reaching the appointer, and an EventBus "reload"
 * message refetches the order while the fragment is registered between onCreate and onDestroy.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.OrderDetailVO;
import com.telvivo.lady.beauty.model.bean.OrderSubVO;
import com.telvivo.lady.beauty.model.bean.PackageSubVo;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.SendGoodMsgVo;
import com.telvivo.lady.beauty.model.bean.SendsVo;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventOrderDetailFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.MessageAlertPopup;
import com.telvivo.lady.beauty.ui.dialog.PackageOrderCanclePopup;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailFragment extends LadyBaseFragment implements View.OnClickListener {

    /**
     * Issues every network request this screen makes: order detail, tracking detail, the two
     * return calls, receipt confirmation and deletion.
     */
    private OrderDetailAppointer appointer = new OrderDetailAppointer(this);

    /**
     * Starts as the intent's "key_id" extra, 0 when absent, and is replaced by the id in each
     * detail response, so later requests and screens use the server's id.
     */
    private int mOrderId;


    private TextView tv_orderNo;
    private TextView tv_order_back;
    private TextView tv_order_confirm;
    private TextView tv_order_pay;
    private TextView tv_pay_time_info;

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_addr;

    private TextView tv_remark;
    private TextView tv_num;
    private TextView tv_money;
    private TextView tv_order_time;
    private RecyclerView rv_goods;

    private RelativeLayout rl_wuliu;
    private TextView tv_wuliu_status;
    private TextView tv_wuliu_info;
    private TextView tv_wuliu_time;
    private View rl_wuliu_package;
    private TextView tv_wuliu_package_title;
    private TextView tv_wuliu_package_info;
    private TextView tv_wuliu_more;
    private LinearLayout ll_remark;
    private LinearLayout ll_address;
    private RelativeLayout rl_status;
    private LinearLayout ll_fee;
    private TextView tv_fee;
    private TextView tv_order_package_back;

    /**
     * Set only in respWayDetail; until then a tap on the tracking row does nothing.
     */
    private WayDetailVO mWayDetailVO;
    /**
     * First package of a split order, stored when the detail response lists at least one package.
     */
    private PackageSubVo mPackageSubVo;
    private TextView tv_all_price;
    private TextView tv_real_money;

    public static OrderDetailFragment newInstance() {
        return new OrderDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so reload events reach the fragment for
        // its whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
        // Missing extras give 0 for both ids and null for key_value; these three values are passed
        // unchanged to every order_detail request.
        mOrderId = getActivity().getIntent().getIntExtra("key_id", 0);
        userId = getActivity().getIntent().getIntExtra("userId", 0);
        mSaleMoney = getActivity().getIntent().getStringExtra("key_value");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the countdown stops onTick and onFinish from writing to views or calling
        // loadData after the fragment is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        // The inflated layout is handed to the base class as its container argument, and whatever
        // view that call returns becomes this fragment's root.
        rootView = super.onCreateView(inflater, rootView, savedInstanceState);
        return rootView;
    }

    public void setThemeTransparent() {
    }

    @Override
    protected void initView(View view) {

        setThemeTransparent();


        rl_wuliu = Views.find(view, R.id.rl_wuliu);
        tv_wuliu_status = Views.find(view, R.id.tv_wuliu_status);
        tv_wuliu_info = Views.find(view, R.id.tv_wuliu_info);
        tv_wuliu_time = Views.find(view, R.id.tv_wuliu_time);

        rl_wuliu_package = Views.find(view, R.id.rl_wuliu_package);
        tv_wuliu_package_title = Views.find(view, R.id.tv_wuliu_package_title);
        tv_wuliu_package_info = Views.find(view, R.id.tv_wuliu_package_info);
        tv_wuliu_more = Views.find(view, R.id.tv_wuliu_more);

        ll_remark = Views.find(view, R.id.ll_remark);
        tv_remark = Views.find(view, R.id.tv_remark);
        // The remark row stays hidden unless the response carries a non-empty order_info.
        ll_remark.setVisibility(View.GONE);

        ll_address = Views.find(view, R.id.ll_address);
        rl_status = Views.find(view, R.id.rl_status);
        rv_goods = Views.find(view, R.id.rv_goods);
        ll_fee = Views.find(view, R.id.ll_fee);
        ll_fee.setVisibility(View.GONE);


        // Tracking, address and status sections start hidden; respOrderDetail and respWayDetail
        // show them only when the response has data for them.
        rl_wuliu.setVisibility(View.GONE);
        ll_address.setVisibility(View.GONE);
        rl_status.setVisibility(View.GONE);


        tv_order_back = Views.find(view, R.id.tv_order_back);
        tv_order_package_back = Views.find(view, R.id.tv_order_package_back);
        tv_order_confirm = Views.find(view, R.id.tv_order_confirm);
        tv_order_pay = Views.find(view, R.id.tv_order_pay);
        tv_pay_time_info = Views.find(view, R.id.tv_pay_time_info);
        // The countdown text is made visible only by setTimeLeft, for an unpaid order.
        tv_pay_time_info.setVisibility(View.GONE);

        tv_orderNo = Views.find(view, R.id.tv_orderNo);
        tv_money = Views.find(view, R.id.tv_money);

        tv_name = Views.find(view, R.id.tv_name);
        tv_phone = Views.find(view, R.id.tv_phone);
        tv_addr = Views.find(view, R.id.tv_addr);
        tv_num = Views.find(view, R.id.tv_num);
        tv_order_time = Views.find(view, R.id.tv_order_time);
        tv_all_price = Views.find(view, R.id.tv_all_price);
        tv_fee = Views.find(view, R.id.tv_fee);
        tv_real_money = Views.find(view, R.id.tv_real_money);


        // Every tap is routed to onClick below, which dispatches on the view id.
        Views.find(view, R.id.ll_address).setOnClickListener(this);
        tv_order_back.setOnClickListener(this);
        tv_order_package_back.setOnClickListener(this);
        tv_order_confirm.setOnClickListener(this);
        tv_order_pay.setOnClickListener(this);
        rl_wuliu.setOnClickListener(this);


    }


    /**
     * 在此方法中访问网络加载数据
     */
    @Override
    public void loadData() {
        // Shows the loading state, requests the order, and binds an empty list at once so rv_goods
        // gets its adapter, decoration and layout manager before any response arrives.
        visibleLoading();
        appointer.order_detail(userId, mOrderId, mSaleMoney);
        loadGoodList(rv_goods, null, null);
    }

    private OrderDetailVO mOrderDetailVO;
    public int userId;
    public String mSaleMoney;
    /**
     * Pricing mode set in respOrderDetail: 1 shows the proxy price with the good price struck
     * through, 2 writes prices as money plus score_price text; other values leave the price views
     * untouched.
     */
    private int mNoVip = 1;
    /**
     * Payment window for unpaid orders, counted from create_time: 30 × 60 × 1000 = 1,800,000 ms.
     */
    private long mPayTimeAll = 30 * 60 * 1000;
    /**
     * At most one countdown runs, because setTimeLeft cancels the previous one before starting
     * another.
     */
    private TimeCount timeCount;

    public void respOrderDetail(OrderDetailVO rsp) {
        // Kept for onClick and the dialogs, which read the order's status when tapped rather than
        // when the screen was bound.
        mOrderDetailVO = rsp;
        OrderDetailVO.DataBean data = rsp.map;
        mOrderId = data.id;
        // score_price is passed through DateUtil.isInteger; a result of 0 selects mode 1 and any
        // other result selects mode 2.
        mNoVip = DateUtil.isInteger(data.score_price) == 0 ? 1 : 2;
        //备注
        if (TextUtils.isEmpty(data.order_info)) {
            ll_remark.setVisibility(View.GONE);
        } else {
            ll_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(data.order_info);
        }

        tv_name.setText(data.username);
        tv_phone.setText(data.telephone);
        tv_addr.setText(data.province + data.city + data.district + data.address_detail);
        tv_orderNo.setText(data.order_code);

        tv_order_time.setText(DateUtil.getDateYear3(new Date(data.create_time)));

        //商品列表
        loadGoodList(rv_goods, data.sub, data.sends);
        // The package panel appears only when at least one package exists; its click opens the
        // package info screen for mOrderId as it is at tap time.
        if (data.subPackage != null && data.subPackage.size() > 0) {
            rl_wuliu_package.setVisibility(View.VISIBLE);
            mPackageSubVo = data.subPackage.get(0);
            respPackageWayDetail(data.subPackage);
            rl_wuliu_package.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginPackageInfoActivity(getBaseActivity(), mOrderId);
                }
            });
        }

        //价格
        float money = 0;
        float tran_money = 0;
        int num = 0;
        // data.sub is iterated directly, so this method expects the response to hold a non-null
        // line list; the compound assignments narrow each double product to float.
        for (OrderSubVO item : data.sub) {
            tran_money += item.num * DateUtil.isDouble(item.proxy_price);
            money += item.num * DateUtil.isDouble(item.good_price);
            num += item.num;
        }

        tv_num.setText(num + "件");

        tv_money.setText(String.format("￥%.2f", money));

        tv_all_price.setText(String.format("￥%.2f", tran_money));

        // For postage type 2, a status above 2 shows the address, and a non-empty postage_code
        // requests tracking, whose result comes back through respWayDetail.
        if (data.postage_type == 2) {
            if (data.status > 2) {//大于待发货
                ll_address.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.postage_code)) {
                    appointer.way_detail(mOrderId);
                }
            }
            ll_fee.setVisibility(View.VISIBLE);
            // The fee text depends on the signed-in user's postMoney: 0 selects the plain
            // logistics text, while any other value is embedded as a double, so 99 appears as
            // 99.0.
            double postMoney = AccountUtil.getInstance().getUserInfo().postMoney;
            String msg = postMoney == 0 ? "物流发货" : "快递(满" + postMoney + "元包邮或到付)";

            tv_fee.setText(msg);
        }

        // Mode 1 shows tran_money, the proxy-price total computed above, as the amount actually
        // paid.
        if (mNoVip == 1) {//实际付款
            tv_real_money.setText(String.format("￥%.2f", tran_money));
        } else if (mNoVip == 2) {//实际付款
            // Mode 2 text: total_money "12" with score_price "300" gives "12元 + 300积分"; when only
            // one is non-zero only that part shows, and when both are zero the text is empty.
            String score = "";
            if (DateUtil.isDouble(data.total_money) != 0 && DateUtil.isDouble(data.score_price) != 0) {
                score = data.total_money + "元 + " + data.score_price + "积分";
            } else if (DateUtil.isDouble(data.total_money) != 0) {
                score = data.total_money + "元";
            } else if (DateUtil.isDouble(data.score_price) != 0) {
                score = data.score_price + "积分";
            }
            tv_real_money.setText(score);
        }


        // Everything is hidden first so that a reload after a status change never leaves an
        // earlier button showing.
        rl_status.setVisibility(View.GONE);
        tv_order_back.setVisibility(View.GONE);//申请退货
        tv_order_package_back.setVisibility(View.GONE);//申请退货
        tv_order_confirm.setVisibility(View.GONE);//确认收货
        tv_order_pay.setVisibility(View.GONE);//付款
        tv_pay_time_info.setVisibility(View.GONE);

        // Status 1 shows pay and return plus the payment countdown; status 2 and 3 have their own
        // rules below, and any other status leaves every action hidden.
        if (data.status == 1) {
            rl_status.setVisibility(View.VISIBLE);
            tv_order_pay.setVisibility(View.VISIBLE);
            tv_order_back.setVisibility(View.VISIBLE);//申请退货
            setTimeLeft(DateUtil.getDateYear5(new Date(data.create_time)));
        } else if (data.status == 2) {//已付款，处于待发货状态
            // For status 2 the return button shows when subPackage is null or has entries; an
            // empty list keeps it hidden.
            if (data.subPackage != null) {
                if (data.subPackage.size() != 0) {
                    tv_order_back.setVisibility(View.VISIBLE);
                }
            } else {
                tv_order_back.setVisibility(View.VISIBLE);
            }
        } else if (data.status == 3) {
            // Status 3 offers receipt confirmation.
            rl_status.setVisibility(View.VISIBLE);
            tv_order_confirm.setVisibility(View.VISIBLE);
        } else if (data.status == 4) {//已完成

        } else if (data.status == 5) {//已取消

        } else if (data.status == 7) {//已退货

        }

        // Runs after the status block and overrides it: infoType 2 always hides the status bar,
        // otherwise the bar stays only when the signed-in user id equals data.user_id.
        if (data.infoType == 2) {
            rl_status.setVisibility(View.GONE);
        } else { //自己的订单
            if (AccountUtil.getInstance().getUserId() != data.user_id)
                rl_status.setVisibility(View.GONE);
        }

    }

    public void respPackageWayDetail(List<PackageSubVo> subPackage) {
        // Default title and hint are set first and are kept when no package carries a sendGoodMsg.
        tv_wuliu_package_title.setText("多包裹发货");
        tv_wuliu_package_info.setText("该订单已拆成多个包裹，，点击“包裹信息”查看物流详情");
        if (subPackage == null) {
            return;
        }
        int num = 0;
        // Counts packages whose sendGoodMsg is non-empty; with three packages of which two have a
        // message, num is 2 and both texts are rewritten with 2.
        for (PackageSubVo item : subPackage) {
            if (TextUtils.isEmpty(item.sendGoodMsg)) {
                continue;
            }
            num++;
        }
        if (num != 0) {
            // The count is turned into a string so it fits the %s placeholder.
            String s = String.format("%s个包裹已发货", num + "");
            tv_wuliu_package_title.setText(s);
            String s1 = String.format("该订单已拆成多个包裹，其中%s个包裹已发货，点击“包裹信息”查看物流详情", num + "");
            tv_wuliu_package_info.setText(s1);
        }
    }


    private void setScoreAlert(double value, View.OnClickListener onClickListener) {
        // Score shown is value × F.scoreFee narrowed to float and printed with two decimals; a
        // value of 25.5 with a factor of 2 would show 51.00.
        float v = (float) (value * F.scoreFee);
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.title = "温馨提示";
        configure.content = String.format("本次操作赠送 %.2f积分", v);
        // Only a confirm button is shown, so the callback is reached by confirming the popup.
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
                .asCustom(new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {

                    @Override
                    public boolean onConfirm() {
                        // The listener is called with a null view, so it must not use its view
                        // argument.
                        if (onClickListener != null)
                            onClickListener.onClick(null);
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
    public void onClick(View view) {

        // Tracking opens only once respWayDetail has stored a result.
        if (view.getId() == R.id.rl_wuliu) {
            if (mWayDetailVO == null) {
                return;
            }
            AppPageDispatch.beginWayDetailActivity(getContext(), mWayDetailVO);
        } else if (view.getId() == R.id.tv_order_pay) {
            // Paying needs a loaded order; taps before the first response are ignored.
            if (mOrderDetailVO == null) {
                return;
            }
            OrderDetailVO.DataBean dataBean = mOrderDetailVO.map;

            // Mode 1 shows the score popup first and opens the pay screen only on confirm, passing
            // the id as a string, total_money and the formatted create time.
            if (mNoVip == 1) {//实际付款
                setScoreAlert(DateUtil.isFloat(dataBean.total_money), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayOrderBean(mOrderId + "", dataBean.total_money, DateUtil.getDateYear5(new Date(dataBean.create_time))));
                    }
                });
            } else if (mNoVip == 2) {//实际付款
                // Mode 2 skips the popup and opens the pay screen with both the money and the
                // score amounts.
                AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayScoreShopOrderBean(mOrderId + "", dataBean.total_money, dataBean.score_price));
            }
        } else if (view.getId() == R.id.tv_order_back) {
            backOrder();
        } else if (view.getId() == R.id.tv_order_package_back) {
            if (mOrderDetailVO == null) {
                return;
            }
            // Each package's sendGoodMsg is parsed by Gson as a JSON array of SendGoodMsgVo and
            // merged into one list for the popup; packages without a message add nothing.
            List<SendGoodMsgVo> sendGoodMsgVoList = new ArrayList<>();
            if (mOrderDetailVO.map.subPackage != null) {
                for (PackageSubVo packageSubVo : mOrderDetailVO.map.subPackage) {
                    if (!TextUtils.isEmpty(packageSubVo.sendGoodMsg)) {
                        Type type = new TypeToken<List<SendGoodMsgVo>>() {
                        }.getType();
                        List<SendGoodMsgVo> fromJson = Gsons.get().fromJson(packageSubVo.sendGoodMsg, type);
                        sendGoodMsgVoList.addAll(fromJson);
                    }
                }
            }


            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(new PackageOrderCanclePopup(getContext(), sendGoodMsgVoList, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same rule as backOrder: status 2 calls return_send_order, status 1
                            // with infoType 1 calls return_buy_order, and any other combination
                            // sends nothing.
                            if (mOrderDetailVO == null) {
                                return;
                            }
                            OrderDetailVO.DataBean data = mOrderDetailVO.map;
                            if (data.status == 2) {
                                appointer.return_send_order(mOrderId);
                            } else if (data.status == 1 && data.infoType == 1) {
                                appointer.return_buy_order(mOrderId);
                            }
                        }
                    }))
                    .show();

        } else if (view.getId() == R.id.tv_order_confirm) {
            showConfirmDialog();
        }
    }

    public void backOrder() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        // Title and button text are written in the show listener, where the dialog's views are
        // looked up.
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;
                TextView tv_title = Views.find(dialog, R.id.tv_title);
                tv_title.setText("您确定申请退单！");
                Button ok_btn = Views.find(dialog, R.id.ok_btn);
                ok_btn.setText("申请退单");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View v, int which) {
                // The order is read when the button is tapped, so a reload between opening and
                // confirming decides which return call is made.
                if (v.getId() == R.id.ok_btn) {
                    if (mOrderDetailVO == null) {
                        return;
                    }
                    OrderDetailVO.DataBean data = mOrderDetailVO.map;
                    if (data.status == 2) {
                        appointer.return_send_order(mOrderId);
                    } else if (data.status == 1 && data.infoType == 1) {
                        appointer.return_buy_order(mOrderId);
                    }
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    public void loadGoodList(RecyclerView view, List<OrderSubVO> data, List<SendsVo> sends) {

        // A new adapter is built on every call; rows may be OrderSubVO or SendsVo and the binder
        // branches on the item's type.
        BaseAdapter<Object> adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets the 16dp margin on all four sides, later rows drop the top
                // margin, so the gap between two rows is one bottom margin.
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

            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(OrderDetailFragment.this.getContext()).inflate(R.layout.item_order_part, viewGroup, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // This branch makes both price views visible and hides the send state
                        // again, because a holder used for a SendsVo row may be rebound to an
                        // order line.
                        if (item instanceof OrderSubVO) {
                            OrderSubVO model = (OrderSubVO) item;
                            holder.setNetImage(R.id.img_pic, model.list_pic);
                            holder.setText(R.id.cart_item_name, model.good_name);
                            holder.setText(R.id.tv_num, "X" + model.num);

                            holder.getView(R.id.cart_item_price).setVisibility(View.VISIBLE);
                            holder.getView(R.id.cart_price).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_send_state).setVisibility(View.INVISIBLE);

                            if (mNoVip == 1) {
                                holder.setText(R.id.cart_item_price, "￥" + model.proxy_price);
                                holder.setText(R.id.cart_price, "￥" + model.good_price);
                                TextView cart_price = (TextView) holder.getView(R.id.cart_price);
                                // Strike-through is OR-ed into the existing paint flags, keeping
                                // the other flags; mode 2 hides this view instead.
                                cart_price.getPaint().setFlags(cart_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                            } else if (mNoVip == 2) {
                                String score = "";
                                if (DateUtil.isDouble(model.good_price) != 0 && DateUtil.isDouble(model.score_price) != 0) {
                                    score = model.good_price + "元 + " + model.score_price + "积分";
                                } else if (DateUtil.isDouble(model.good_price) != 0) {
                                    score = model.good_price + "元";
                                } else if (DateUtil.isDouble(model.score_price) != 0) {
                                    score = model.score_price + "积分";
                                }
                                holder.setText(R.id.cart_item_price, score);
                                TextView cart_price = (TextView) holder.getView(R.id.cart_price);
                                cart_price.setVisibility(View.GONE);
                            }

                        } else if (item instanceof SendsVo) {
                            SendsVo model = (SendsVo) item;
                            holder.setNetImage(R.id.img_pic, model.good_pic);
                            holder.setText(R.id.cart_item_name, model.good_name);
                            holder.setText(R.id.tv_num, "X" + model.num);
                            holder.getView(R.id.tv_send_state).setVisibility(View.VISIBLE);

                            // INVISIBLE rather than GONE keeps the space of the price views in
                            // SendsVo rows.
                            holder.getView(R.id.cart_item_price).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.cart_price).setVisibility(View.INVISIBLE);

                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int index) {

                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.ll_part_all);
                return baseViewHolder;
            }
        };
        view.setAdapter(adapter);
        // Decoration, layout manager and fixed size are set only while the RecyclerView has no
        // decoration; getItemDecorationAt may throw for a missing index instead of returning null,
        // so the catch performs the same setup, and later calls only swap the adapter.
        try {
            if (view.getItemDecorationAt(0) == null) {
                view.addItemDecoration(adapter.getItemDecoration());
                view.setLayoutManager(new LinearLayoutManager(getContext()));
                view.setHasFixedSize(true);//设置固定大小
            }
        } catch (Exception e) {
            view.addItemDecoration(adapter.getItemDecoration());
            view.setLayoutManager(new LinearLayoutManager(getContext()));
            view.setHasFixedSize(true);//设置固定大小
        }
        // Order lines come first, then SendsVo lines; null lists add nothing, which is why the
        // call from loadData binds an empty list.
        List<Object> list = new ArrayList<>();
        if (data != null)
            list.addAll(data);
        if (sends != null)
            list.addAll(sends);

        adapter.setData(list);
    }

    public void respDelorder() {
        getActivity().finish();
    }

    /**
     * Asks the order list to reload before closing, so the list reflects the cancelled order.
     */
    public void respCancelorder() {
        DispatchEventBusUtils.sendOrderListReload();
        getActivity().finish();
    }

    /**
     * Same dialog pattern as backOrder; confirming deletes the order for the current mOrderId.
     */
    public void showDelDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;
                TextView tv_title = Views.find(dialog, R.id.tv_title);
                tv_title.setText("您确定删除订单！");
                Button ok_btn = Views.find(dialog, R.id.ok_btn);
                ok_btn.setText("删除订单");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.del_order(mOrderId);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Same dialog pattern as the others, with its own title and button text.
     */
    public void showCancleDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;
                TextView tv_title = Views.find(dialog, R.id.tv_title);
                tv_title.setText("您确定取消订单！");
                Button ok_btn = Views.find(dialog, R.id.ok_btn);
                ok_btn.setText("取消订单");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View v, int which) {
                if (v.getId() == R.id.ok_btn) {

                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Confirming sends confirm_send_order for the current mOrderId.
     */
    public void showConfirmDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;
                TextView tv_title = Views.find(dialog, R.id.tv_title);
                tv_title.setText("您确认已收货！");
                Button ok_btn = Views.find(dialog, R.id.ok_btn);
                ok_btn.setText("确认收货");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.confirm_send_order(mOrderId);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    public void respWayDetail(WayDetailVO rsp) {
        // Shows the tracking row and stores the result so a tap on the row can open the tracking
        // screen.
        rl_wuliu.setVisibility(View.VISIBLE);
        mWayDetailVO = rsp;
        // Tracking status 4 or 5 puts the status view in its selected state; every other status
        // clears it.
        if (rsp.map.status == 4 || rsp.map.status == 5) {
            tv_wuliu_status.setSelected(true);
        } else {
            tv_wuliu_status.setSelected(false);
        }
        if (rsp.list != null && rsp.list.size() > 0) {
            // Only the first entry is shown: its title and description fill the row, and if it
            // holds nested records the first record's context and create_time replace the info and
            // time.
            WayDetailVO.ListBeanX listBeanX = rsp.list.get(0);
            tv_wuliu_status.setText(listBeanX.title);
            tv_wuliu_info.setText("物流信息：" + listBeanX.title);
            tv_wuliu_time.setText(listBeanX.description);

            if (listBeanX.list != null && listBeanX.list.size() > 0) {
                WayDetailVO.ListBeanX.ListBean listBean = listBeanX.list.get(0);

                tv_wuliu_info.setText("物流信息：" + listBean.context);
                tv_wuliu_time.setText(listBean.create_time);
            }
        }
    }

    public void setTimeLeft(String stringExtra) {
        // Without a create time the countdown text stays hidden.
        if (stringExtra == null) {
            return;
        }
        tv_pay_time_info.setVisibility(View.VISIBLE);
        // Deadline is create time plus 30 minutes; for an order created at 10:00:00 checked at
        // 10:12:30, left is 1,050,000 ms, and at or after 10:30:00 the expired text is shown with
        // no timer started.
        long time = DateUtil.StrToDate2(stringExtra).getTime();
        long l = time + mPayTimeAll;
        long l1 = System.currentTimeMillis();
        if (l1 >= l) {
            tv_pay_time_info.setText("订单支付时间已过");
            return;
        }
        long left = l - l1;
        // A reload calls this again, so the running timer is cancelled before a new one replaces
        // it.
        if (timeCount != null) {
            timeCount.cancel();
        }
        timeCount = new TimeCount(left, 1000);//构造CountDownTimer对象
        timeCount.start();//开始计时
    }

    /**
     * Countdown ticking once a second that writes the remaining payment time into
     * tv_pay_time_info.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When time runs out the expired text is set and loadData runs again, so status and
            // buttons are rebound from a fresh response.
            tv_pay_time_info.setText("订单支付时间已过");
            loadData();
        }

        @Override
        public void onTick(long millisUntilFinished) {//参数millisUntilFinished--剩余时间
            // 1,050,000 ms gives left 1050, then minute 17 and left 30, written as 17 and 30
            // through DateUtil.oneToTwo; below 60 seconds minute stays 0 and the text starts with
            // "00 : ".
            int minute = 0;
            int left = (int) (millisUntilFinished / 1000);
            if (left >= 60) {
                minute = left / 60;
                left = left % 60;
            }
            String time = "00 : " + DateUtil.oneToTwo(left + "");

            if (minute > 0)
                time = DateUtil.oneToTwo(minute + "") + " : " + DateUtil.oneToTwo(left + "");

            tv_pay_time_info.setText("支付剩余时间：" + time);
        }

    }

    /**
     * Only the "reload" type is handled: it refetches the order with the same three values,
     * without the loading state or empty-list reset that loadData performs; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderDetailFragment eventBusMessage) {
        switch (eventBusMessage.getType()) {
            case "reload":
                appointer.order_detail(userId, mOrderId, mSaleMoney);
                break;
        }
    }

}
