/*
 * Lets the user check the parcels of a multi-order settlement and then submit it. The request is
 * read from the activity intent's "KEY_BEAN" extra. loadData merges the goods of all orders by
 * good id into goodAllMap. With sendType 1 it shows one parcel holding everything; with sendType 2
 * it splits each good between a main parcel, sized by the goods JSON, and a second parcel holding
 * the rest. Each parcel shows two goods until its "more" control is tapped. The confirm button
 * sends the request through the appointer, and respOrder toasts, posts refresh events and finishes
 * the activity.
 */
package com.telvivo.lady.fish.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;
import com.telvivo.lady.fish.model.resp.OrderGoodVo;
import com.telvivo.lady.fish.model.resp.OrderListVo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UI2GoodSendCheckFragment extends LadyBaseFragment {

    private UI2GoodSendCheckAppointer appointer = new UI2GoodSendCheckAppointer(this);

    /**
     * Set in onCreate and dereferenced by loadData, submit and showPackageInfo, so the intent must
     * carry this extra.
     */
    private SettleOrderMutilReq mReq;//保存结算请求的详情

    private TextView tv_order_confirm;
    private LinearLayout ll_package_add;

    public static UI2GoodSendCheckFragment newInstance() {
        return new UI2GoodSendCheckFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be a SettleOrderMutilReq or the cast fails.
        mReq = (SettleOrderMutilReq) getActivity().getIntent().getSerializableExtra("KEY_BEAN");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_good_send_check, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        ll_package_add = rootView.findViewById(R.id.ll_package_add);

        tv_order_confirm = rootView.findViewById(R.id.tv_order_confirm);
        // Each tap sends another request through submit.
        tv_order_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        appointer.count_mutil_order(mReq);
    }

    @Override
    public void loadData() {
        List<OrderListVo> orderList = mReq.orderList;
        // A null or empty order list leaves ll_package_add empty.
        if (orderList != null && orderList.size() != 0) {
            for (OrderListVo order : orderList) {
                List<OrderGoodVo> subs = order.subs;
                // Each order's subs list is iterated directly, so it must not be null.
                for (OrderGoodVo goodVo : subs) {
                    int good_id = goodVo.good_id;
                    // The same good across orders is merged into one entry. For example, good 5
                    // with num 2 in order A and 3 in order B becomes num 5, and priceAllCount
                    // becomes 2·p + 3·p, where p is the value DateUtil.isFloat returns for
                    // proxy_price.
                    if (goodAllMap.containsKey(good_id)) {
                        OrderGoodVo orderGoodVo = goodAllMap.get(good_id);
                        orderGoodVo.num += goodVo.num;
                        orderGoodVo.priceAllCount += goodVo.num * (DateUtil.isFloat(goodVo.proxy_price));
                    } else {
                        // A new object is built so the request's own items keep their quantities.
                        OrderGoodVo orderGoodVo = new OrderGoodVo();
                        orderGoodVo.good_id = goodVo.good_id;
                        orderGoodVo.list_pic = goodVo.list_pic;
                        orderGoodVo.good_name = goodVo.good_name;
                        orderGoodVo.num = goodVo.num;
                        orderGoodVo.priceAllCount = goodVo.num * (DateUtil.isFloat(goodVo.proxy_price));
                        goodAllMap.put(goodVo.good_id, orderGoodVo);
                    }
                }
            }

            // Values come out in HashMap order, not the order of the orders.
            List<OrderGoodVo> orderGoodVos = new ArrayList<>();
            for (OrderGoodVo orderGoodVo : goodAllMap.values()) {
                orderGoodVos.add(orderGoodVo);
            }

            // Only sendType 1 and 2 are displayed; any other value shows no parcel.
            if (mReq.sendType == 1) {
                showPackageInfo(orderGoodVos, null);
            } else if (mReq.sendType == 2) {

                // In split mode, an empty goods string stops here and shows no parcel.
                if (TextUtils.isEmpty(mReq.goods)) return;

                //解释json字符串
                Type goodType = new TypeToken<List<OrderGoodVo>>() {
                }.getType();
                List<OrderGoodVo> orderGoodList = Gsons.get().fromJson(mReq.goods, goodType);

                // Maps good id to its main-parcel quantity. A repeated good id keeps the later
                // quantity, and ids absent from the orders are never used.
                Map<Integer, Integer> map = new HashMap<>();
                for (OrderGoodVo goodVo : orderGoodList) {
                    map.put(goodVo.good_id, goodVo.num);
                }

                List<OrderGoodVo> mOrderGoodVos = new ArrayList<>();
                List<OrderGoodVo> mOrderGoodVos2 = new ArrayList<>();
                for (OrderGoodVo orderGoodVo : orderGoodVos) {
                    if (map.containsKey(orderGoodVo.good_id)) {//一、如果map 中包含此商品说明此商品需要拆分的
                        // Total 5 with a map quantity of 3 puts 3 in the main parcel and 2 in the
                        // second. Total 3 with a map quantity of 5 gives new_num -2, so the main
                        // parcel gets 5, the map quantity, and the second parcel gets nothing.
                        int num_map = map.get(orderGoodVo.good_id);//map商品数量
                        int new_num = orderGoodVo.num - num_map; //剩余商品数量
                        if (new_num <= 0) {//1.没有剩余，只放入主包裹
                            OrderGoodVo orderGoodVo1 = new OrderGoodVo();
                            orderGoodVo1.good_id = orderGoodVo.good_id;
                            orderGoodVo1.list_pic = orderGoodVo.list_pic;
                            orderGoodVo1.good_name = orderGoodVo.good_name;
                            orderGoodVo1.num = num_map;
                            mOrderGoodVos.add(orderGoodVo1);

                        } else {//2.拆分，剩余商品添加到副包裹中
                            OrderGoodVo orderGoodVo1 = new OrderGoodVo();
                            orderGoodVo1.good_id = orderGoodVo.good_id;
                            orderGoodVo1.list_pic = orderGoodVo.list_pic;
                            orderGoodVo1.good_name = orderGoodVo.good_name;
                            orderGoodVo1.num = num_map;
                            mOrderGoodVos.add(orderGoodVo1);

                            OrderGoodVo orderGoodVo2 = new OrderGoodVo();
                            orderGoodVo2.good_id = orderGoodVo.good_id;
                            orderGoodVo2.list_pic = orderGoodVo.list_pic;
                            orderGoodVo2.good_name = orderGoodVo.good_name;
                            orderGoodVo2.num = new_num;
                            mOrderGoodVos2.add(orderGoodVo2);

                        }

                    } else {//二、如果map 中不包含此商品说明此商品是不需要拆分的
                        OrderGoodVo orderGoodVo2 = new OrderGoodVo();
                        orderGoodVo2.good_id = orderGoodVo.good_id;
                        orderGoodVo2.list_pic = orderGoodVo.list_pic;
                        orderGoodVo2.good_name = orderGoodVo.good_name;
                        orderGoodVo2.num = orderGoodVo.num;
                        mOrderGoodVos2.add(orderGoodVo2);
                    }

                }
                showPackageInfo(mOrderGoodVos, mOrderGoodVos2);

            }
        }
    }

    //显示订单包裹信息
    private void showPackageInfo(List<OrderGoodVo> orderGoodVos, List<OrderGoodVo> orderGoodVos2) {
        // Cleared first so a repeated call replaces the parcels instead of stacking them.
        ll_package_add.removeAllViews();

        if (mReq.sendType == 1) {
            ll_package_add.addView(getSubInfoView("包裹信息", mReq.name, mReq.phone, mReq.addr, orderGoodVos));
        } else if (mReq.sendType == 2) {
            // The second list is only read in split mode, so the null passed for sendType 1 is
            // never used.
            ll_package_add.addView(getSubInfoView("主包裹信息", mReq.name, mReq.phone, mReq.addr, orderGoodVos));
            ll_package_add.addView(getSubInfoView("副包裹信息", mReq.secondName, mReq.secondPhone, mReq.secondAddr, orderGoodVos2));
        }
    }

    //显示每个包裹信息
    private View getSubInfoView(String type, String name, String phone, String addr, List<OrderGoodVo> list) {
        //包裹布局 ui2_item_order_group_package
        View view = View.inflate(getContext(), R.layout.ui2_item_order_group_package, null);
        // Each parcel is inflated on its own, and its recipient fields come from the caller.
        TextView tv_type = Views.find(view, R.id.tv_order_group_type);
        TextView tv_name = Views.find(view, R.id.tv_order_group_name);
        TextView tv_phone = Views.find(view, R.id.tv_order_group_phone);
        TextView tv_addr = Views.find(view, R.id.tv_order_group_addr);
        LinearLayout ll_order_group_goods = Views.find(view, R.id.ll_order_group_goods);
        LinearLayout ll_order_group_more = Views.find(view, R.id.ll_order_group_more);

        tv_type.setText(type);
        tv_name.setText(name);
        tv_phone.setText(phone);
        tv_addr.setText(addr);

        //最多添加2个商品
        ll_order_group_goods.removeAllViews();
        // The loop stops after the second good view, and "more" is shown only for lists longer
        // than two. With 5 goods, 2 are shown until "more" is tapped; then all 5 are rebuilt and
        // "more" is hidden.
        for (OrderGoodVo vo : list) {
            ll_order_group_goods.addView(getSubGoodView(vo));
            if (ll_order_group_goods.getChildCount() >= 2) {
                break;
            }
        }
        if (list.size() <= 2) {
            ll_order_group_more.setVisibility(View.GONE);
        } else {
            ll_order_group_more.setVisibility(View.VISIBLE);
        }

        ll_order_group_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_order_group_goods.removeAllViews();
                for (OrderGoodVo vo : list) {
                    ll_order_group_goods.addView(getSubGoodView(vo));
                }
                ll_order_group_more.setVisibility(View.GONE);
            }
        });

        return view;
    }

    //显示每个包裹的商品数量信息
    private View getSubGoodView(OrderGoodVo vo) {
        //商品布局 ui2_item_order_part
        View view = View.inflate(getContext(), R.layout.ui2_item_order_part, null);
        ImageView img_head = Views.find(view, R.id.img_pic);
        TextView tv_name = Views.find(view, R.id.cart_item_name);
        TextView tv_num = Views.find(view, R.id.tv_num);
        ImageDisplayUtil.displayImage(vo.list_pic, img_head);
        tv_name.setText(vo.good_name);
        // Shows the parcel quantity; priceAllCount is not displayed here.
        tv_num.setText("x " + vo.num);

        return view;
    }


    /**
     * Runs after the appointer's successful response. It posts both refresh events before
     * finishing the host activity.
     */
    public void respOrder() {
        showToast("结算已完成");
        UI2DispatchEventBusUtils.sendRefreshOrderAll();
        UI2DispatchEventBusUtils.sendCountMutilOrder();
        getBaseActivity().finish();
    }

    /**
     * Keyed by good id, filled only by loadData, and holds merged totals with prices.
     */
    private Map<Integer, OrderGoodVo> goodAllMap = new HashMap<>();

}
