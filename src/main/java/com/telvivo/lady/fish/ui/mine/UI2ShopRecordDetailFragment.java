/*
 * Shows one shop application order passed in through the host activity's intent and lets the user
 * cancel it or go on to pay. The order is read in onCreate, then bound in loadData as an order
 * number, a status label and a column of label/value rows. Both buttons act on that order's id. A
 * cancel goes through a confirm dialog to the appointer, whose success callback closes the
 * activity; a "reload" EventBus event also closes it, so the fragment registers in onCreate and
 * unregisters in onDestroy.
 */
package com.telvivo.lady.fish.ui.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventPayTypeSuccess;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.resp.ShopApplyOrderVo;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2ShopRecordDetailFragment extends LadyBaseFragment {
    /**
     * Built with this fragment as its view, so the appointer's callbacks call back into this
     * instance.
     */
    private UI2ShopRecordDetailAppointer appointer = new UI2ShopRecordDetailAppointer(this);

    public static UI2ShopRecordDetailFragment newInstance() {
        return new UI2ShopRecordDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        Intent intent = getBaseActivity().getIntent();
        // The order arrives as a Serializable under "KEY_BEAN"; when the extra is absent mData is
        // left unset.
        Serializable data = intent.getSerializableExtra("KEY_BEAN");
        if (data != null) {
            mData = (ShopApplyOrderVo)data;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_shop_record_detail, container, false);
        // The inflated layout is passed to the base class in place of the container, and the base
        // class's result is what gets returned.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    private ShopApplyOrderVo mData;

    private TextView tv_orderNo;
    private TextView tv_state;
    private TextView tv_order_back;
    private TextView tv_order_pay;
    private LinearLayout ll_addview;

    @Override
    protected void initView(View view) {
        tv_orderNo = view.findViewById(R.id.tv_orderNo);
        tv_state = view.findViewById(R.id.tv_state);
        tv_order_back = view.findViewById(R.id.tv_order_back);

        tv_order_pay = view.findViewById(R.id.tv_order_pay);

        ll_addview = view.findViewById(R.id.ll_addview);

        tv_order_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
                // The title and confirm-button text are set in the show listener because they are
                // looked up from the shown Dialog's views.
                dialog.setOnShowListener(new BaseDialog.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        final Dialog dialog = (Dialog) dialogInterface;
                        ((TextView) Views.find(dialog, R.id.tv_title)).setText("您确定取消订单！");
                        ((Button) Views.find(dialog, R.id.ok_btn)).setText("取消订单");
                    }
                });
                dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, View clickedView, int position) {
                        // Only the confirm button starts the cancel; other clicks do nothing in
                        // this listener.
                        switch (clickedView.getId()) {
                            case R.id.ok_btn:
                                appointer.shop_apply_cancel(mData.id);
                                break;
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), null);
            }
        });


        tv_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the pay screen with this order's id and pay_money.
                AppPageDispatch2.beginUI2ShopPayMoneyActivity(getBaseActivity(),mData.id, mData.pay_money);
            }
        });

    }

    @Override
    public void loadData() {
        tv_orderNo.setText("订单号："+mData.order_code);
        tv_state.setText(ShopApplyOrderVo.getStatuName(mData.status));

        // Statuses 1, 2 and 3 mark the status label selected and every other status clears it, so
        // the label always follows the current order.
        if (mData.status == 1 || mData.status == 2 || mData.status == 3) {
            tv_state.setSelected(true);
        } else {
            tv_state.setSelected(false);
        }

        // Rows are cleared first so that calling loadData again does not append duplicates.
        ll_addview.removeAllViews();

        ll_addview.addView(getSubViewInfo("门店名称:",mData.shop_name));
        ll_addview.addView(getSubViewInfo("老板姓名:",mData.username));
        ll_addview.addView(getSubViewInfo("联系电话:",mData.link_phone));
        // The address parts are joined with no separator, so province, city, district and street
        // become one string.
        ll_addview.addView(getSubViewInfo("门店地址:",mData.province + mData.city + mData.district + mData.address_detail));

        // With no receiving province the receiving-address row is left out; because this returns
        // early, that row must stay the last one added.
        if(TextUtils.isEmpty(mData.get_province)){
            return;
        }
        ll_addview.addView(getSubViewInfo("收获地址:",mData.get_province + mData.get_city + mData.get_district + mData.get_address_detail));

    }

    /**
     * Builds one info row from the row layout with name and content filled in and the arrow
     * hidden, since no click action is attached to these rows.
     */
    private View getSubViewInfo(String name,String content){
        View view1 = View.inflate(getContext(), R.layout.ui2_item_order_info_part, null);
        TextView tv_part_name = Views.find(view1,R.id.tv_part_name);
        TextView tv_part_content = Views.find(view1,R.id.tv_part_content);
        TextView tv_part_arrow = Views.find(view1,R.id.tv_part_arrow);

        tv_part_name.setText(name);
        tv_part_content.setText(content);
        tv_part_arrow.setVisibility(View.GONE);

        return view1;
    }

    public void respShopCancle() {
        // Called by the appointer after a successful cancel, and ends the detail screen.
        getBaseActivity().finish();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeSuccess event) {
        // Only a "reload" event type closes the screen; other types of this event are ignored.
        if (event.getType().equals("reload")) {
            getBaseActivity().finish();
        }
    }
}
