/*
 * Shows a settlement summary for one or more orders, which arrive as a SettleOrderMutilReq in the
 * intent extra "KEY_BEAN". It collects an optional helper teacher, a share ratio and a remark,
 * then hands that same request object to the send-way screen. loadData sums the order prices,
 * merges goods across orders by good id, joins the order ids, and asks the appointer for the first
 * order's shop user, whose reply fills the shop info rows through respShopInfo. mReq is the shared
 * state: loadData, onActivityResult and submit each write fields of it. The screen finishes its
 * activity when a "count_mutil_order" event arrives on the EventBus it registers with in onCreate.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;
import com.telvivo.lady.fish.model.resp.OrderDetailResp;
import com.telvivo.lady.fish.model.resp.OrderGoodVo;
import com.telvivo.lady.fish.model.resp.OrderListVo;
import com.telvivo.lady.fish.model.resp.ShopUserInfoResp;
import com.telvivo.lady.fish.model.resp.ShopUserInfoVo;
import com.telvivo.lady.fish.model.resp.TeacherUserVo;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3OrderSettleDetailFragment extends LadyBaseFragment {
    /**
     * Built with this fragment as its view, so its callbacks come back into respResult,
     * respShopInfo and the base view methods.
     */
    private UI3OrderSettleDetailAppointer appointer = new UI3OrderSettleDetailAppointer(this);
    private SettleOrderMutilReq mReq;
    /**
     * Sum of total_money over all orders, shown as the actual price; reset and rebuilt on each
     * loadData.
     */
    private float priceActual;
    /**
     * Sum of one_money over all orders, shown as the total price.
     */
    private float priceTotal;
    /**
     * Merged goods keyed by good_id, so a good that appears in several orders becomes one row; row
     * order follows HashMap iteration.
     */
    private Map<Integer, OrderGoodVo> goodAllMap = new HashMap();
    private LinearLayout ll_order_group_code;
    private TextView tv_order_group_code;
    private TextView tv_order_group_state;
    private LinearLayout ll_order_group_goods;
    private LinearLayout ll_order_group_names;
    private LinearLayout ll_order_info;
    private LinearLayout ll_order_sub_link_group;
    private LinearLayout ll_order_sublink_group;
    private TextView tv_order_sublink_num;
    private LinearLayout ll_teacher;
    private TextView tv_teacher;
    private EditText et_rate;
    private TextView tv_price_total;
    private TextView tv_price_actual;
    private EditText et_remark;
    private TextView tv_order_confirm;

    public static UI3OrderSettleDetailFragment newInstance() {
        return new UI3OrderSettleDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The activity must be started with a SettleOrderMutilReq under "KEY_BEAN", because
        // loadData and submit read mReq directly.
        mReq = (SettleOrderMutilReq) getActivity().getIntent().getSerializableExtra("KEY_BEAN");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup frgContent = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_order_settle_detail, container, false);
        // The layout is inflated without being attached and handed to the base class as the
        // container argument.
        return super.onCreateView(inflater, frgContent, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        ll_order_group_code = Views.find(view, R.id.ll_order_group_code);
        tv_order_group_code = Views.find(view, R.id.tv_order_group_code);
        tv_order_group_state = Views.find(view, R.id.tv_order_group_state);
        ll_order_group_goods = Views.find(view, R.id.ll_order_group_goods);
        ll_order_group_names = Views.find(view, R.id.ll_order_group_names);
        ll_order_info = Views.find(view, R.id.ll_order_info);
        ll_order_sub_link_group = Views.find(view, R.id.ll_order_sub_link_group);
        ll_order_sublink_group = Views.find(view, R.id.ll_order_sublink_group);
        tv_order_sublink_num = Views.find(view, R.id.tv_order_sublink_num);
        ll_teacher = Views.find(view, R.id.ll_teacher);
        tv_teacher = Views.find(view, R.id.tv_teacher);
        et_rate = Views.find(view, R.id.et_rate);
        tv_price_total = Views.find(view, R.id.tv_price_total);
        tv_price_actual = Views.find(view, R.id.tv_price_actual);
        et_remark = Views.find(view, R.id.et_remark);
        tv_order_confirm = Views.find(view, R.id.tv_order_confirm);
        tv_order_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * The ratio text is copied into mReq first. With a teacher chosen, an empty ratio, or one
     * whose DateUtil.isInteger result is above 20, stops here with a toast. The remark is copied
     * last, and the same mReq goes on to the send-way screen, keeping the fields loadData and
     * onActivityResult set.
     */
    private void submit() {
        mReq.helpLimit = et_rate.getText().toString();
        if (mReq.helpTeacherId != 0) {
            if (TextUtils.isEmpty(mReq.helpLimit)) {
                showToast("请填写分成比例");
                return;
            } else {
                // Only the upper bound is checked: a result of 20 passes and 21 is rejected.
                if (DateUtil.isInteger(mReq.helpLimit) > 20) {
                    showToast("请输入0~20的内的数字");
                    return;
                }
            }
        }
        // Without a teacher the ratio is sent empty whatever was typed; for example, "15" becomes
        // "".
        if (mReq.helpTeacherId == 0) {
            mReq.helpLimit = "";
        }
        mReq.commend = et_remark.getText().toString();
        AppPageDispatch3.beginUI3GoodSendWayActivity(getBaseActivity(), mReq);
    }

    /**
     * Returning on an empty list leaves every view untouched and also keeps the trailing-comma
     * removal below from running on an empty buffer.
     */
    @Override
    public void loadData() {
        List<OrderListVo> orderListVos = mReq.orderList;
        if (orderListVos == null || orderListVos.size() == 0) {
            return;
        }
        OrderListVo headOrderVo = orderListVos.get(0);
        // The first order's head_id stands as the shop user for the whole batch, both in mReq and
        // in the shop info request; that reply fills ll_order_info later.
        mReq.shopUserId = headOrderVo.head_id;
        appointer.shop_user_info(headOrderVo.head_id);
        // A single order shows its code and client name. Several orders show a summary title, the
        // order count, and one tappable row per order in place of the client name.
        if (orderListVos.size() == 1) {
            tv_order_group_code.setText("订单号：" + headOrderVo.order_code);
            tv_order_group_state.setText("待结算");
            tv_order_group_state.setSelected(true);
            ll_order_group_names.removeAllViews();
            ll_order_group_names.addView(getSubInfoView("顾客姓名：", headOrderVo.client_username));
            ll_order_sub_link_group.setVisibility(View.GONE);
        } else {
            tv_order_group_code.setText("多订单汇总");
            tv_order_group_state.setText("待结算");
            tv_order_group_state.setSelected(true);
            ll_order_sub_link_group.setVisibility(View.VISIBLE);
            tv_order_sublink_num.setText("" + orderListVos.size());
            ll_order_sublink_group.removeAllViews();
            for (OrderListVo orderListVo : orderListVos) {
                ll_order_sublink_group.addView(getSubOrderView(orderListVo));
            }
        }
        // Totals and merged goods are reset before summing, so a second loadData does not double
        // them.
        goodAllMap.clear();
        priceTotal = 0;
        priceActual = 0;
        StringBuffer orderIds = new StringBuffer();
        for (OrderListVo orderListVo : orderListVos) {
            priceTotal += orderListVo.one_money;
            priceActual += orderListVo.total_money;
            // Each id is followed by a comma; only the last one is removed after the loop.
            orderIds.append(orderListVo.id + ",");
            List<OrderGoodVo> goodVos = orderListVo.subs;
            for (OrderGoodVo goodVo : goodVos) {
                int goodId = goodVo.good_id;
                // Repeated goods add their count and line price. For example, good 7 with num 2 in
                // one order and num 3 in another, where DateUtil.isFloat gives 10 for proxy_price,
                // ends with num 5 and priceAllCount 20 + 30 = 50.
                if (goodAllMap.containsKey(goodId)) {
                    OrderGoodVo mergedGoodVo = goodAllMap.get(goodId);
                    mergedGoodVo.num += goodVo.num;
                    mergedGoodVo.priceAllCount += goodVo.num * DateUtil.isFloat(goodVo.proxy_price);
                } else {
                    // A new object is stored instead of goodVo, so the later additions do not
                    // change the order's own sub item.
                    OrderGoodVo mergedGoodVo = new OrderGoodVo();
                    mergedGoodVo.list_pic = goodVo.list_pic;
                    mergedGoodVo.good_name = goodVo.good_name;
                    mergedGoodVo.num = goodVo.num;
                    mergedGoodVo.priceAllCount = goodVo.num * DateUtil.isFloat(goodVo.proxy_price);
                    goodAllMap.put(goodVo.good_id, mergedGoodVo);
                }
            }
        }
        // Drops the trailing comma; ids 5 and 9 give "5,9," and then "5,9".
        orderIds.deleteCharAt(orderIds.length() - 1);
        mReq.orderIds = orderIds.toString();
        ll_order_group_goods.removeAllViews();
        for (OrderGoodVo orderGoodVo : goodAllMap.values()) {
            ll_order_group_goods.addView(getGoodView(orderGoodVo));
        }
        ll_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 120 is matched in onActivityResult to pick up the chosen teacher.
                AppPageDispatch2.beginUI2TeacherSelectActivity(UI3OrderSettleDetailFragment.this, 120);
            }
        });
        tv_price_total.setText("￥ " + F.getPriceFormat(priceTotal));
        tv_price_actual.setText("￥ " + F.getPriceFormat(priceActual));
    }

    /**
     * Fills the shop info rows from an order's shop fields. respShopInfo clears and fills the same
     * container, so whichever reply arrives last decides what is shown.
     */
    private void setOrderInfo(OrderListVo headOrderVo) {
        ll_order_info.removeAllViews();
        ll_order_info.addView(getSubInfoView("门店名称：", headOrderVo.show_name));
        ll_order_info.addView(getSubInfoView("老板姓名：", headOrderVo.shop_username));
        ll_order_info.addView(getSubInfoView("联系电话：", headOrderVo.shop_telephone));
        // The address is province, city, district and detail joined with no separators.
        ll_order_info.addView(getSubInfoView("门店地址：", headOrderVo.shop_province + headOrderVo.shop_city + headOrderVo.shop_district + headOrderVo.shop_address_detail));
    }

    /**
     * Builds one goods row. The count and price are the merged totals across all orders, so the
     * price is priceAllCount, not a unit price.
     */
    private View getGoodView(OrderGoodVo goodVo) {
        View view = View.inflate(getContext(), R.layout.ui2_item_order_part, null);
        ImageView itemImage = Views.find(view, R.id.img_pic);
        TextView nametv = Views.find(view, R.id.cart_item_name);
        TextView numtv = Views.find(view, R.id.tv_num);
        TextView pricetv = Views.find(view, R.id.cart_price);

        ImageDisplayUtil.displayImage(goodVo.list_pic, itemImage);
        nametv.setText(goodVo.good_name);
        numtv.setText("x " + goodVo.num);
        pricetv.setText("￥ " + F.getPriceFormat(goodVo.priceAllCount));
        return view;
    }

    /**
     * A label and value row with its arrow hidden, used for the client name and the shop info.
     */
    private View getSubInfoView(String key, String value) {
        View view = View.inflate(getContext(), R.layout.ui2_item_order_info_part, null);
        TextView partName = Views.find(view, R.id.tv_part_name);
        TextView partContent = Views.find(view, R.id.tv_part_content);
        TextView partArrow = Views.find(view, R.id.tv_part_arrow);
        partName.setText(key);
        partContent.setText(value);
        partArrow.setVisibility(View.GONE);
        return view;
    }

    /**
     * Uses the same row layout as getSubInfoView, but shows the arrow and opens that order's
     * detail screen when tapped.
     */
    private View getSubOrderView(final OrderListVo orderListVo) {
        View view = View.inflate(getContext(), R.layout.ui2_item_order_info_part, null);
        TextView partName = Views.find(view, R.id.tv_part_name);
        TextView partContent = Views.find(view, R.id.tv_part_content);
        TextView partArrow = Views.find(view, R.id.tv_part_arrow);
        partName.setText("订单号：");
        partContent.setText(orderListVo.order_code);
        partArrow.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2OrderDetailActivity(getBaseActivity(), orderListVo.id, true);
            }
        });
        return view;
    }

    /**
     * Ignores null; otherwise shows the shop fields of the order held in listResp.map.
     */
    public void respResult(OrderDetailResp listResp) {
        if (listResp == null) {
            return;
        }
        setOrderInfo(listResp.map);
    }

    public void respShopInfo(ShopUserInfoResp listResp) {
        if (listResp == null) {
            return;
        }
        ShopUserInfoVo shopUserInfoVo = listResp.map;

        ll_order_info.removeAllViews();
        ll_order_info.addView(getSubInfoView("门店名称：", shopUserInfoVo.shopName));
        ll_order_info.addView(getSubInfoView("老板姓名：", shopUserInfoVo.username));
        ll_order_info.addView(getSubInfoView("联系电话：", shopUserInfoVo.telephone));
        ll_order_info.addView(getSubInfoView("门店地址：", shopUserInfoVo.province + shopUserInfoVo.city + shopUserInfoVo.district + shopUserInfoVo.detail));
    }

    /**
     * Acts only on request code 120 with RESULT_OK. A result without a bean clears the teacher id,
     * the ratio field and the name. A bean sets the teacher id and shows its username, leaving any
     * typed ratio in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle resultBundle = data.getExtras();
                if (resultBundle == null) {
                    return;
                }
                Serializable serializable = resultBundle.getSerializable("KEY_BEAN");
                if (serializable == null) {
                    mReq.helpTeacherId = 0;
                    et_rate.setText("");
                    tv_teacher.setText("");
                } else {
                    TeacherUserVo teacherUserVo = (TeacherUserVo) serializable;
                    mReq.helpTeacherId = teacherUserVo.id;
                    tv_teacher.setText(teacherUserVo.username);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject event) {
        // Any other event type is ignored.
        if (event.getType().equals("count_mutil_order")) {
            getBaseActivity().finish();
        }
    }
}
