/*
 * Shows one shop application order passed in as a serialized bean, and lets the user cancel it or
 * go to payment. onCreate registers with EventBus and reads the bean. initView wires the cancel
 * and pay buttons, and loadData fills the order number, the status and the info rows. A confirmed
 * cancel goes through ShopRecordDetailAppointer, which calls respShopCancle on success to close
 * the screen. A "reload" payment event also closes it.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventPayTypeSuccess;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.resp.ShopApplyOrderVo;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopRecordDetailFragment extends LadyBaseFragment {

    /**
     * Set only from the intent's "KEY_BEAN" extra. loadData and both buttons read its fields, so
     * the screen needs that extra.
     */
    private ShopApplyOrderVo mData;

    private ShopRecordDetailAppointer appointer = new ShopRecordDetailAppointer(this);

    private TextView tv_orderNo;
    private TextView tv_state;
    private TextView tv_order_back;
    private TextView tv_order_pay;

    private LinearLayout ll_addview;

    public static ShopRecordDetailFragment newInstance() {
        return new ShopRecordDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events are received for the whole life
        // of the fragment.
        EventBus.getDefault().register(this);

        Serializable serializable = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            mData = (ShopApplyOrderVo) serializable;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_record_detail, container, false);
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View mRootView) {
        tv_orderNo = (TextView) mRootView.findViewById(R.id.tv_orderNo);
        tv_state = (TextView) mRootView.findViewById(R.id.tv_state);

        tv_order_back = (TextView) mRootView.findViewById(R.id.tv_order_back);
        tv_order_pay = (TextView) mRootView.findViewById(R.id.tv_order_pay);
        ll_addview = (LinearLayout) mRootView.findViewById(R.id.ll_addview);

        tv_order_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
                dialog.setOnShowListener(new BaseDialog.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The dialog must be cast to Dialog so its title and button views can be
                        // looked up and relabelled once it is shown.
                        Dialog alertDialog = (Dialog) dialog;
                        ((TextView) Views.find(alertDialog, R.id.tv_title)).setText("您确定取消订单！");
                        ((Button) Views.find(alertDialog, R.id.ok_btn)).setText("取消订单");
                    }
                });
                dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View v, int which) {
                        // Only the OK button sends the cancel request, and any other button makes
                        // no request.
                        if (v.getId() == R.id.ok_btn) {
                            appointer.shop_apply_cancel(mData.id);
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), null);
            }
        });
        tv_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id and its pay_money go to the payment screen, and this screen stays
                // open beneath it.
                AppPageDispatch.beginShopPayMoneyActivity(getBaseActivity(), mData.id, mData.pay_money);
            }
        });
    }

    @Override
    public void loadData() {
        tv_orderNo.setText("订单号：" + mData.order_code);
        tv_state.setText(ShopApplyOrderVo.getStatuName(mData.status));

        // Statuses 1, 2 and 3 mark the state label as selected, and every other status clears it,
        // so the label's look follows the status.
        if (mData.status == 1 ||
                mData.status == 2
                || mData.status == 3) {
            tv_state.setSelected(true);
        } else {
            tv_state.setSelected(false);
        }

        // Clearing first keeps repeated loadData calls from stacking duplicate rows.
        ll_addview.removeAllViews();
        ll_addview.addView(getSubViewInfo("门店名称:", mData.shop_name));
        ll_addview.addView(getSubViewInfo("老板姓名:", mData.username));
        ll_addview.addView(getSubViewInfo("联系电话:", mData.link_phone));
        // The store address is the province, city, district and detail joined with no separators.
        ll_addview.addView(getSubViewInfo("门店地址:", "" + mData.province
                + mData.city + mData.district + mData.address_detail));

        // The delivery address row is added only when get_province is non-empty. An order with no
        // delivery province shows just the four store rows.
        if (!TextUtils.isEmpty(mData.get_province)) {
            ll_addview.addView(getSubViewInfo("收获地址:", "" + mData.get_province + mData.get_city + mData.get_district + mData.get_address_detail));
        }
    }

    private View getSubViewInfo(String name, String content) {
        // Each row is inflated without a parent and then added to ll_addview by the caller.
        View layout = View.inflate(getContext(), R.layout.ui2_item_order_info_part, null);
        TextView tv_part_name = (TextView) Views.find(layout, R.id.tv_part_name);
        TextView tv_part_content = (TextView) Views.find(layout, R.id.tv_part_content);
        TextView tv_part_arrow = (TextView) Views.find(layout, R.id.tv_part_arrow);

        tv_part_name.setText(name);
        tv_part_content.setText(content);
        // The arrow is hidden because these rows are for display only and have no click handling.
        tv_part_arrow.setVisibility(View.GONE);

        return layout;
    }

    /**
     * Called by the appointer after a successful cancel. Closing the activity returns the user to
     * the screen that opened it.
     */
    public void respShopCancle() {
        getBaseActivity().finish();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finishing the activity here is
     * done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeSuccess event) {
        if (event.getType().equals("reload")) {
            getBaseActivity().finish();
        }
    }
}
