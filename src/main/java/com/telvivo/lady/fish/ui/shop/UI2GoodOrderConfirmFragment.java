/*
 * Shows the order summary passed in by the host activity and submits it for settlement. onCreate
 * takes the request object from the intent, and initView binds the widgets and wires the submit
 * button. loadData then fills in the shop, visitor, totals and remark, plus one inflated row per
 * good. Submitting hands the same request object to the appointer, whose success callback lands in
 * respResult, which clears cart data, broadcasts events and moves on to QR payment.
 */
package com.telvivo.lady.fish.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.GoodShopData;
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;
import com.telvivo.lady.fish.model.req.SettleOrderReq;
import com.telvivo.lady.fish.model.resp.GroupGoodVo;
import com.telvivo.lady.fish.model.resp.SettleOrderResp;
import com.telvivo.lady.fish.model.resp.SettleOrderVo;
import com.telvivo.lady.fish.model.resp.ShopUserInfoVo;

import java.io.Serializable;
import java.util.List;

public class UI2GoodOrderConfirmFragment extends LadyBaseFragment {
    /**
     * Built at field initialisation with this fragment as its view, so it is ready before any
     * click.
     */
    private UI2GoodOrderConfirmAppointer appointer = new UI2GoodOrderConfirmAppointer(this);

    public static UI2GoodOrderConfirmFragment newInstance() {
        return new UI2GoodOrderConfirmFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request arrives serialized under KEY_BEAN in the host activity's intent; without it
        // mData keeps its default.
        Serializable bean = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (bean != null) {
            mData = (SettleOrderReq) bean;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is handed to the base class through the container argument rather
        // than returned directly.
        container = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_good_order_confirm, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private TextView tv_title;

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_addr;
    private TextView tv_name_visit;

    private LinearLayout ll_addview_other;
    private LinearLayout ll_addview_main;

    private TextView tv_total_num;
    private TextView tv_total_price;
    private TextView tv_total_price2;
    private TextView tv_remark;

    @Override
    protected void initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_addr = view.findViewById(R.id.tv_addr);

        tv_name_visit = view.findViewById(R.id.tv_name_visit);

        tv_total_num = view.findViewById(R.id.tv_total_num);
        tv_total_price = view.findViewById(R.id.tv_total_price);
        tv_total_price2 = view.findViewById(R.id.tv_total_price2);

        tv_remark = view.findViewById(R.id.tv_remark);


        ll_addview_main = view.findViewById(R.id.ll_addview_main);
        ll_addview_other = view.findViewById(R.id.ll_addview_other);

        tv_remark = view.findViewById(R.id.tv_remark);

        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request object received in onCreate unchanged; nothing on this screen
                // edits it.
                appointer.settle_order(mData);
            }
        });

    }

    private SettleOrderReq mData;

    @Override
    public void loadData() {
        ShopUserInfoVo shopVo = mData.shopUserInfo;
        tv_title.setText(shopVo.shopName);

        tv_name.setText(shopVo.username);
        tv_phone.setText(shopVo.telephone);
        // Address parts are joined with no separator, so province A, city B, district C and detail
        // D show as ABCD.
        tv_addr.setText(shopVo.province + shopVo.city + shopVo.district + shopVo.detail);

        tv_name_visit.setText(mData.client_username);
        // The count gets a 件 suffix and both prices a ￥ prefix, so totalNum 3 and realPay 99 show
        // as 3件 and ￥99.
        tv_total_num.setText(mData.totalNum + "件");
        tv_total_price.setText("￥" + mData.totalPrice);
        tv_total_price2.setText("￥" + mData.realPay);
        tv_remark.setText(mData.commend);



        // Existing rows are removed first so that a repeated loadData does not stack duplicates.
        ll_addview_main.removeAllViews();
        List<GroupGoodVo> mainGoodList = mData.mainGoodList;
        if (mainGoodList != null && mainGoodList.size() != 0) {
            for (GroupGoodVo g : mainGoodList) {
                ll_addview_main.addView(getSubViewInfo(g));
            }

            ll_addview_other.removeAllViews();
            List<GroupGoodVo> otherGoodList = mData.otherGoodList;
            if (otherGoodList != null && otherGoodList.size() != 0) {
                for (GroupGoodVo g : otherGoodList) {
                    ll_addview_other.addView(getSubViewInfo(g));
                }
            }
        }
    }

    private View getSubViewInfo(GroupGoodVo g) {
        // Builds one row per good with its list picture, name, cart count and cart price; it is
        // inflated with no parent and attached by the caller.
        View view = View.inflate(getContext(), R.layout.ui2_item_good_show_num, null);
        ImageView img_pic = Views.find(view, R.id.img_pic);
        TextView tv_title = Views.find(view, R.id.tv_title);
        TextView cart_item_number = Views.find(view, R.id.cart_item_number);
        TextView tv_price = Views.find(view, R.id.tv_price);
        ImageDisplayUtil.displayImage(g.list_pic, img_pic);
        tv_title.setText(g.good_name);
        cart_item_number.setText(g.shopCartNum + "");
        tv_price.setText(g.shopCartprice);
        return view;
    }

    public void respResult(SettleOrderResp resp){
        // Clears GoodShopData and posts the settle and refresh-order-list events before
        // navigating.
        GoodShopData.clearAll();
        UI2DispatchEventBusUtils.sendOrderSettle();
        UI2DispatchEventBusUtils.sendRefreshOrderList();
        SettleOrderVo map = resp.map;
        // 跳转二维码支付界面
        AppPageDispatch2.beginUI2GoodOrderQrPayActivity(getBaseActivity(),map);
        // Finishing the host activity removes this confirmation screen from the back stack once
        // the pay page is opened.
        getBaseActivity().finish();
    }

}
