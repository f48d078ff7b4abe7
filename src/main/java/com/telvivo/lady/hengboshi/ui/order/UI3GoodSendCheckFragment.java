/*
 * Shows the user how the goods of several orders will be packed and shipped, before they confirm
 * the settlement. onCreate reads the SettleOrderMutilReq from the host intent. loadData merges the
 * goods of every order by good_id, then either lists them as one package or, when sendType is 2,
 * splits them between a main and a second address using the quantities in the goods JSON.
 * showPackageInfo and getSubInfoView inflate one card per package. The confirm button hands mReq
 * to the appointer, whose success callback runs respOrder.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * 核对发货信息
 */
public class UI3GoodSendCheckFragment extends LadyBaseFragment {

    /**
     * The appointer is built at field initialisation with this fragment as its view, so its
     * callbacks reach this instance's respOrder, toast and progress methods.
     */
    private UI3GoodSendCheckAppointer appointer = new UI3GoodSendCheckAppointer(this);

    private LinearLayout ll_package_add;
    private TextView tv_order_confirm;

    public static UI3GoodSendCheckFragment newInstance() {
        return new UI3GoodSendCheckFragment();
    }

    private SettleOrderMutilReq mReq;
    /**
     * Maps good_id to a merged entry. loadData fills it and never clears it, so each further
     * loadData call adds the same quantities on top of the earlier ones.
     */
    private Map<Integer, OrderGoodVo> goodAllMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting activity must put a SettleOrderMutilReq under "KEY_BEAN", because loadData,
        // showPackageInfo and submit all read fields of mReq.
        mReq = (SettleOrderMutilReq) getActivity().getIntent().getSerializableExtra("KEY_BEAN");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_fragment_good_send_check, container, false);
        // The inflated layout is passed to the base class in place of the container, and the view
        // the base returns is the one the fragment shows.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        ll_package_add = (LinearLayout) view.findViewById(R.id.ll_package_add);
        tv_order_confirm = (TextView) view.findViewById(R.id.tv_order_confirm);

        tv_order_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Sends the request exactly as it came from the intent; the package split built for
        // display is not sent back.
        appointer.count_mutil_order(mReq);
    }

    @Override
    public void loadData() {
        List<OrderListVo> orderDetailList = mReq.orderList;
        // With a null or empty orderList, showPackageInfo is never called, so no package card is
        // added.
        if (orderDetailList != null && orderDetailList.size() != 0) {
            for (OrderListVo orderListVo : orderDetailList) {
                List<OrderGoodVo> subs = orderListVo.subs;
                for (OrderGoodVo good : subs) {
                    int good_id = good.good_id;
                    // The same good in several orders is merged. For example, good 7 with num 2 in
                    // one order and num 3 in another ends as num 5. If DateUtil.isFloat yields 1.5
                    // for its proxy_price, priceAllCount ends as 2×1.5 + 3×1.5 = 7.5.
                    if (goodAllMap.containsKey(good_id)) {
                        OrderGoodVo goodAll = goodAllMap.get(good_id);
                        goodAll.num += good.num;
                        goodAll.priceAllCount += good.num * DateUtil.isFloat(good.proxy_price);
                    } else {
                        // The first occurrence is copied into a new object, so the later additions
                        // never change the order's own OrderGoodVo.
                        OrderGoodVo goodAll = new OrderGoodVo();
                        goodAll.good_id = good.good_id;
                        goodAll.list_pic = good.list_pic;
                        goodAll.good_name = good.good_name;
                        goodAll.num = good.num;
                        goodAll.priceAllCount = good.num * DateUtil.isFloat(good.proxy_price);
                        goodAllMap.put(good.good_id, goodAll);
                    }
                }
            }

            List<OrderGoodVo> allList = new ArrayList<>();
            List<OrderGoodVo> mainList = new ArrayList<>();
            List<OrderGoodVo> secondList = new ArrayList<>();

            // HashMap iteration order, not the order in which the orders arrived, decides the row
            // order in each package.
            for (OrderGoodVo goodAll : goodAllMap.values()) {
                allList.add(goodAll);
            }

            // sendType 1 puts every merged good in one package and sendType 2 splits them; any
            // other value shows no package.
            if (mReq.sendType == 1) {
//                订单无需拆分直接用主收货信息
                showPackageInfo(allList, null);
            } else if (mReq.sendType == 2) {
//                订单需要拆分
                String goods = mReq.goods;
                // Without a goods JSON string the split cannot be computed, so no package card is
                // shown.
                if (TextUtils.isEmpty(goods)) return;

                Type type = new TypeToken<List<OrderGoodVo>>() {
                }.getType();
                List<OrderGoodVo> subVoList = Gsons.get().fromJson(goods, type);
                Map<Integer, Integer> subMap = new HashMap<>();
                for (OrderGoodVo subGood : subVoList) {
                    // goods gives, per good_id, how many units go into the main package; if a good
                    // appears twice in it, the last num wins.
                    subMap.put(subGood.good_id, subGood.num);
                }

                for (OrderGoodVo goodAll : allList) {
                    if (subMap.containsKey(goodAll.good_id)) {
                        int num = subMap.get(goodAll.good_id);
                        // subNum is what remains for the second package. A total of 5 with 2 in
                        // goods gives main 2 and second 3. A total of 5 with 5 or more in goods
                        // gives only a main entry, holding the number from goods.
                        int subNum = goodAll.num - num;
                        if (subNum <= 0) {
                            OrderGoodVo goodMain = new OrderGoodVo();
                            goodMain.good_id = goodAll.good_id;
                            goodMain.list_pic = goodAll.list_pic;
                            goodMain.good_name = goodAll.good_name;
                            goodMain.num = num;
                            mainList.add(goodMain);
                        } else {
                            OrderGoodVo goodMain = new OrderGoodVo();
                            goodMain.good_id = goodAll.good_id;
                            goodMain.list_pic = goodAll.list_pic;
                            goodMain.good_name = goodAll.good_name;
                            goodMain.num = num;
                            mainList.add(goodMain);

                            OrderGoodVo goodSecond = new OrderGoodVo();
                            goodSecond.good_id = goodAll.good_id;
                            goodSecond.list_pic = goodAll.list_pic;
                            goodSecond.good_name = goodAll.good_name;
                            goodSecond.num = subNum;
                            secondList.add(goodSecond);
                        }
                    } else {
                        // A good that is missing from goods ships entirely to the second address.
                        OrderGoodVo goodSecond = new OrderGoodVo();
                        goodSecond.good_id = goodAll.good_id;
                        goodSecond.list_pic = goodAll.list_pic;
                        goodSecond.good_name = goodAll.good_name;
                        goodSecond.num = goodAll.num;
                        secondList.add(goodSecond);
                    }
                }
                // The split entries carry only id, picture, name and num; priceAllCount is not
                // copied into them.
                showPackageInfo(mainList, secondList);
            }
        }
    }

    private void showPackageInfo(List<OrderGoodVo> listMain, List<OrderGoodVo> listSecond) {
        ll_package_add.removeAllViews();

        // sendType is checked again here, so listSecond is read only for sendType 2, and the null
        // that loadData passes with sendType 1 is never touched.
        if (mReq.sendType == 1) {
//                订单无需拆分直接用主收货信息
            View mainView = getSubInfoView("包裹信息", mReq.name, mReq.phone, mReq.addr, listMain);
            ll_package_add.addView(mainView);
        } else if (mReq.sendType == 2) {
//                订单需要拆分
            View mainView = getSubInfoView("主包裹信息", mReq.name, mReq.phone, mReq.addr, listMain);
            ll_package_add.addView(mainView);
            View secondView = getSubInfoView("副包裹信息", mReq.secondName, mReq.secondPhone, mReq.secondAddr, listSecond);
            ll_package_add.addView(secondView);
        }
    }

    private View getSubInfoView(String type, String name, String phone, String addr, List<OrderGoodVo> goodList) {
        // The card is inflated with a null parent, so its XML root layout attributes are dropped
        // and addView gives it default LinearLayout params.
        View mainView = View.inflate(getContext(), R.layout.ui2_item_order_group_package, null);
        TextView tv_order_group_type = Views.find(mainView, R.id.tv_order_group_type);
        TextView tv_order_group_name = Views.find(mainView, R.id.tv_order_group_name);
        TextView tv_order_group_phone = Views.find(mainView, R.id.tv_order_group_phone);
        TextView tv_order_group_addr = Views.find(mainView, R.id.tv_order_group_addr);
        LinearLayout ll_order_group_goods = Views.find(mainView, R.id.ll_order_group_goods);
        LinearLayout ll_order_group_more = Views.find(mainView, R.id.ll_order_group_more);

        tv_order_group_type.setText(type);
        tv_order_group_name.setText(name);
        tv_order_group_phone.setText(phone);
        tv_order_group_addr.setText(addr);

        ll_order_group_goods.removeAllViews();
        // Only the first two goods get rows: the loop stops once two rows exist, so five goods
        // show two rows at first.
        for (OrderGoodVo good : goodList) {
            ll_order_group_goods.addView(getSubGoodView(good));
            if (ll_order_group_goods.getChildCount() >= 2) break;
        }

        // The "more" row appears only with three or more goods, which matches the two-row limit
        // above; an empty list shows no rows and no "more" row.
        if (goodList.size() <= 2) {
            ll_order_group_more.setVisibility(View.GONE);
        } else {
            ll_order_group_more.setVisibility(View.VISIBLE);
        }
        ll_order_group_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "more" rebuilds the list with every good and then hides itself, so it
                // can be used once per card.
                ll_order_group_goods.removeAllViews();
                for (OrderGoodVo good : goodList) {
                    ll_order_group_goods.addView(getSubGoodView(good));
                }
                ll_order_group_more.setVisibility(View.GONE);
            }
        });
        return mainView;
    }

    private View getSubGoodView(OrderGoodVo good) {
        View goodView = View.inflate(getContext(), R.layout.ui2_item_order_part, null);
        ImageView img_pic = Views.find(goodView, R.id.img_pic);
        TextView cart_item_name = Views.find(goodView, R.id.cart_item_name);
        TextView tv_num = Views.find(goodView, R.id.tv_num);

        ImageDisplayUtil.displayImage(good.list_pic, img_pic);
        cart_item_name.setText(good.good_name);
        tv_num.setText("x " + good.num);
        return goodView;
    }

    /**
     * The appointer calls this after a 2xx reply. It shows a toast, posts the order-refresh and
     * settlement events, then closes the host activity.
     */
    public void respOrder() {
        showToast("结算已完成");
        UI2DispatchEventBusUtils.sendRefreshOrderAll();
//        发送处理结算提醒
        UI2DispatchEventBusUtils.sendCountMutilOrder();
        getBaseActivity().finish();
    }
}
