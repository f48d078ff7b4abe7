/*
 * Shows one order's details and the actions its state allows. The order id and flags come from the
 * host activity's intent. loadData and refreshPage request the order through the appointer.
 * respResult then rebuilds the page: it stacks status and goods, totals, and code and time
 * sections into ll_order_detail, and builds the button bar from the order kind and status.
 * Choosing a new address opens an address list with request code 100; the picked address is sent
 * with the stored response and later written into both that response and the retained address
 * TextViews. EventBus events either trigger a delayed reload or close the activity.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.model.bean.OrderPrice;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.UI3OrderDetailResp;
import com.telvivo.lady.hengboshi.model.bean.UI3PayTypeBean;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des: 订单详情界面
 */
public class UI3OrderDetailFragment extends LadyBaseFragment {

    /**
     * Container that respResult empties and refills with three sections on every successful
     * response.
     */
    private LinearLayout ll_order_detail;
    private RelativeLayout rl_btn_status;
    /**
     * Holds the action buttons; rl_btn_status around it is shown only when setButtonStatus
     * actually adds a button.
     */
    private LinearLayout ll_btn_status;
    /**
     * Read from the "key_id" intent extra, defaulting to 0 when absent; every refresh requests the
     * order by this id.
     */
    private int mId;//订单ID
    private int mOrderType;//服务类型,1=物品,2=服务
    /**
     * mInfoType and mStatus are copied from map.normalUserOrder in respResult and decide which
     * buttons setButtonStatus builds.
     */
    private int mInfoType;// 1=代购订单, 2=个人订单
    private int mStatus;// 代购单状态,1=待付款,2=待发货,3=待收货,4=已完成,5=已取消
    private float roleType = 0;//身份1-3普通会员，10代理商，11自提点，12养老院
    /**
     * In the pay flow, value 3 builds the score payment bean; any other value builds the plain
     * order payment bean.
     */
    private int mBuyType;//商品购买方式：1:本金支付,2:补贴领取,3:积工业购买  ---> 1,2的时候代表取现金付款   3代表取积分付款

    private boolean onlyShow;//仅显示不作操作

    /**
     * Carries out this screen's requests: order_detail, confirm_send_order, cancel_settle_order
     * and up_send_order_address.
     */
    private UI3OrderDetailAppointer appointer = new UI3OrderDetailAppointer(this);


    /**
     * Takes no arguments; the id and flags are read later from the host activity's intent, not
     * from fragment arguments.
     */
    public static UI3OrderDetailFragment newInstance() {
        return new UI3OrderDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the fragment receives events for its whole life,
        // not just while visible.
        EventBus.getDefault().register(this);
        // Read once at creation; getOrderGroupInfoPriceView compares it against 11, and a later
        // role change is not picked up here.
        roleType = AccountUtil.getInstance().getUserInfoRui().roleType;
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        onlyShow = getBaseActivity().getIntent().getBooleanExtra("onlyShow", false);
    }

    private boolean isResumeData;

    @Override
    public void onResume() {
        super.onResume();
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
        View rootView = inflater.inflate(R.layout.ui3_fragment_order_detail, container, false);
        // Inflated with attachToRoot false, so the parent is not attached here; the inflated tree
        // is handed to the base onCreateView.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View fragmentView) {
        // These three containers must be set before refreshPage, loadData, respResult or the
        // reload event touch them.
        ll_order_detail = (LinearLayout) fragmentView.findViewById(R.id.ll_order_detail);
        rl_btn_status = (RelativeLayout) fragmentView.findViewById(R.id.rl_btn_status);
        ll_btn_status = (LinearLayout) fragmentView.findViewById(R.id.ll_btn_status);
    }

    /**
     * 刷新界面
     */
    public void refreshPage() {
        // Hides the button bar before requesting, so buttons for the previous status cannot be
        // tapped while the new data loads. The old content stays visible until respResult clears
        // it.
        rl_btn_status.setVisibility(View.GONE);
        appointer.order_detail(mId);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Unlike refreshPage, clears the content first, so the page is blank until a response
        // arrives.
        ll_order_detail.removeAllViews();
        refreshPage();
    }

