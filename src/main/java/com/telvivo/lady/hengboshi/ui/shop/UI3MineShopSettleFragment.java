/*
 * Drives a checkout screen for one of two order sources read from the hosting activity's intent: a
 * stock list (StockListVO) or a cart submission (OrderSubmitBean). The source decides which rows
 * are visible, what the goods list shows, and which path the submit button takes: sendGoodOrder
 * for stock, sendGoodOrder2 for cart. For the cart source, a shopping balance and a coupon compete
 * as discounts through the isClickGo and isClickCou flags and the mBuyMoney marker, and these
 * rewrite tv_real_money. The submit path reads that text back as the payable amount. The public
 * resp methods update the screen and lists from values handed to them, and a coupon chosen in
 * UI3CouponActivity comes back through EventBus.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressListVO;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.OrderSubmitBean;
import com.telvivo.lady.beauty.model.bean.SendAcVO;
import com.telvivo.lady.beauty.model.bean.SendGoodOrderListVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventAppSubmit;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.CouponListBean;
import com.telvivo.lady.hengboshi.model.bean.UI3PayTypeBean;
import com.telvivo.lady.hengboshi.ui.coupon.UI3CouponActivity;
import com.telvivo.lady.hengboshi.ui.dialog.UI3ShopSettleErrorPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class UI3MineShopSettleFragment extends LadyBaseFragment {
    /**
     * Coupon last chosen in UI3CouponActivity, set in onEventBusListener; null until then, which
     * makes the coupon row click do nothing.
     */
    private CouponListBean.ListBean listBean;
    private TextView tv_order_key;
    private TextView tv_order_price;
    private AddressVO mAddressVO;
    /**
     * Balance text from the user info's sendMoney, parsed with Double.parseDouble when the balance
     * row is ticked; "0" disables that row.
     */
    private String mGoOrder;
    /**
     * Null until a discount is touched, then "1" while the balance is applied and "0" after it is
     * cleared or a coupon is applied.
     */
    private String mBuyMoney;
    private RelativeLayout rl_order;


    public static UI3MineShopSettleFragment newInstance() {
        return new UI3MineShopSettleFragment();
    }

    /**
     * Receives every request this screen makes; its results come back through the public resp
     * methods.
     */
    private UI3MineShopSettleAppointer appointer = new UI3MineShopSettleAppointer(this);
    private RecyclerView rv_goods;
    private LinearLayout ll_address;
    private FrameLayout fl_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_default;
    private TextView tv_addr;
    private TextView tv_money, tv_real_money;
    /**
     * Coupon count from user info; when zero, no coupon list is requested.
     */
    private int mCouponNum;

    private BaseAdapter mBaseAdapter;
    private StockListVO mbean;

    private TextView tv_coupon_key;
    private TextView tv_coupon_value;

    private TextView tv_send_type;
    /**
     * 2 means delivery to an address, and sendGoodOrder then requires maddressId; 1 means the
     * other option.
     */
    private int mSendType = 2;
    private TextView tv_sum;
    private double mPostMoney;
    /**
     * Zero until setAddressInfo stores a chosen or default address.
     */
    private int maddressId;
    private EditText et_remark;
    /**
     * Set by respSendAC and passed with a stock order.
     */
    private int mAcitvityId;

    private OrderSubmitBean orderSubmitBean;
    private RelativeLayout rl_coupon;
    int mBuyType;
    /**
     * Goods total shown as the payable amount before discounts; each discount computation starts
     * from it.
     */
    private double mVipPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read from the hosting activity's intent, so this fragment takes no
        // arguments of its own.
        Intent intent = getActivity().getIntent();
        Serializable key_bean = intent.getSerializableExtra("KEY_BEAN");
        mBuyType = getBaseActivity().getIntent().getIntExtra("key_buy_type", 0);
        if (key_bean != null) {
            if (key_bean instanceof StockListVO) {
                mbean = (StockListVO) key_bean;
            } else {
                // Any extra that is not a StockListVO is cast to OrderSubmitBean, so only those
                // two types are expected here.
                orderSubmitBean = (OrderSubmitBean) key_bean;
            }
        }

        // Registered here and unregistered in onDestroy, so coupon events reach the fragment
        // during its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A flag that is true means the next click on its row selects that discount, and false means
     * it deselects. Choosing one discount clears the other and sets the other's flag to true so
     * the two stay in step.
     */
    private boolean isClickGo = true;
    private boolean isClickCou = true;
    /**
     * Coupons whose limitMoney is below mVipPrice; filled by responseCouponList and passed to
     * UI3CouponActivity with bukeyong.
     */
    private List<CouponListBean.ListBean> keyong = new ArrayList();
    private List<CouponListBean.ListBean> bukeyong = new ArrayList();
    /**
     * Usable-coupon tally; it is never reset, so repeated coupon responses add to it.
     */
    int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_fragment_pay_order, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        rv_goods = Views.find(view, R.id.rv_goods);
        ll_address = Views.find(view, R.id.ll_address);
        fl_address = Views.find(view, R.id.fl_address);
        et_remark = Views.find(view, R.id.et_remark);
        tv_name = Views.find(view, R.id.tv_name);
        tv_phone = Views.find(view, R.id.tv_phone);
        tv_default = Views.find(view, R.id.tv_default);
        tv_addr = Views.find(view, R.id.tv_addr);
        ll_address.setVisibility(View.GONE);

        tv_sum = Views.find(view, R.id.tv_sum);
        tv_money = Views.find(view, R.id.tv_money);
        tv_real_money = Views.find(view, R.id.tv_real_money);
        tv_coupon_key = Views.find(view, R.id.tv_coupon_key);
        tv_coupon_value = Views.find(view, R.id.tv_coupon_value);

        tv_order_key = Views.find(view, R.id.tv_order_key);
        tv_order_price = Views.find(view, R.id.tv_order_price);
        rl_coupon = Views.find(view, R.id.rl_coupon);
        rl_order = Views.find(view, R.id.rl_order);
        // Stock orders show the address row and hide both discount rows; cart orders do the
        // reverse.
        if (mbean != null) {
            rl_coupon.setVisibility(View.GONE);
            rl_order.setVisibility(View.GONE);
            fl_address.setVisibility(View.VISIBLE);
        } else {
            rl_coupon.setVisibility(View.VISIBLE);
            rl_order.setVisibility(View.VISIBLE);
            fl_address.setVisibility(View.GONE);
        }


        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mbean != null) {
                    sendGoodOrder();
                } else {
                    if (orderSubmitBean != null) {
                        String realMoneyText = tv_real_money.getText().toString();
                        // drop the leading currency sign
                        String realMoney = realMoneyText.substring(1, realMoneyText.length());
                        sendGoodOrder2(realMoney);
                    }
                }
            }
        });
        Views.find(view, R.id.fl_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3AddressListActivity(UI3MineShopSettleFragment.this, 100);
            }
        });
        initRecycle();

        tv_send_type = Views.find(view, R.id.tv_send_type);
        Views.find(view, R.id.ll_send_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The list holds one entry, so the only position is 0, which maps to mSendType 2
                // and shows the address row.
                new XPopup.Builder(getContext()).asCenterList("请选择配送方式", new String[]{mPostMoney == 0 ? "物流发货" : "快递(满" + mPostMoney + "元包邮或到付)"},
                        null, mSendType, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                tv_send_type.setText(text);
                                mSendType = position == 0 ? 2 : 1;
                                fl_address.setVisibility(mSendType == 2 ? View.VISIBLE : View.GONE);
                            }
                        }).show();
            }
        });

        tv_coupon_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), UI3CouponActivity.class);
                intent.putExtra("keyong", (Serializable) keyong);
                intent.putExtra("bukeyong", (Serializable) bukeyong);
                startActivity(intent);
            }
        });
        tv_coupon_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking the coupon first clears the balance row and sets isClickGo to true, so
                // only one discount is shown at a time.
                if (listBean == null) {
                    return;
                }
                //单选
                if (isClickCou) {

                    isClickGo = true;
                    clearBalance();
                    Drawable nav_up = getResources().getDrawable(R.drawable.ic_checked);
                    nav_up.setBounds(0, 0, 50, 50);
                    //设置边界
                    tv_coupon_key.setCompoundDrawables(nav_up, null, null, null);
                    // Only reached when listBean is set; otherwise the earlier return leaves both
                    // the row and its flag untouched.
                    tv_coupon_value.setText("-￥" + listBean.payMoney);
                    tv_coupon_value.setTextColor(getResources().getColor(com.telvivo.base.lib.R.color.color_gold));
                    // Example: mVipPrice 100 and payMoney 20 show 80; if payMoney is 100 or more,
                    // the full mVipPrice stays payable.
                    tv_real_money.setText("￥" + (mVipPrice > 0 && mVipPrice > listBean.payMoney ? mVipPrice - listBean.payMoney : mVipPrice));
                } else {
                    clearCoupon();
                }
                isClickCou = !isClickCou;
            }
        });
        rl_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoOrder.equals("0")) {
                    return;
                }
                // isClickGo true means this tap applies the balance; any applied coupon is cleared
                // first, so only one discount is active.
                if (isClickGo) {
                    isClickCou = true;
                    clearCoupon();
                    Drawable nav_up = getResources().getDrawable(R.drawable.ic_checked);
                    nav_up.setBounds(0, 0, 50, 50);
                    //设置边界
                    tv_order_key.setCompoundDrawables(nav_up, null, null, null);
                    double balance = Double.parseDouble(mGoOrder);
                    // The shown deduction is capped at the total. Example: with mVipPrice 100, a
                    // balance of 30 shows "-￥30.0" and one of 150 shows "-￥100.0".
                    tv_order_price.setText(balance > mVipPrice ? ("-￥" + mVipPrice) : ("-￥" + balance));
                    double money = mVipPrice - balance;
                    DecimalFormat myformat = new DecimalFormat("￥######0.00");
                    // With the same numbers, a balance of 30 leaves "￥70.00" and a balance of 150
                    // leaves "￥0.00".
                    tv_real_money.setText(balance > mVipPrice ? ("￥" + "0.00") : ("" + myformat.format(money)));
                    // Marks the balance as applied; sendGoodOrder2 then sends no coupon id.
                    mBuyMoney = "1";
                } else {
                    clearBalance();
                }

                isClickGo = !isClickGo;
            }
        });
    }

    /**
     * Unticks the balance and restores the undiscounted total. The plain concatenation prints a
     * double such as "￥100.0", unlike the two-decimal text from updatePrice.
     */
    private void clearBalance() {
        Drawable nav_up = getResources().getDrawable(R.drawable.ic_check_nor);
        nav_up.setBounds(0, 0, 50, 50);
        //设置边界
        tv_order_key.setCompoundDrawables(nav_up, null, null, null);
        tv_order_price.setText("");
        tv_real_money.setText("￥" + mVipPrice);
        // "0" lets sendGoodOrder2 attach a coupon id, provided a coupon is still applied.
        mBuyMoney = "0";
    }

    /**
     * Unticks the coupon and shows the usable count again; listBean is kept, so the coupon row can
     * reapply it.
     */
    private void clearCoupon() {
        Drawable nav_up = getResources().getDrawable(R.drawable.ic_check_nor);
        nav_up.setBounds(0, 0, 50, 50);
        //设置边界
        tv_coupon_key.setCompoundDrawables(nav_up, null, null, null);
        tv_coupon_value.setText(keyong.size() + "张可用");
        tv_coupon_value.setTextColor(getResources().getColor(com.telvivo.base.lib.R.color.black));
        tv_real_money.setText("￥" + mVipPrice);
    }

    private void sendGoodOrder() {
        // With delivery type 2 an address is required; maddressId is still 0 when none was chosen
        // or loaded.
        if (mSendType == 2 && maddressId == 0) {
            showToast("请选择收货地址");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // Each row, including gift rows appended by respSendAC, becomes one JSON object with
        // string values. Example: id 5 and num 2 give {"id":"5","num":"2",...}.
        for (StockListVO.ListBean listBean : mbean.list) {
            Map<String, String> stringStringMap = Datas.paramsOf("id", "" + listBean.id,
                    "num", "" + listBean.num,
                    "goodId", "" + listBean.good_id,
                    "proxyPrice", "" + listBean.proxy_price);
            JSONObject JsonObject = new JSONObject(stringStringMap);
            jsonArray.put(JsonObject);
        }
        String goodsJson = jsonArray.toString();
        String message = et_remark.getText().toString();
        appointer.send_good_order(goodsJson, mbean.acId, mSendType,
                maddressId, mAcitvityId, message);
    }

    /**
     * realMoney is the payable amount taken from the screen. A coupon id is sent only when the balance is
     * not applied (mBuyMoney "0") and a coupon is applied. The money argument carries the "0"/"1"
     * balance flag, or "" when it was never set.
     */
    private void sendGoodOrder2(String realMoney) {
        if (orderSubmitBean != null) {
            String id = "";
            // A coupon id goes out only when the balance was cleared and isClickCou is false,
            // which both the coupon row tap and onEventBusListener leave behind.
            if (!TextUtils.isEmpty(mBuyMoney) && mBuyMoney.equals("0")) {
                if (listBean != null && !isClickCou) {
                    id = listBean.id + "";
                }
            }
            mBuyMoney = !TextUtils.isEmpty(mBuyMoney) ? mBuyMoney : "";
            String money = mBuyMoney;

            Log.e("sendGoodOrder2", id + "=======" + money);


            // The payable amount comes from the screen text, so it reflects whichever discount was
            // last applied.
            appointer.settle_cart_order(orderSubmitBean.cartIds, mBuyType
                    , id, money
                    , realMoney);

        }
    }

    public void initRecycle() {

        // One adapter serves both sources, and bind picks the layout fields by the row's class.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(UI3MineShopSettleFragment.this.getContext()).inflate(R.layout.ui3_item_order_settle_shop_part, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object itemData) {
                                if (itemData instanceof OrderSubmitBean.ListBean) {


                                    OrderSubmitBean.ListBean bean = (OrderSubmitBean.ListBean) itemData;
                                    // Cart rows take their image from good_pic, stock rows from
                                    // list_pic; both hide the price and stock-error views.
                                    holder.setNetImage(R.id.img_pic, bean.good_pic);
                                    holder.setText(R.id.cart_item_name, bean.good_name);
                                    holder.setText(R.id.tv_num, "x" + bean.num);
                                    holder.setText(R.id.cart_item_price, "￥" + bean.good_price);
                                    View tv_price = holder.getView(R.id.cart_price);
                                    tv_price.setVisibility(View.GONE);
                                    TextView tvStoreError = holder.getView(R.id.tv_store_error);
                                    tvStoreError.setVisibility(View.GONE);
                                } else if (itemData instanceof StockListVO.ListBean) {

                                    StockListVO.ListBean bean = (StockListVO.ListBean) itemData;
                                    holder.setNetImage(R.id.img_pic, bean.list_pic);
                                    holder.setText(R.id.cart_item_name, bean.good_name);
                                    holder.setText(R.id.tv_num, "x" + bean.num);
                                    holder.setText(R.id.cart_item_price, "￥" + bean.good_price);
                                    View tv_price = holder.getView(R.id.cart_price);
                                    tv_price.setVisibility(View.GONE);
                                    TextView tvStoreError = holder.getView(R.id.tv_store_error);
                                    tvStoreError.setVisibility(View.GONE);

                                }
                            }

                            @Override
                            public void onItemClick(BaseViewHolder viewHolder, View view, int position) {

                                Object data = getData(position);
                                // Rows are stock goods or cart goods, as bind() shows; a good_id of 0 opens no detail page.
                                int good_id = data instanceof StockListVO.ListBean ? ((StockListVO.ListBean) data).good_id : ((OrderSubmitBean.ListBean) data).good_id;
                                if (good_id != 0) {
                                    AppPageDispatch3.beginGoodDetailActivity(UI3MineShopSettleFragment.this.getContext(),
                                            good_id, 1, "");
                                }
                            }
                        });
                viewHolder.setItemChildViewClickListener(R.id.ll_part_all);


                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets the margin on all four sides; later rows get no top margin,
                // so rows are separated by the previous row's bottom margin.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp));

                } else {
                    outRect.set(getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp));
                }
            }
        };
        rv_goods.setAdapter(mBaseAdapter);
        rv_goods.addItemDecoration(mBaseAdapter.getItemDecoration());

        rv_goods.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The list shown is the same object that respSendAC and respSendGoodOrderError later
        // change in place.
        if (mbean != null) {
            mBaseAdapter.setData(mbean.list);
        } else {
            if (orderSubmitBean != null) {
                mBaseAdapter.setData(orderSubmitBean.list);
            }
        }

    }

    @Override
    public void loadData() {
        // Must run before the coupon request, because responseCouponList compares each coupon's
        // limit with mVipPrice.
        updatePrice();
        // Only stock orders load a default address; cart orders hide the address row.
        if (mbean != null) {
            appointer.address_list_default();
        }
        mPostMoney = AccountUtil.getInstance().getUserInfoHeng().postMoney;
        tv_send_type.setText(mPostMoney == 0 ? "物流发货" : "快递(满" + mPostMoney + "元包邮或到付)");
        mGoOrder = AccountUtil.getInstance().getUserInfoHeng().sendMoney;
        tv_order_key.setText(Html.fromHtml("<font color='#000000'>购物金：</font><font color='#FF979797'>" + mGoOrder + "</font>"));
        mCouponNum = AccountUtil.getInstance().getUserInfoHeng().couponNum;
        // With no coupons, no list is requested, so keyong stays empty.
        if (mCouponNum == 0) {
            tv_coupon_value.setText("暂无可用");
        } else {
            appointer.getCouponList(1, 100, 1);
        }

    }

    /**
     * Sets both totals with two decimals and sums the item counts. Example: two rows with num 2
     * and 3 show "5件".
     */
    public void updatePrice() {
        double price = calculatePrice();
        mVipPrice = calculateVipPrice();
        tv_money.setText(String.format("￥%.2f", price));
        tv_real_money.setText(String.format("￥%.2f", mVipPrice));
        int sum = 0;
        if (orderSubmitBean != null) {
            for (OrderSubmitBean.ListBean listBean : orderSubmitBean.list) {
                sum += listBean.num;
            }
        } else {
            for (StockListVO.ListBean listBean : mbean.list) {
                sum += listBean.num;
            }
        }
        tv_sum.setText(sum + "件");
    }

    /**
     * Sums num times unit price; cart prices are strings converted by DateUtil.isDouble, while
     * stock prices are used directly.
     */
    public double calculatePrice() {
        double price = 0;
        if (orderSubmitBean != null) {
            for (OrderSubmitBean.ListBean listBean : orderSubmitBean.list) {
                price = price + listBean.num * DateUtil.isDouble(listBean.good_price);
            }
        } else {
            for (StockListVO.ListBean listBean : mbean.list) {
                price = price + listBean.num * listBean.good_price;
            }
        }
        return price;
    }

    /**
     * Computes the same sum as calculatePrice, so the payable amount starts equal to the goods
     * total.
     */
    public double calculateVipPrice() {
        double price = 0;
        if (orderSubmitBean != null) {
            for (OrderSubmitBean.ListBean listBean : orderSubmitBean.list) {
                price = price + listBean.num * DateUtil.isDouble(listBean.good_price);
            }
        } else {
            for (StockListVO.ListBean listBean : mbean.list) {
                price = price + listBean.num * listBean.good_price;
            }
        }
        return price;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 100 is the request code passed when the address list is opened from fl_address.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // Without extras the chosen address is ignored, and any earlier address stays.
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    mAddressVO = (AddressVO) bundle.getSerializable("KEY_BEAN");
                    setAddressInfo(mAddressVO);
                    break;
                }
        }
    }

    /**
     * Fills the address row and stores the id that sendGoodOrder checks.
     */
    public void setAddressInfo(AddressVO vo) {
        ll_address.setVisibility(View.VISIBLE);
        tv_name.setText(vo.username);
        tv_phone.setText(vo.telephone);
        // INVISIBLE rather than GONE keeps the tag's space, so the layout does not shift for
        // addresses that are not the default.
        tv_default.setVisibility(vo.defaultStatus == 2 ? View.VISIBLE : View.INVISIBLE);
        tv_addr.setText(vo.province + vo.city + vo.district + vo.addressDetail);
        maddressId = vo.id;
    }

    public void respAddresDetail(AddressVO vo) {
        setAddressInfo(vo);
    }

    /**
     * Posts the event before finishing the activity.
     */
    public void respSendGoodOrder() {
        showToast("已成功发货下单");
        DispatchEventBusUtils.sendGoodOrder();
        getBaseActivity().finish();
    }

    public void respSendGoodOrderError(SendGoodOrderListVO vo) {
        if (vo == null) {
            return;
        }
        if (vo.list == null || vo.list.size() == 0) {
            return;
        }
        // Maps goodId to num; if a goodId repeats, its last num wins.
        Map<Integer, Integer> map = new HashMap<>();
        for (SendGoodOrderListVO.ListBean listBean : vo.list) {
            map.put(listBean.goodId, listBean.num);
        }

        List<StockListVO.ListBean> carts = new ArrayList<>();
        // Matching stock rows are changed in place through num_company, so the list and the popup
        // show the same objects.
        for (StockListVO.ListBean cart : mbean.list) {
            if (map.containsKey(cart.good_id)) {
                cart.num_company = map.get(cart.good_id);
                carts.add(cart);
            }
        }

        mBaseAdapter.notifyDataSetChanged();
        DispatchEventBusUtils.sendGoodOrderError(vo);


        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new UI3ShopSettleErrorPopup(getBaseActivity(), carts, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing through the popup's action backs out of the screen.
                        getBaseActivity().onBackPressed();
                    }
                }))
                .show();


    }

    public void respAddressList(AddressListVO vo) {
        if (vo == null) {
            return;
        }
        if (vo.list == null || vo.list.size() <= 0) {
            return;
        }
        // Only the first address in the list is used.
        setAddressInfo(vo.list.get(0));

    }

    public void respSendAC(SendAcVO vo) {
        if (vo == null) {
            return;
        }
        if (vo.data == null) {
            return;
        }
        SendAcVO.DataBean data = vo.data;
        // Stored before the type checks, so it is sent with the stock order even when no gift row
        // is added.
        mAcitvityId = data.id;
        if (data.infoType == 1) {
            // Adds one gift row per full multiple of infoMoney. Example: mVipPrice 250 and
            // infoMoney 100 give num 2; below 100 nothing is added.
            if (mVipPrice >= data.infoMoney) {
                StockListVO.ListBean bean = new StockListVO.ListBean();
                bean.isSendAc = true;
                bean.good_id = DateUtil.isInteger(data.goodIdList);
                bean.good_name = data.goodName;
                bean.list_pic = data.goodPic;
                bean.num = (int) (mVipPrice / data.infoMoney);
                mbean.list.add(bean);
                mBaseAdapter.setData(mbean.list);
            }
        } else if (data.infoType == 2) {
            // Matching is a text search of good_id within goodIdList, not an exact comparison of
            // ids.
            String goodIdList = data.goodIdList;
            List<OrderSubmitBean.ListBean> withDrawalMoneyBeans = new ArrayList<>();
            for (OrderSubmitBean.ListBean cart : orderSubmitBean.list) {
                if (goodIdList.contains("" + cart.good_id)) {
                    if (cart.num >= data.infoNum) {
                        OrderSubmitBean.ListBean withDrawalMoneyBean = new OrderSubmitBean.ListBean();
                        withDrawalMoneyBean.good_id = cart.good_id;
                        withDrawalMoneyBean.good_name = cart.good_name;
                        withDrawalMoneyBean.good_pic = cart.good_pic;
                        // Integer division gives one gift per full infoNum bought. Example: num 7
                        // with infoNum 3 gives 2.
                        withDrawalMoneyBean.num = cart.num / data.infoNum;
                        withDrawalMoneyBeans.add(withDrawalMoneyBean);
                    }
                }
            }
            // Gift rows are collected first and added after the loop, because adding to the list
            // while the for-each walks it would throw ConcurrentModificationException.
            orderSubmitBean.list.addAll(withDrawalMoneyBeans);
            mBaseAdapter.setData(orderSubmitBean.list);
        }
    }

    public void respSettleCartOrder(OrderSettleVO msg, String id,
                                    String money) {

        if (msg == null) {
            return;
        }
        // Only when id is "1" and the returned finishStatus is "1" does the order end here without
        // payment.
        if (!TextUtils.isEmpty(id) && id.equals("1")) {
            OrderSettleVO.MapBean map = msg.map;
            if (map.finishStatus.equals("1")) {
                showToast("订单完成！");
                getActivity().finish();
                DispatchEventBusUtils.sendNaviShopReload();
                return;
            }
        }
        DispatchEventBusUtils.sendGetUserInfoFromServer();
        // Otherwise the payment-type screen opens with the returned orderId and the money flag
        // from sendGoodOrder2.
        AppPageDispatch3.beginPayTypeActivity(this.getBaseActivity(), UI3PayTypeBean.getPayShopOrderBean(msg.map.orderId, money));
    }

    public void responseCouponList(CouponListBean bean) {

        if (bean.list == null || !(bean.list.size() > 0)) {
            tv_coupon_value.setText("暂无可用");
        } else {
            for (int i = 0; i < bean.list.size(); i++) {
                // The check is strict. Example: with mVipPrice 100, coupon limits 50, 100 and 150
                // give one usable coupon and two unusable ones.
                if (mVipPrice > bean.list.get(i).limitMoney) {
                    count++;
                    // Both lists are appended to and never cleared, so a repeated response
                    // duplicates their entries.
                    keyong.add(bean.list.get(i));
                } else {

                    bukeyong.add(bean.list.get(i));
                }
            }

            tv_coupon_value.setText(count > 0 ? (count + "张可用") : "暂无可用");

        }
        tv_coupon_value.setTextColor(getResources().getColor(com.telvivo.base.lib.R.color.black));
    }

    /**
     * A coupon picked in UI3CouponActivity arrives here. The final state is: coupon shown as
     * applied, real money equal to mVipPrice minus payMoney when that stays above zero, balance
     * row cleared, isClickGo set to true and isClickCou to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit eventBusStatus) {
        if (eventBusStatus.getType().equals("coupon")) {

            listBean = (CouponListBean.ListBean) eventBusStatus.getObject();
            // A coupon worth mVipPrice or more shows as unusable, yet it is still ticked and kept
            // in listBean, and the payable amount stays at mVipPrice.
            if (mVipPrice > 0 && mVipPrice > listBean.payMoney) {
                tv_coupon_value.setText("-￥" + listBean.payMoney);
                tv_coupon_value.setTextColor(getResources().getColor(com.telvivo.base.lib.R.color.color_gold));
            } else {
                tv_coupon_value.setText("暂无可用");
                tv_coupon_value.setTextColor(getResources().getColor(com.telvivo.base.lib.R.color.black));
            }

            tv_real_money.setText("￥" + (mVipPrice > 0 && mVipPrice > listBean.payMoney ? mVipPrice - listBean.payMoney : mVipPrice));

            Drawable nav_up = getResources().getDrawable(R.drawable.ic_checked);
            nav_up.setBounds(0, 0, 50, 50);
            //设置边界
            tv_coupon_key.setCompoundDrawables(nav_up, null, null, null);

            Drawable nav_up1 = getResources().getDrawable(R.drawable.ic_check_nor);
            nav_up1.setBounds(0, 0, 50, 50);
            //设置边界
            tv_order_key.setCompoundDrawables(nav_up1, null, null, null);
            tv_order_price.setText("");
            mBuyMoney = "0";
            isClickGo = true;
            isClickCou = false;

        }
    }
}
