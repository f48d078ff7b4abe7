/*
 * Collects a refund amount and reason for orders whose ids and paid total arrive as "key_id" and
 * "money" extras on the host activity's intent. submit checks the amount against that total and
 * that a reason is given before the appointer sends the request. On success respApplyBackOrder
 * broadcasts an order-list refresh and closes the activity.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;

public class UI3OrderRefundReasonFragment extends LadyBaseFragment {
    private UI3OrderRefundReasonAppointer appointer = new UI3OrderRefundReasonAppointer(this);
    private String mIds;
    private float mMoney;
    private EditText et_price;
    private EditText et_remark;

    public static UI3OrderRefundReasonFragment newInstance() {
        return new UI3OrderRefundReasonFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIds = getBaseActivity().getIntent().getStringExtra("key_id");
        // A missing "money" extra gives 0, and then every positive amount fails the upper-bound
        // check in submit.
        mMoney = getBaseActivity().getIntent().getFloatExtra("money", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui2_fragment_order_refund_reason, container, false);
        contentView = super.onCreateView(inflater, contentView, savedInstanceState);
        return contentView;
    }

    @Override
    protected void initView(View view) {
        et_price = view.findViewById(R.id.et_price);
        et_remark = view.findViewById(R.id.et_remark);
        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Checks run in order and stop at the first failure: amount must parse to more than zero, must
     * not exceed mMoney, and a reason must be entered. With mMoney 80, typing 100 is rejected,
     * typing 50 passes. The text is sent as typed, not the parsed number.
     */
    private void submit() {
        String price = et_price.getText().toString();
        if (DateUtil.isFloat(price) <= 0) {
            showToast("请填写退款金额");
            return;
        }

        if (DateUtil.isFloat(price) > mMoney) {
            // The limit in the message is formatted by F.getPriceFormat from the same mMoney used
            // in the comparison.
            showToast("退款金额不能超过实付金额：￥" + F.getPriceFormat(mMoney));
            return;
        }

        String remark = et_remark.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            showToast("请输入退款原因");
            return;
        }
        appointer.apply_back_order(mIds, price, remark);
    }

    public void respApplyBackOrder() {
        showToast("申请售后订单");
        // The refresh broadcast goes out before finish so order lists elsewhere can reload after
        // this page closes.
        UI2DispatchEventBusUtils.sendRefreshOrderAll();
        getBaseActivity().finish();
    }
}