    /**
     * 根据返回数据适配UI
     *
     * @param resp
     */
    public void respResult(UI3OrderDetailResp resp) {
        // A null response returns before anything is cleared, so the previous content stays on
        // screen. A null map or null normalUserOrder returns after clearing, leaving a blank page.
        if (resp == null) {
            return;
        }
        rl_btn_status.setVisibility(View.GONE);
        ll_order_detail.removeAllViews();
        UI3OrderDetailResp.MapBean map = resp.map;
        if (map == null) {
            return;
        }
        if (map.normalUserOrder == null) {
            return;
        }
        mInfoType = map.normalUserOrder.orderType;
        mStatus = map.normalUserOrder.status;
        // Stored before the data check, so when data is null nothing is drawn, yet an address
        // change can still be sent using this response.
        this.bean = resp;
        UI3OrderDetailResp.DataBean data = resp.data;
        if (data == null) {
            return;
        }
        mOrderType = data.orderType;
        mBuyType = data.buyType;
        // Sections are added in a fixed order: status, address and goods first, then totals, then
        // code and time. setButtonStatus runs last because it reads mInfoType, mStatus and
        // mBuyType set above.
        ll_order_detail.addView(getOrderCodeView(map, resp.map.subs));
        ll_order_detail.addView(getOrderGroupInfoView(map));
        ll_order_detail.addView(getOrderGroupInfoPriceView(map));
        setButtonStatus(rl_btn_status, ll_btn_status, map, data);

    }

    /**
     * des:获取关联订单列表
     *
     * @param mapBean
     */
    private View getRelativeOrderView(UI3OrderDetailResp.MapBean mapBean) {
        // Builds a linked-order block with totalNum as the count and one row built from
        // normalUserOrder itself.
        ViewGroup layout_part = (ViewGroup) View.inflate(getBaseActivity(), R.layout.ui2_item_order_group_sub_link, null);
        TextView tv_order_sublink_num = Views.find(layout_part, R.id.tv_order_sublink_num);
        tv_order_sublink_num.setText(mapBean.normalUserOrder.totalNum + "");
        LinearLayout ll_order_sublink_group = Views.find(layout_part, R.id.ll_order_sublink_group);
        ll_order_sublink_group.removeAllViews();
        ll_order_sublink_group.addView(getSubRelaOrderView(mapBean.normalUserOrder));
        return layout_part;
    }

