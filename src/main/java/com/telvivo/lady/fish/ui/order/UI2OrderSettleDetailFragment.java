/*
 * Shows a settlement summary for one or more orders, then collects a helper teacher, a split rate
 * and a remark before moving on to the send-way screen. The SettleOrderMutilReq read from the
 * hosting activity's intent in onCreate is the shared state. loadData fills shopUserId and
 * orderIds from its order list, the teacher picker result sets helpTeacherId, and submit fills
 * helpLimit and commend before forwarding the same object. Goods from all orders are merged by
 * good id into goodAllMap to list quantities and line totals, and the order amounts are summed
 * into priceTotal and priceActual. Shop details arrive asynchronously from the appointer, and an
 * EventBus event closes the screen.
 */
package com.telvivo.lady.fish.ui.order;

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

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2OrderSettleDetailFragment extends LadyBaseFragment {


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

    /**
     * Request built up across this screen and loaded from the KEY_BEAN intent extra; loadData,
     * submit and onActivityResult all dereference it, so it must be non-null.
     */
    private SettleOrderMutilReq mReq;
    private UI2OrderSettleDetailAppointer appointer = new UI2OrderSettleDetailAppointer(this);

    /**
     * Rebuilt from scratch on each loadData; its values are new OrderGoodVo objects, so the
     * orders' own goods items are never modified.
     */
    private Map<Integer, OrderGoodVo> goodAllMap = new HashMap<>();//商品id和汇总商品的映射
    /**
     * priceTotal sums each order's one_money and priceActual sums total_money; loadData resets
     * both before summing.
     */
    private float priceTotal;//总价钱
    private float priceActual;//实际支付订单

    public static UI2OrderSettleDetailFragment newInstance() {
        return new UI2OrderSettleDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so onEventBusListener can close the screen
        // for as long as the fragment exists.
        EventBus.getDefault().register(this);
        // The cast assumes the extra is a SettleOrderMutilReq; if the extra is missing, mReq stays
        // null.
        mReq = (SettleOrderMutilReq) getActivity().getIntent().getSerializableExtra("KEY_BEAN");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_order_settle_detail, container, false), savedInstanceState);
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
            public void onClick(View view) {
                submit();
            }
        });
    }

    //确定并下发
    private void submit() {
        // The rate text is copied even when no teacher is chosen; in that case it is cleared again
        // further down.
        mReq.helpLimit = et_rate.getText().toString();
        // The rate is validated only when a teacher is chosen. An empty rate stops with a prompt;
        // otherwise the value DateUtil.isInteger returns must be at most 20, so 20 passes and 21
        // stops with the range prompt.
        if (mReq.helpTeacherId != 0) {
            if (TextUtils.isEmpty(mReq.helpLimit)) {
                showToast("请填写分成比例");
                return;
            }
            int rete = DateUtil.isInteger(mReq.helpLimit);
            if (rete > 20) {
                showToast("请输入0~20的内的数字");
                return;
            }
        }
        // Without a teacher, the rate is sent as an empty string whatever was typed.
        if (mReq.helpTeacherId == 0) {
            mReq.helpLimit = "";
        }
        mReq.commend = et_remark.getText().toString();
        // The same mReq, now holding the shop, order ids, teacher, rate and remark, is passed on
        // to the send-way screen.
        AppPageDispatch2.beginUI2GoodSendWayActivity(getBaseActivity(), mReq);
    }

    @Override
    public void loadData() {
        // A null or empty order list returns before any view is filled or any request is made.
        List<OrderListVo> settleArray = mReq.orderList;
        if (settleArray == null || settleArray.size() == 0) {
            return;
        }
        // The first order's head_id is taken as the shop user for the whole settlement and is
        // fetched through shop_user_info.
        OrderListVo order_one = settleArray.get(0);
        mReq.shopUserId = order_one.head_id;
        appointer.shop_user_info(order_one.head_id);
        // A single order shows its own code and customer name. Several orders show a summary
        // heading, the order count and one tappable row per order.
        if (settleArray.size() == 1) {//单个
            tv_order_group_code.setText("订单号：" + order_one.order_code);
            tv_order_group_state.setText("待结算");
            tv_order_group_state.setSelected(true);
            ll_order_group_names.removeAllViews();
            ll_order_group_names.addView(getSubInfoView("顾客姓名：", order_one.client_username));
            ll_order_sub_link_group.setVisibility(View.GONE);//子订单，只有聚合订单才有
        } else {//多个
            tv_order_group_code.setText("多订单汇总");
            tv_order_group_state.setText("待结算");
            tv_order_group_state.setSelected(true);
            ll_order_sub_link_group.setVisibility(View.VISIBLE);
            tv_order_sublink_num.setText(settleArray.size() + "");
            ll_order_sublink_group.removeAllViews();
            for (OrderListVo orderVo : settleArray) {
                ll_order_sublink_group.addView(getSubOrderView(orderVo));
            }
        }
        // Totals and merged goods are reset so that a repeated loadData does not add onto earlier
        // sums.
        goodAllMap.clear();//计算所有的商品
        priceTotal = 0;
        priceActual = 0;
        StringBuffer sb = new StringBuffer();
        for (OrderListVo orderVo : settleArray) {
            priceTotal += orderVo.one_money;
            priceActual += orderVo.total_money;
            // Ids are joined with a trailing comma that is removed after the loop, so ids 5 and 9
            // give "5,9".
            sb.append(orderVo.id + ",");
            for (OrderGoodVo orderGoodVo : orderVo.subs) {//遍历商品
                int goodId = orderGoodVo.good_id;
                // Goods that share a good_id across orders are merged: num adds up, and
                // priceAllCount adds num times the value DateUtil.isFloat gives for proxy_price.
                // If that value is 10.5 both times, 2 and then 3 items give num 5 and
                // priceAllCount 52.5.
                if (goodAllMap.containsKey(goodId)) {
                    OrderGoodVo value = goodAllMap.get(goodId);
                    int chaNumNew = value.num + orderGoodVo.num;
                    value.num = chaNumNew;
                    value.priceAllCount += orderGoodVo.num * DateUtil.isFloat(orderGoodVo.proxy_price);
                } else {
                    // The first occurrence of a good supplies the picture and name kept for the
                    // merged row.
                    OrderGoodVo value = new OrderGoodVo();
                    value.list_pic = orderGoodVo.list_pic;
                    value.good_name = orderGoodVo.good_name;
                    value.num = orderGoodVo.num;
                    value.priceAllCount = orderGoodVo.num * DateUtil.isFloat(orderGoodVo.proxy_price);
                    goodAllMap.put(orderGoodVo.good_id, value);
                }

            }
        }
        mReq.orderIds = sb.deleteCharAt(sb.length() - 1).toString();
        ll_order_group_goods.removeAllViews();
        // Rows follow HashMap iteration order, not the order in which the goods appeared.
        for (OrderGoodVo good : goodAllMap.values()) {
            ll_order_group_goods.addView(getGoodView(good));
        }
        // Request code 120 ties the teacher picker's result back to onActivityResult.
        ll_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch2.beginUI2TeacherSelectActivity(UI2OrderSettleDetailFragment.this, 120);//选择老师
            }
        });

        tv_price_total.setText("￥ "+F.getPriceFormat(priceTotal));
        tv_price_actual.setText("￥ "+F.getPriceFormat(priceActual));
    }

    /**
     * Fills the shop rows from an order's shop fields. The address is the province, city, district
     * and detail strings joined with no separator.
     */
    private void setOrderInfo(OrderListVo orderListVo) {
        ll_order_info.removeAllViews();
        ll_order_info.addView(getSubInfoView("门店名称：", orderListVo.show_name));
        ll_order_info.addView(getSubInfoView("老板姓名：", orderListVo.shop_username));
        ll_order_info.addView(getSubInfoView("联系电话：", orderListVo.shop_telephone));
        ll_order_info.addView(getSubInfoView("门店地址：", orderListVo.shop_province + orderListVo.shop_city + orderListVo.shop_district + orderListVo.shop_address_detail));
    }

    private View getGoodView(OrderGoodVo orderVo) {
        View view = View.inflate(getContext(), R.layout.ui2_item_order_part, null);
        ImageView img_pic = Views.find(view, R.id.img_pic);
        TextView cart_item_name = Views.find(view, R.id.cart_item_name);
        TextView tv_num = Views.find(view, R.id.tv_num);
        TextView cart_price = Views.find(view, R.id.cart_price);
        ImageDisplayUtil.displayImage(orderVo.list_pic, img_pic);
        cart_item_name.setText(orderVo.good_name);
        tv_num.setText("x " + orderVo.num);
        cart_price.setText("￥ " + F.getPriceFormat(orderVo.priceAllCount));
        return view;
    }

    /**
     * Builds a label and value row with its arrow hidden; no click listener is attached.
     */
    private View getSubInfoView(String titleStr, String content) {
        View view = View.inflate(getContext(), R.layout.ui2_item_order_info_part, null);
        TextView tv_part_name = Views.find(view, R.id.tv_part_name);
        TextView tv_part_content = Views.find(view, R.id.tv_part_content);
        TextView tv_part_arrow = Views.find(view, R.id.tv_part_arrow);
        tv_part_name.setText(titleStr);
        tv_part_content.setText(content);
        tv_part_arrow.setVisibility(View.GONE);
        return view;
    }

    /**
     * Uses the same row layout as getSubInfoView, but shows the arrow and opens that order's
     * detail screen on tap, passing the order id and true.
     */
    private View getSubOrderView(OrderListVo orderVo) {
        View view = View.inflate(getContext(), R.layout.ui2_item_order_info_part, null);
        TextView tv_part_name = Views.find(view, R.id.tv_part_name);
        TextView tv_part_content = Views.find(view, R.id.tv_part_content);
        TextView tv_part_arrow = Views.find(view, R.id.tv_part_arrow);
        tv_part_name.setText("订单号：");
        tv_part_content.setText(orderVo.order_code);
        tv_part_arrow.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch2.beginUI2OrderDetailActivity(getBaseActivity(), orderVo.id, true);
            }
        });
        return view;
    }

    /**
     * Both this method and respShopInfo clear ll_order_info first, so whichever result arrives
     * last decides the rows shown; a null resp is ignored.
     */
    public void respResult(OrderDetailResp resp) {
        if (resp == null) return;
        setOrderInfo(resp.map);
    }

    public void respShopInfo(ShopUserInfoResp resp) {
        if (resp == null) return;
        ShopUserInfoVo shopInfo = resp.map;
        ll_order_info.removeAllViews();
        ll_order_info.addView(getSubInfoView("门店名称：", shopInfo.shopName));
        ll_order_info.addView(getSubInfoView("老板姓名：", shopInfo.username));
        ll_order_info.addView(getSubInfoView("联系电话：", shopInfo.telephone));
        ll_order_info.addView(getSubInfoView("门店地址：", shopInfo.province + shopInfo.city + shopInfo.district + shopInfo.detail));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result for request code 120 is handled, and a result without extras is
        // ignored. A null KEY_BEAN clears the teacher id, name and rate, so submit then skips the
        // rate checks; otherwise the chosen teacher's id and name are stored.
        if (requestCode == 120 && Activity.RESULT_OK == resultCode) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) return;
            Serializable bean = bundle.getSerializable("KEY_BEAN");
            if (bean == null) {
                mReq.helpTeacherId = 0;
                et_rate.setText("");
                tv_teacher.setText("");
            } else {
                TeacherUserVo teacherUserVo = (TeacherUserVo) bean;
                mReq.helpTeacherId = teacherUserVo.id;
                tv_teacher.setText(teacherUserVo.username);
            }
        }
    }

    /*=============================处理事件相关==================================*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject evt) {
        // A count_mutil_order event finishes the hosting activity, whichever screen posted it.
        if (evt.getType().equals("count_mutil_order")) {
            getBaseActivity().finish();//事件关闭页面
        }
    }
}
