/*
 * Shows one order's details and the bottom-bar actions that fit its info type, its status and the
 * viewer's role. onCreate reads the order id, a show-only flag and the role. loadData or
 * refreshPage request the detail through the appointer, and respResult rebuilds the page section
 * by section from an OrderDetailResp, then calls setButtonStatus. The info type, status and order
 * type are kept in fields, so click handlers and later sections read the values from the most
 * recent response. Confirmed actions either reload the page or broadcast a list refresh and close
 * the activity; EventBus messages can trigger a delayed reload or a close.
 */
package com.telvivo.lady.fish.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.OrderPrice;
import com.telvivo.lady.fish.model.bean.UI2PayTypeBean;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;
import com.telvivo.lady.fish.model.req.OrderPackageReq;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;
import com.telvivo.lady.fish.model.resp.OrderDataVo;
import com.telvivo.lady.fish.model.resp.OrderDetailResp;
import com.telvivo.lady.fish.model.resp.OrderGoodVo;
import com.telvivo.lady.fish.model.resp.OrderListVo;
import com.telvivo.lady.fish.model.resp.RelaOrderVo;
import com.telvivo.lady.fish.model.resp.SettleOrderVo;
import com.telvivo.lady.fish.ui.dialog.UI2SupportCenterPopup;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * UI2OrderDetailFragment
 * <p>订单详情页</p>
 *
 */
@SuppressWarnings("ALL")
public class UI2OrderDetailFragment extends LadyBaseFragment {

    /**
     * Takes no arguments; the order id and the show-only flag come from the host activity's intent
     * in onCreate, not from fragment arguments.
     */
    public static UI2OrderDetailFragment newInstance() {
        return new UI2OrderDetailFragment();
    }

    /**
     * Built with this fragment at field initialisation and used for every network call made here:
     * loading the detail, checking, cancelling, agreeing to a refund and confirming receipt.
     */
    private UI2OrderDetailAppointer appointer = new UI2OrderDetailAppointer(this);