    private View getSubRelaOrderView(final UI3OrderDetailResp.MapBean.NormalUserOrderBean normalUserOrderBean) {
        View layout_part = View.inflate(getBaseActivity(), R.layout.ui2_item_order_info_part, null);
        TextView tv_part_name = Views.find(layout_part, R.id.tv_part_name);
        TextView tv_part_content = Views.find(layout_part, R.id.tv_part_content);
        TextView tv_part_arrow = Views.find(layout_part, R.id.tv_part_arrow);
        tv_part_name.setText("订单号：");
        tv_part_content.setText(normalUserOrderBean.orderCode);
        tv_part_arrow.setVisibility(View.VISIBLE);
        layout_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new detail screen for that id rather than reloading this fragment.
                AppPageDispatch3.beginUI3OrderDetailActivity(getBaseActivity(), normalUserOrderBean.id);
            }
        });
        return layout_part;
    }

    /**
     * Shows at most two goods: the loop stops once the container holds two rows. A list of 5 gives
     * 2 rows; a list of 1 gives 1. The "more" row is always made visible.
     */
    private View getOrderGroupPackageView(String type, int num, String name, String phone, String addr, List<UI3OrderDetailResp.MapBean.SubsBean> subsBeanList) {
        View layout_part = View.inflate(getBaseActivity(), R.layout.ui2_item_order_group_package, null);
        TextView tv_order_group_type = Views.find(layout_part, R.id.tv_order_group_type);
        TextView tv_order_group_name = Views.find(layout_part, R.id.tv_order_group_name);
        TextView tv_order_group_phone = Views.find(layout_part, R.id.tv_order_group_phone);
        TextView tv_order_group_addr = Views.find(layout_part, R.id.tv_order_group_addr);
        LinearLayout ll_order_group_goods = Views.find(layout_part, R.id.ll_order_group_goods);
        LinearLayout ll_order_group_more = Views.find(layout_part, R.id.ll_order_group_more);

        tv_order_group_type.setText(type);
        tv_order_group_name.setText(name);
        tv_order_group_phone.setText(phone);
        tv_order_group_addr.setText(addr);

        ll_order_group_goods.removeAllViews();
        // subsBeanList must not be null; an empty list leaves the goods area empty.
        for (UI3OrderDetailResp.MapBean.SubsBean subsBean : subsBeanList) {
            ll_order_group_goods.addView(getSubGoodView(subsBean));
            if (ll_order_group_goods.getChildCount() >= 2) {
                break;
            }
        }

        ll_order_group_more.setVisibility(View.VISIBLE);
        ll_order_group_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return layout_part;
    }

    /**
     * Same row layout as getGoodView but without the price text and without writing priceAllCount.
     */
    private View getSubGoodView(UI3OrderDetailResp.MapBean.SubsBean subsBean) {
        View layout_part = View.inflate(getBaseActivity(), R.layout.ui3_item_order_part, null);

        ImageView img_pic = Views.find(layout_part, R.id.img_pic);
        TextView cart_item_name = Views.find(layout_part, R.id.cart_item_name);
        TextView tv_num = Views.find(layout_part, R.id.tv_num);
        ImageDisplayUtil.displayImage(subsBean.list_pic, img_pic);
        cart_item_name.setText(subsBean.good_name);
        tv_num.setText("x " + subsBean.num);
        return layout_part;
    }

    /**
     * isSelf is true only when roleType is exactly 11. The section itself lists the order code and
     * the creation time converted by DateUtil.hSec2Date.
     */
    private View getOrderGroupInfoPriceView(UI3OrderDetailResp.MapBean mapBean) {
        ViewGroup layout_part = (ViewGroup) View.inflate(getBaseActivity(), R.layout.ui2_item_order_group_info, null);
        // Drops whatever children the layout was inflated with, so only the rows added below
        // appear.
        layout_part.removeAllViews();
        boolean isSelf = false;
        if (roleType == 11) {
            isSelf = true;
        }
        new OrderPrice().initOrderDetailPrice(isSelf, mOrderType,
                (float) mapBean.normalUserOrder.totalMoney,
                (float) mapBean.normalUserOrder.oneMoney,
                mapBean.normalUserOrder.twoMoney);

        layout_part.addView(getSubInfoView("订单编号：", "" + mapBean.normalUserOrder.orderCode));
        layout_part.addView(getSubInfoGoldView("下单时间：", DateUtil.hSec2Date(mapBean.normalUserOrder.createTime)));
        return layout_part;
    }

    /**
     * Both the retail total and the goods total rows show totalMoney. The paid amount is
     * totalMoney minus oneMoney: 120 and 20 give 100 before F.getPriceFormat formats it. It goes
     * in a gold-style row whose name part is empty.
     */
    private View getOrderGroupInfoView(UI3OrderDetailResp.MapBean mapBean) {
        ViewGroup layout_part = (ViewGroup) View.inflate(getBaseActivity(), R.layout.ui2_item_order_group_info, null);
        layout_part.removeAllViews();
        layout_part.addView(getSubInfoView("商品件数：", mapBean.normalUserOrder.totalNum + "件"));
        layout_part.addView(getSubInfoView("商品零售总价：", "￥" + F.getPriceFormat(mapBean.normalUserOrder.totalMoney)));
        layout_part.addView(getSubInfoView("商品总额：", "￥" + F.getPriceFormat(mapBean.normalUserOrder.totalMoney)));
        layout_part.addView(getSubInfoGoldView("", "实付金额：￥" + F.getPriceFormat(mapBean.normalUserOrder.totalMoney - mapBean.normalUserOrder.oneMoney)));
        return layout_part;
    }

    /**
     * Unlike getOrderGroupPackageView, adds one priced row per sub with no limit; subs comes from
     * resp.map.subs and must not be null.
     */
    private View getOrderCodeView(UI3OrderDetailResp.MapBean mapBean, List<UI3OrderDetailResp.MapBean.SubsBean> subsBeanList) {
        View layout_part = View.inflate(getBaseActivity(), R.layout.ui3_item_order_group_status, null);
        getAddressView(layout_part, mapBean);
        LinearLayout ll_order_group_goods = Views.find(layout_part, R.id.ll_order_group_goods);
        ll_order_group_goods.removeAllViews();
        for (UI3OrderDetailResp.MapBean.SubsBean subsBean : subsBeanList) {
            ll_order_group_goods.addView(getGoodView(subsBean));
        }
        return layout_part;
    }


    /**
     * Kept from the latest getAddressView call so respSendOrderAddr can update the address without
     * rebuilding. Each respResult replaces them with the new section's views.
     */
    private TextView tvName;
    private TextView tvTel;
    private TextView tvAddress;

    private View getAddressView(View layout_part, UI3OrderDetailResp.MapBean mapBean) {
        View viewById = Views.find(layout_part, R.id.ll_addr);
        // The address block is filled in every case but shown only when mInfoType is 1 and
        // normalUserOrder.status is 2. For example, type 1 with status 3 hides it.
        viewById.setVisibility((mInfoType == 1 && mapBean.normalUserOrder.status == 2) ? View.VISIBLE : View.GONE);
        tvName = Views.find(layout_part, R.id.tv_name);
        tvTel = Views.find(layout_part, R.id.tv_telephone);
        tvAddress = Views.find(layout_part, R.id.tv_address);
        tvName.setText(mapBean.normalUserOrder.receivingUsername);
        tvTel.setText(mapBean.normalUserOrder.receivingTelephone);
        // The four parts are joined with no separator; a null part appears as the text "null"
        // through string concatenation.
        tvAddress.setText(mapBean.normalUserOrder.receivingProvince + mapBean.normalUserOrder.receivingCity + mapBean.normalUserOrder.receivingDistrict + mapBean.normalUserOrder.receivingAddressDetail);

        TextView tv_edit_address = Views.find(layout_part, R.id.tv_edit_address);
        tv_edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the one onActivityResult checks before reading the chosen
                // address.
                AppPageDispatch3.beginUI3AddressListActivity(UI3OrderDetailFragment.this, 100);
            }
        });
        return layout_part;
    }

    private View getGoodView(UI3OrderDetailResp.MapBean.SubsBean subsBean) {
        View layout_part = View.inflate(getBaseActivity(), R.layout.ui3_item_order_part, null);

        ImageView img_pic = Views.find(layout_part, R.id.img_pic);
        TextView cart_item_name = Views.find(layout_part, R.id.cart_item_name);
        TextView tv_num = Views.find(layout_part, R.id.tv_num);
        TextView cart_item_price = Views.find(layout_part, R.id.cart_item_price);

        ImageDisplayUtil.displayImage(subsBean.list_pic, img_pic);
        cart_item_name.setText(subsBean.good_name);
        tv_num.setText("x " + subsBean.num);
        // Stores on the bean num times the value DateUtil.isFloat yields for proxy_price's text.
        // The row itself shows the unit proxy_price, not this product.
        subsBean.priceAllCount = subsBean.num * DateUtil.isFloat(String.valueOf(subsBean.proxy_price));
        cart_item_price.setText("￥ " + F.getPriceFormat(subsBean.proxy_price));
        return layout_part;
    }


    /**
     * Plain label/value row with the arrow hidden, used for the non-highlighted info lines.
     */
    private View getSubInfoView(String name, String content) {
        View layout_part = View.inflate(getBaseActivity(), R.layout.ui2_item_order_info_part, null);
        TextView tv_part_name = Views.find(layout_part, R.id.tv_part_name);
        TextView tv_part_content = Views.find(layout_part, R.id.tv_part_content);
        TextView tv_part_arrow = Views.find(layout_part, R.id.tv_part_arrow);
        tv_part_name.setText(name);
        tv_part_content.setText(content);
        tv_part_arrow.setVisibility(View.GONE);
        return layout_part;
    }

    private View getSubInfoGoldView(String name, String content) {
        View layout_part = View.inflate(getBaseActivity(), R.layout.ui3_item_order_info_part, null);
        TextView tv_part_name = Views.find(layout_part, R.id.tv_part_name);
        TextView tv_part_content = Views.find(layout_part, R.id.tv_part_content);
        // Puts the value text in the selected state, which state lists or marquee settings in the
        // gold row layout can react to.
        tv_part_content.setSelected(true);
        TextView tv_part_arrow = Views.find(layout_part, R.id.tv_part_arrow);
        tv_part_name.setText(name);
        tv_part_content.setText(content);
        tv_part_arrow.setVisibility(View.GONE);
        return layout_part;
    }

    private View getSubInfoRemarkView(String remark) {
        View layout_part = View.inflate(getBaseActivity(), R.layout.ui2_item_order_info_remark_part, null);
        TextView tv_remark = Views.find(layout_part, R.id.tv_remark);
        tv_remark.setText(remark);
        return layout_part;
    }

    /**
     * Button table: type 1 with status 3 gets "确认收货"; type 2 with status 1 gets "申请退单" and "去支付".
     * Every other combination leaves the bar hidden. For example, type 2 with status 3 shows no
     * buttons.
     */
    private void setButtonStatus(RelativeLayout rl_btn_status, LinearLayout ll_btn_status, final UI3OrderDetailResp.MapBean orderBean, final UI3OrderDetailResp.DataBean ladyOrderBean) {
        rl_btn_status.setVisibility(View.GONE);
        ll_btn_status.removeAllViews();
        //1=代购订单,2=个人订单
        if (mInfoType == 1) {
            if (mStatus == 3) {
                rl_btn_status.setVisibility(View.VISIBLE);
                ll_btn_status.addView(getOrderBtnGoldView(orderBean, "确认收货", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMsgLampPopup("确认收货?", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // On success, reloads this page so the bar reflects the new
                                // status, and broadcasts an order-list refresh.
                                appointer.confirm_send_order(orderBean.normalUserOrder.id, new OnResponseCallback() {
                                    @Override
                                    public void onResponse(Object... args) {
                                        refreshPage();
                                        UI2DispatchEventBusUtils.sendRefreshOrderList();
                                    }
                                });
                            }
                        });
                    }
                }));
            }
        } else if (mInfoType == 2) {
            if (mStatus == 1) {
                rl_btn_status.setVisibility(View.VISIBLE);
                ll_btn_status.addView(getOrderBtnGreyView(orderBean, "申请退单", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMsgLampPopup("确认取消订单?", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On success, broadcasts the list refresh and closes the screen
                                // instead of reloading the cancelled order.
                                appointer.cancel_settle_order(orderBean.normalUserOrder.id, new OnResponseCallback() {
                                    @Override
                                    public void onResponse(Object... args) {
                                        UI2DispatchEventBusUtils.sendRefreshOrderList();
                                        getBaseActivity().finish();
                                    }
                                });
                            }
                        });
                    }
                }));
                ll_btn_status.addView(getOrderBtnGoldView(orderBean, "去支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches send totalMoney minus oneMoney, formatted as in the
                        // paid-amount row. Buy type 3 also passes scorePrice; other types pass
                        // DateUtil.getCurrentDate2 instead.
                        if (mBuyType == 3) {
                            AppPageDispatch3.beginPayTypeActivity(getContext(), UI3PayTypeBean.getPayScoreShopOrderBean(String.valueOf(orderBean.normalUserOrder.id), //订单id
                                    String.valueOf(F.getPriceFormat(orderBean.normalUserOrder.totalMoney - orderBean.normalUserOrder.oneMoney)), //金额
                                    String.valueOf(orderBean.normalUserOrder.scorePrice)));//积分
                        } else {
                            AppPageDispatch3.beginPayTypeActivity(getContext(), UI3PayTypeBean.getPayOrderBean(String.valueOf(orderBean.normalUserOrder.id), //订单id
                                    String.valueOf(F.getPriceFormat(orderBean.normalUserOrder.totalMoney - orderBean.normalUserOrder.oneMoney)), //金额
                                    DateUtil.getCurrentDate2()));
                        }
                    }
                }));
            }
        }
    }

    /**
     * des:获取按钮
     *
     * @param orderBean
     * @param btStr
     * @param onClickListener
     */
    private View getOrderBtnGoldView(UI3OrderDetailResp.MapBean orderBean, String btStr, View.OnClickListener onClickListener) {
        // The button layout's root must be a TextView or this cast fails. It differs from the grey
        // variant only in layout and in inflating with getContext rather than getBaseActivity.
        TextView bt = (TextView) View.inflate(getContext(), R.layout.ui3_widget_order_btn_textview_gold, null);
        bt.setText(btStr);
        bt.setOnClickListener(onClickListener);
        return bt;
    }

    /**
     * des:获取按钮
     *
     * @param orderBean
     * @param btStr
     * @param onClickListener
     */
    private View getOrderBtnGreyView(UI3OrderDetailResp.MapBean orderBean, String btStr, View.OnClickListener onClickListener) {
        TextView bt = (TextView) View.inflate(getBaseActivity(), R.layout.ui2_widget_order_btn_textview_grey, null);
        bt.setText(btStr);
        bt.setOnClickListener(onClickListener);
        return bt;
    }

    /**
     * des:订阅刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject object) {
        // "reload_order_detail" refreshes after a 2000 ms delay posted on rl_btn_status's handler;
        // "count_mutil_order" closes the activity; other types are ignored. getType must not
        // return null.
        if (object.getType().equals("reload_order_detail")) {
            isResumeData = true;
            rl_btn_status.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPage();
                }
            },2000);
        }else if(object.getType().equals("count_mutil_order")){
            getBaseActivity().finish();
        }
    }

    /**
     * The last response that passed the normalUserOrder check; it stays null before that, and
     * address results are then ignored.
     */
    private UI3OrderDetailResp bean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on code 100 with RESULT_OK. Missing extras or a missing "KEY_BEAN" return
        // silently, and any other Serializable type fails the AddressVO cast.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            Serializable serializable = bundle.getSerializable("KEY_BEAN");
            if (serializable == null) {
                return;
            }
            AddressVO vo = (AddressVO) serializable;
            if (bean != null && vo != null) {
                appointer.up_send_order_address(bean, vo);
            }
        }
    }

    /**
     * Writes the chosen address into the stored response, so a later rebuild from it shows the new
     * address, and into the retained TextViews. This requires getAddressView to have run and
     * resp.map.normalUserOrder to be non-null; block visibility is left unchanged.
     */
    public void respSendOrderAddr(UI3OrderDetailResp resp, AddressVO vo) {
        resp.map.normalUserOrder.receivingUsername = vo.username;
        resp.map.normalUserOrder.receivingTelephone = vo.telephone;
        resp.map.normalUserOrder.receivingProvince = vo.province;
        resp.map.normalUserOrder.receivingCity = vo.city;
        resp.map.normalUserOrder.receivingDistrict = vo.district;
        resp.map.normalUserOrder.receivingAddressDetail = vo.addressDetail;
        tvName.setText(vo.username);
        tvTel.setText(vo.telephone);
        tvAddress.setText(vo.province + vo.city + vo.district + vo.addressDetail);
    }
}