    private LinearLayout ll_order_detail;
    private RelativeLayout rl_btn_status;// 底部布局
    private LinearLayout ll_btn_status;// 底部按钮区域
    /**
     * When true, setButtonStatus returns right after hiding the bar, so the page has no actions.
     */
    private boolean onlyShow;// 仅仅展示不做任何操作
    /**
     * Compared with 11 to choose the role branch in setButtonStatus and to set the agent flag for
     * price calculation.
     */
    private float roleType;// 角色代码


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onEventBusListener never receives
        // reload or close messages.
        EventBus.getDefault().register(this);
        roleType = AccountUtil.getInstance().getUserInfoRui().roleType;
        // With no "key_id" extra this stays 0, and the detail request is then made for id 0.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        onlyShow = getBaseActivity().getIntent().getBooleanExtra("onlyShow", false);
    }

    private boolean isResumeData;

    @Override
    public void onResume() {
        super.onResume();
        // The reload event sets this flag, and this is the only place that reads it; it is just
        // cleared.
        if (isResumeData) {
            isResumeData = false;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_order_detail, container, false);
        // The inflated layout, not the original container, is passed to the base onCreateView as
        // its container argument.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // These lookups must run before refreshPage or respResult, which use these fields.
        ll_order_detail = view.findViewById(R.id.ll_order_detail);
        rl_btn_status = view.findViewById(R.id.rl_btn_status);
        ll_btn_status = view.findViewById(R.id.ll_btn_status);

    }

    /** 刷新数据 */
    public void refreshPage() {
        // 移除底部状态按钮
        rl_btn_status.setVisibility(View.GONE);
        // 加载订单详情
        appointer.order_detail(mId);
    }

    @Override
    public void loadData() {
        // 移除页面数据
        ll_order_detail.removeAllViews();
        // Clearing here removes the old sections while the new request is pending; refreshPage
        // alone leaves them until respResult clears them.
        refreshPage();
    }

    /** 订单详情 结果 */
    public void respResult(OrderDetailResp resp) {
        // A null response leaves the current page and the bottom bar untouched.
        if (resp == null)
            return;
        // 底部按钮作一次集体隐藏
        rl_btn_status.setVisibility(View.GONE);
        // Clearing before adding means repeated responses replace the sections instead of stacking
        // them.
        ll_order_detail.removeAllViews();

        OrderListVo map = resp.map;
        // With no map the page stays empty and the bar stays hidden.
        if (map == null)
            return;

        // Set before the data check below, so these fields change even when that check returns
        // early.
        mInfoType = map.info_type;
        mStatus = map.status;

        // First holds items whose sub_package_no_send_num is 1, second those with 2, and end the
        // remainder built below; items with any other value join no list.
        List<OrderGoodVo> listFristData = new ArrayList<>();
        List<OrderGoodVo> listSecondData = new ArrayList<>();
        List<OrderGoodVo> listEndData = new ArrayList<>();

        if (map.subs != null) {
            for (OrderGoodVo goodVo : map.subs) {
                if (goodVo.sub_package_no_send_num == 1) {
                    listFristData.add(goodVo);
                } else if (goodVo.sub_package_no_send_num == 2) {
                    listSecondData.add(goodVo);
                }
            }
            // Keyed by good_id; if two second-list items share an id, the later one replaces the
            // earlier.
            Map<Integer, OrderGoodVo> listEndData2 = new HashMap<>();
            for (OrderGoodVo goodVo : listSecondData) {
                listEndData2.put(goodVo.good_id, goodVo);
            }

            // Each first-list item minus its second-list match gives the end list. Example: good 7
            // with num 5 in first and num 2 in second gives an end item with num 3; a good found
            // only in first is copied with its full num.
            for (OrderGoodVo goodVo : listFristData) {
                if (listEndData2.containsKey(goodVo.good_id)) {
                    OrderGoodVo vo2 = listEndData2.get(goodVo.good_id);
                    int numEnd = goodVo.num - vo2.num;
                    // A remainder of zero or less drops the good from the end list, e.g. num 5
                    // minus num 5.
                    if (numEnd > 0) {
                        // A fresh object keeps the changed num off the original item, which
                        // listFristData still holds for the code section.
                        OrderGoodVo vo = new OrderGoodVo();
                        vo.good_price = goodVo.good_price;
                        vo.proxy_price = goodVo.proxy_price;
                        vo.list_pic = goodVo.list_pic;
                        vo.send_score = goodVo.send_score;
                        vo.num = numEnd;
                        vo.good_id = goodVo.good_id;
                        vo.good_name = goodVo.good_name;
                        listEndData.add(vo);
                    }
                } else {
                    // Copied field by field like the branch above, so fields not listed keep their
                    // defaults on the copy.
                    OrderGoodVo vo = new OrderGoodVo();
                    vo.good_price = goodVo.good_price;
                    vo.proxy_price = goodVo.proxy_price;
                    vo.list_pic = goodVo.list_pic;
                    vo.send_score = goodVo.send_score;
                    vo.num = goodVo.num;
                    vo.good_id = goodVo.good_id;
                    vo.good_name = goodVo.good_name;
                    listEndData.add(vo);
                }
            }
        }

        OrderDataVo orderDataRui = resp.data;
        // Returning here after the code and list work means no section is shown and the bar stays
        // hidden, while mInfoType and mStatus already hold the new values.
        if (orderDataRui == null)
            return;

        // Must be set before getOrderGroupInfoPriceView, which passes mOrderType to OrderPrice.
        mOrderType = orderDataRui.orderType;// 订单类型

        // 订单编号
        ll_order_detail.addView(getOrderCodeView(map, listFristData));
        // 商户信息
        ll_order_detail.addView(getOrderGroupInfoView(map));
        // 订单信息
        ll_order_detail.addView(getOrderGroupInfoPriceView(map));
        // 物流信息
        if (orderDataRui.sendType == 1) { // 1-一包裹 2-两包裹
            // One package shows every first-list item; a sendType other than 1 or 2 adds no
            // package section.
            String addr2 = orderDataRui.receivingProvince + orderDataRui.receivingCity + orderDataRui.receivingDistrict + orderDataRui.receivingAddressDetail;
            ll_order_detail.addView(getOrderGroupPackageView("包裹信息", 1, orderDataRui.receivingUsername, orderDataRui.receivingTelephone, addr2, listFristData));
        } else if (orderDataRui.sendType == 2) {
            String addr1 = orderDataRui.receivingProvince + orderDataRui.receivingCity + orderDataRui.receivingDistrict + orderDataRui.receivingAddressDetail;
            String addr2 = orderDataRui.receivingProvinceTwo + orderDataRui.receivingCityTwo + orderDataRui.receivingDistrictTwo + orderDataRui.receivingAddressDetailTwo;
            // The main package shows the second list and the secondary package shows the computed
            // remainder; both use the same receiver name and phone and differ only in address.
            ll_order_detail.addView(getOrderGroupPackageView("主包裹信息", 1, orderDataRui.receivingUsername, orderDataRui.receivingTelephone, addr1, listSecondData));
            ll_order_detail.addView(getOrderGroupPackageView("副包裹信息", 2, orderDataRui.receivingUsername, orderDataRui.receivingTelephone, addr2, listEndData));
        }
        // 关联订单
        if (map.rela_orders != null && map.rela_orders.size() > 1) {
            // Added only when there are at least two related orders; a single related order shows
            // no section.
            ll_order_detail.addView(getRelativeOrderView(map));
        }
        // 底部按钮布局
        setButtonStatus(rl_btn_status, ll_btn_status, map, orderDataRui);
    }

    /** 关联订单号 */
    private View getRelativeOrderView(final OrderListVo map) {

        ViewGroup group = (ViewGroup) View.inflate(getBaseActivity(), R.layout.ui2_item_order_group_sub_link, null);
        // 订单数量
        TextView tv_order_sublink_num = Views.find(group, R.id.tv_order_sublink_num);
        // Prefixing "" turns the count into text, because TextView.setText(int) takes a string
        // resource id.
        tv_order_sublink_num.setText("" + map.rela_orders.size());

        LinearLayout ll_order_sublink_group = Views.find(group, R.id.ll_order_sublink_group);
        ll_order_sublink_group.removeAllViews();
        // One clickable row per related order, in list order.
        for (final RelaOrderVo orderRui : map.rela_orders) {
            View orderCodePart = getSubRelaOrderView(orderRui);
            ll_order_sublink_group.addView(orderCodePart);
        }

        return group;
    }

    /** 公用一个模板(子订单) */
    private View getSubRelaOrderView(final RelaOrderVo rov) {
        View group = View.inflate(getBaseActivity(), R.layout.ui2_item_order_info_part, null);

        TextView tv_part_name = Views.find(group, R.id.tv_part_name);
        TextView tv_part_content = Views.find(group, R.id.tv_part_content);
        TextView tv_part_arrow = Views.find(group, R.id.tv_part_arrow);

        tv_part_name.setText("订单号：");
        tv_part_content.setText(rov.order_code);
        tv_part_arrow.setVisibility(View.VISIBLE);

        // A tap opens another detail page for rov.id, passing true as the third argument.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 子订单----跳转
                AppPageDispatch2.beginUI2OrderDetailActivity(getBaseActivity(), rov.id, true);
            }
        });

        return group;
    }

    // --------------------------- 包裹信息 --------------------------------//

    /** 包裹信息 数据存在 两种情况 一个包裹 两个包裹 */
    private View getOrderGroupPackageView(String sendTypeName, final int sendType, final String name, final String phone, final String addr, final List<OrderGoodVo> list) {
        // Built for each package; the caller picks the title, the package number sent on, and
        // which list of goods to show.
        View group = View.inflate(getBaseActivity(), R.layout.ui2_item_order_group_package, null);
        // 包裹类型
        TextView tv_order_group_type = Views.find(group, R.id.tv_order_group_type);
        // 顾客姓名
        TextView tv_order_group_name = Views.find(group, R.id.tv_order_group_name);
        // 顾客电话
        TextView tv_order_group_phone = Views.find(group, R.id.tv_order_group_phone);
        // 顾客地址
        TextView tv_order_group_addr = Views.find(group, R.id.tv_order_group_addr);
        // 商品列表
        LinearLayout ll_order_group_goods = Views.find(group, R.id.ll_order_group_goods);
        // 更多操作页面
        LinearLayout ll_order_group_more = Views.find(group, R.id.ll_order_group_more);

        // 设置值
        tv_order_group_type.setText(sendTypeName);
        tv_order_group_name.setText(name);
        tv_order_group_phone.setText(phone);
        tv_order_group_addr.setText(addr);
        ll_order_group_goods.removeAllViews();
        // Shows at most two goods: the loop stops once two rows are added, so a list of five shows
        // two rows and an empty list shows none.
        for (OrderGoodVo vo : list) {
            ll_order_group_goods.addView(getSubGoodView(vo));
            if (ll_order_group_goods.getChildCount() >= 2) {
                break;
            }
        }

        // The link is always shown; the full list, not just the two rows above, reaches the
        // package page through req.list.
        ll_order_group_more.setVisibility(View.VISIBLE);
        ll_order_group_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mId, mInfoType and mStatus are read when tapped, so a later respResult changes
                // what this request carries.
                OrderPackageReq req = new OrderPackageReq();
                req.orderId = mId;
                req.orderType = mInfoType;
                req.status = mStatus;
                req.send_type = sendType;
                req.addr = addr;
                req.list = list;

                AppPageDispatch2.beginUI2OrderPackageDetailActivity(getBaseActivity(), req);
            }
        });

        return group;
    }

    /** 公用一个模板(商品数据) */
    private View getSubGoodView(OrderGoodVo vo) {
        // Same row layout as getGoodView but without the price, so no priceAllCount is computed
        // here.
        View group = View.inflate(getBaseActivity(), R.layout.ui2_item_order_part, null);

        ImageView img_pic = Views.find(group, R.id.img_pic);
        TextView cart_item_name = Views.find(group, R.id.cart_item_name);
        TextView tv_num = Views.find(group, R.id.tv_num);

        // 设置值
        ImageDisplayUtil.displayImage(vo.list_pic, img_pic);
        cart_item_name.setText(vo.good_name);
        tv_num.setText("x " + vo.num);

        return group;
    }

    /**
     * Info type of the current order: setButtonStatus treats 1 as a sales order, 2 as after-sales
     * and 3 as delivery.
     */
    private int mInfoType; //
    private int mId;// 订单id
    /**
     * Set from the response data and used only for the price calculation.
     */
    private int mOrderType;//订单类型
    /**
     * Status of the current order; its meaning depends on mInfoType, as the branches in
     * setButtonStatus show.
     */
    private int mStatus;// 订单状态

    private View getOrderGroupInfoPriceView(OrderListVo vo) {
        ViewGroup group = (ViewGroup) View.inflate(getBaseActivity(), R.layout.ui2_item_order_group_info, null);

        // Drops any children the layout has when inflated, so only the rows added below appear;
        // getOrderGroupInfoView reuses the layout the same way.
        group.removeAllViews();

        // Role 11 counts as agent for pricing; the same role gets check and refund buttons in
        // setButtonStatus.
        boolean isAgent = (roleType==(11));
        OrderPrice orderPrice = new OrderPrice();
        // OrderPrice works out total, actual, refund and difference amounts from the agent flag,
        // mOrderType and the three money fields.
        orderPrice.initOrderDetailPrice(isAgent,mOrderType,vo.total_money,vo.one_money,vo.two_money);

        // 订单总价
        group.addView(getSubInfoView("订单总额：", "¥" + F.getPriceFormat(orderPrice.totalAmount)));
        // 实付金额
        group.addView(getSubInfoRedView("实收总额：", "¥" + F.getPriceFormat(orderPrice.actualAmount)));
        // 退款金额
        if (orderPrice.refundAmount>0) {
            // The refund and price-difference rows appear only when their amount is above zero.
            group.addView(getSubInfoRedView("退款金额：", "¥" + F.getPriceFormat(orderPrice.refundAmount)));
        }
        // 补差价金额
        if (orderPrice.differAmount>0) {
            group.addView(getSubInfoRedView("需补差价：", "¥" + F.getPriceFormat(orderPrice.differAmount)));
        }
        // 订单备注
        group.addView(getSubInfoRemarkView(vo.commend));
        // The remark row is always the last row, added even when commend is empty.
        return group;
    }

    // 信息布局
    private View getOrderGroupInfoView(OrderListVo vo) {
        ViewGroup group = (ViewGroup) View.inflate(getBaseActivity(), R.layout.ui2_item_order_group_info, null);

        // Six fixed rows follow; the store address joins province, city, district and detail with
        // no separator.
        group.removeAllViews();

        // 门店名称：
        group.addView(getSubInfoView("门店名称：", vo.show_name));
        // 老板姓名：
        group.addView(getSubInfoView("老板姓名：", vo.shop_username));
        // 联系电话：
        group.addView(getSubInfoView("联系电话：", vo.shop_telephone));
        // 门店地址：
        group.addView(getSubInfoView("门店地址：", vo.shop_province + vo.shop_city + vo.shop_district + vo.shop_address_detail));
        // 老师姓名：
        group.addView(getSubInfoView("老师姓名：", vo.username));
        // 老师电话：
        group.addView(getSubInfoView("老师电话：", vo.telephone));

        return group;
    }

    // 编号布局
    private View getOrderCodeView(OrderListVo vo, List<OrderGoodVo> list) {
        // Unlike the package view, this lists every item of the list with no limit, each with its
        // computed price.
        View group = View.inflate(getBaseActivity(), R.layout.ui2_item_order_group_status, null);

        TextView tv_order_group_code = Views.find(group, R.id.tv_order_group_code);
        TextView tv_order_group_state = Views.find(group, R.id.tv_order_group_state);

        LinearLayout ll_order_group_goods = Views.find(group, R.id.ll_order_group_goods);
        LinearLayout ll_order_group_names = Views.find(group, R.id.ll_order_group_names);

        // 设置值
        tv_order_group_code.setText("订单号：" + vo.order_code);
        tv_order_group_state.setText(vo.status_name);
        // Selected state on the status text is the same switch that getSubInfoRedView uses on its
        // content.
        tv_order_group_state.setSelected(true);


        ll_order_group_goods.removeAllViews();
        // Gets listFristData, so goods of the secondary package are not listed here.
        for (OrderGoodVo good : list) {
            View goodView = getGoodView(good);
            ll_order_group_goods.addView(goodView);
        }

        ll_order_group_names.removeAllViews();
        // The customer name row is added only for a non-empty name.
        if (!TextUtils.isEmpty(vo.client_username)) {
            ll_order_group_names.addView(getSubInfoView("顾客姓名：", vo.client_username));
        }

        return group;
    }

    /** 公用一个模板(商品数据) */
    private View getGoodView(OrderGoodVo vo) {
        View group = View.inflate(getBaseActivity(), R.layout.ui2_item_order_part, null);

        ImageView img_pic = Views.find(group, R.id.img_pic);
        TextView cart_item_name = Views.find(group, R.id.cart_item_name);
        TextView tv_num = Views.find(group, R.id.tv_num);
        TextView cart_price = Views.find(group, R.id.cart_price);

        // 设置值
        ImageDisplayUtil.displayImage(vo.list_pic, img_pic);
        cart_item_name.setText(vo.good_name);
        tv_num.setText("x " + vo.num);

        // 合计金额
        vo.priceAllCount = vo.num * DateUtil.isFloat(vo.proxy_price);
        // priceAllCount, just set to num times the value DateUtil.isFloat returns for proxy_price,
        // is written onto the item passed in and then shown through F.getPriceFormat.
        cart_price.setText("￥ " + F.getPriceFormat(vo.priceAllCount));

        return group;
    }

    /** 公用一个模板(单行) */
    private View getSubInfoView(String part_name, String part_content) {
        // The arrow is hidden here; getSubRelaOrderView uses the same layout with the arrow shown.
        View group = View.inflate(getBaseActivity(), R.layout.ui2_item_order_info_part, null);

        TextView tv_part_name = Views.find(group, R.id.tv_part_name);
        TextView tv_part_content = Views.find(group, R.id.tv_part_content);
        TextView tv_part_arrow = Views.find(group, R.id.tv_part_arrow);

        tv_part_name.setText(part_name);
        tv_part_content.setText(part_content);
        tv_part_arrow.setVisibility(View.GONE);

        return group;
    }

    /** 公用一个模板(单行----标记红色) */
    private View getSubInfoRedView(String part_name, String part_content) {
        View group = View.inflate(getBaseActivity(), R.layout.ui2_item_order_info_part, null);

        TextView tv_part_name = Views.find(group, R.id.tv_part_name);
        TextView tv_part_content = Views.find(group, R.id.tv_part_content);
        // Selecting the content text is the only difference from getSubInfoView.
        tv_part_content.setSelected(true);
        TextView tv_part_arrow = Views.find(group, R.id.tv_part_arrow);

        tv_part_name.setText(part_name);
        tv_part_content.setText(part_content);
        tv_part_arrow.setVisibility(View.GONE);

        return group;
    }

    /** 公用一个模板(备注) */
    private View getSubInfoRemarkView(String remark) {
        // Uses a separate remark layout rather than the label and content row.
        View group = View.inflate(getBaseActivity(), R.layout.ui2_item_order_info_remark_part, null);

        TextView tv_remark = Views.find(group, R.id.tv_remark);
        tv_remark.setText(remark);

        return group;
    }

    /** 底部按钮状态的设置 */
    @SuppressWarnings("deprecation")
    private void setButtonStatus(RelativeLayout rl_btn_status, LinearLayout ll_btn_status, final OrderListVo bean, final OrderDataVo r) {
        // 底部隐藏(全部)
        rl_btn_status.setVisibility(View.GONE);
        // Old buttons are removed first so repeated responses never duplicate them.
        ll_btn_status.removeAllViews();

        // Show-only pages stop here, after the bar is already hidden.
        if (onlyShow) return;

        // Buttons depend on info type, then role, then status; any combination not handled below
        // leaves the bar hidden.
        if (mInfoType == 1) {// 售货订单详情

            // roleType is a float and is compared directly with 11.
            if (roleType == 11) {

                // Unchecked sales order for role 11: contact support and confirm the check.
                if (mStatus == 1) {// 来自 未核对订单

                    rl_btn_status.setVisibility(View.VISIBLE);

                    // 客服
                    ll_btn_status.addView(getOrderBtnGreyView(bean, "联系客服", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the support popup with a shadowed background; no request is
                            // made.
                            new XPopup.Builder(getContext())
                                    .hasShadowBg(true)
                                    .asCustom(new UI2SupportCenterPopup(getContext()))
                                    .show();
                        }
                    }));
                    // 核对无误
                    ll_btn_status.addView(getOrderBtnRedView(bean, "核对无误", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request runs only after the user confirms in the popup.
                            showMsgLampPopup("确认核对订单?", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On response, order lists are told to refresh and the
                                    // activity closes instead of reloading.
                                    appointer.check_settle_order(mId, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... args) {
                                            // 通知列表刷新
                                            UI2DispatchEventBusUtils.sendRefreshOrderList();

                                            getBaseActivity().finish();
                                        }
                                    });
                                }
                            });
                        }
                    }));

                } else if (mStatus == 3) {// 来自 已核对订单
                    // Checked sales order for role 11: a single pay button.
                    rl_btn_status.setVisibility(View.VISIBLE);

                    // 去付款
                    ll_btn_status.addView(getOrderBtnRedView(bean, "去付款", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pay-type page receives the order id and total_money as strings.
                            AppPageDispatch2.beginUI2PayTypeActivity(
                                    getBaseActivity(),
                                    UI2PayTypeBean.getPayShopPriceOffBean("" + mId, "" + bean.total_money));
                        }
                    }));
                }

            } else {
                // Unpaid sales order for other roles: cancel, or pay by QR.
                if (mStatus == 1) {// 来自 未支付订单

                    rl_btn_status.setVisibility(View.VISIBLE);

                    // 取消订单
                    ll_btn_status.addView(getOrderBtnGreyView(bean, "取消订单", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMsgLampPopup("确认取消订单?", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same flow as the check action: confirm, request, broadcast
                                    // list refresh, then close.
                                    appointer.cancel_settle_order(mId, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... args) {
                                            // 通知列表刷新
                                            UI2DispatchEventBusUtils.sendRefreshOrderList();

                                            getBaseActivity().finish();
                                        }
                                    });
                                }
                            });
                        }
                    }));
                    // 去付款
                    ll_btn_status.addView(getOrderBtnRedView(bean, "去付款", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The QR payment page receives the order id and total_money as a
                            // string.
                            SettleOrderVo vo = new SettleOrderVo();
                            vo.orderId = mId;
                            vo.price = "" + bean.total_money;
                            AppPageDispatch2.beginUI2GoodOrderQrPayActivity(getBaseActivity(), vo);
                        }
                    }));
                } else if (mStatus == 2) {// 来自 已支付订单

                    // Paid sales order for other roles: a settle button.
                    rl_btn_status.setVisibility(View.VISIBLE);

                    // 去结算
                    ll_btn_status.addView(getOrderBtnRedView(bean, "去结算", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // bean.id and bean.head_id are overwritten on the shared list object
                            // before it is added, and headId also becomes shopUserId.
                            SettleOrderMutilReq req = new SettleOrderMutilReq();
                            bean.id = mId;
                            bean.head_id = r.headId;
                            req.shopUserId = r.headId;
                            req.addData(bean);
                            AppPageDispatch2.beginUI2OrderSettleDetailActivity(getBaseActivity(), req);
                        }
                    }));
                }

            }

        } else if (mInfoType == 2) {// 售后订单详情

            // For after-sales, role 11 can agree to a refund and other roles can cancel the
            // request.
            if (roleType == 11) {

                // Only a status of 1 gets buttons on after-sales orders.
                if (mStatus == 1) {// 来自 申请售后订单

                    rl_btn_status.setVisibility(View.VISIBLE);

                    // 客服
                    ll_btn_status.addView(getOrderBtnGreyView(bean, "联系客服", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new XPopup.Builder(getContext())
                                    .hasShadowBg(true)
                                    .asCustom(new UI2SupportCenterPopup(getContext()))
                                    .show();
                        }
                    }));
                    // 同意退款
                    ll_btn_status.addView(getOrderBtnRedView(bean, "同意退款", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMsgLampPopup("确认同意退款?", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unlike most actions, this one stays on the page: it reloads
                                    // the detail and also broadcasts a list refresh.
                                    appointer.check_back_order(mId, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... args) {
                                            // 数据改动
                                            refreshPage();
                                            // 通知列表刷新
                                            UI2DispatchEventBusUtils.sendRefreshOrderList();

                                        }
                                    });
                                }
                            });
                        }
                    }));
                }

            } else {
                // After-sales status 1 for other roles: a single cancel button.
                if (mStatus == 1) {// 来自 申请售后订单

                    rl_btn_status.setVisibility(View.VISIBLE);

                    // 取消售后
                    ll_btn_status.addView(getOrderBtnGreyView(bean, "取消售后", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMsgLampPopup("确认取消售后?", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On response, lists are refreshed and the activity closes.
                                    appointer.cancel_back_order(mId, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... args) {
                                            // 通知列表刷新
                                            UI2DispatchEventBusUtils.sendRefreshOrderList();

                                            getBaseActivity().finish();
                                        }
                                    });
                                }
                            });
                        }
                    }));
                }
            }

        } else if (mInfoType == 3) {// 配送订单详情

            // Delivery orders give role 11 no buttons at all.
            if (roleType == 11) {
                // 此角色无底部操作
            } else {
                // Status 5 and any status other than 6 leave the bar hidden.
                if (mStatus == 5) {
                    // 状态 5 无底部操作
                } else if (mStatus == 6) {// 来自 待收货

                    // Waiting-for-receipt delivery order: a confirm-receipt button.
                    rl_btn_status.setVisibility(View.VISIBLE);

                    // 确认收货
                    ll_btn_status.addView(getOrderBtnRedView(bean, "确认收货", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMsgLampPopup("确认收货?", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On response, the page reloads in place and order lists are
                                    // told to refresh.
                                    appointer.confirm_send_order(mId, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... args) {
                                            // 数据改动
                                            refreshPage();
                                            // 通知列表刷新
                                            UI2DispatchEventBusUtils.sendRefreshOrderList();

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

    // 底部按钮 标记为红色
    private View getOrderBtnRedView(OrderListVo bean, String btn_txt, View.OnClickListener onClickListener) {
        // The layout root must be a TextView or this cast fails; the red and grey builders differ
        // only in layout.
        TextView textView = (TextView) View.inflate(getBaseActivity(), R.layout.ui2_widget_order_btn_textview_red, null);
        textView.setText(btn_txt);
        textView.setOnClickListener(onClickListener);
        return textView;
    }

    // 底部按钮 标记为灰色
    private View getOrderBtnGreyView(OrderListVo bean, String btn_txt, View.OnClickListener onClickListener) {
        // Grey variant for secondary actions such as contacting support or cancelling.
        TextView textView = (TextView) View.inflate(getBaseActivity(), R.layout.ui2_widget_order_btn_textview_grey, null);
        textView.setText(btn_txt);
        textView.setOnClickListener(onClickListener);
        return textView;
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject object) {
        // Matched by type string; any other type is ignored.
        if (object.getType().equals("reload_order_detail")) {
            isResumeData = true;
            // Posted through a view, so initView must have run; the reload happens two seconds
            // later.
            rl_btn_status.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPage();
                }
            }, 2000);
        } else if (object.getType().equals("count_mutil_order")) {
            // This message closes the detail activity without reloading.
            getBaseActivity().finish();
        }
    }

}
