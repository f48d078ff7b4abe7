/*
 * Collects a refund amount and a reason for the given orders and submits them through its
 * appointer. onCreate reads the id string and the money ceiling from the activity intent. submit
 * requires a positive amount no larger than that ceiling and a non-empty reason before it calls
 * apply_back_order. On success, respApplyBackOrder sends a refresh event and closes the screen.
 */
package com.telvivo.lady.fish.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;

public class UI2OrderRefundReasonFragment extends LadyBaseFragment {

    private String mIds;
    private float mMoney;
    private UI2OrderRefundReasonAppointer appointer = new UI2OrderRefundReasonAppointer(this);
    private EditText et_price;
    private EditText et_remark;

    public static UI2OrderRefundReasonFragment newInstance() {
        return new UI2OrderRefundReasonFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIds = getBaseActivity().getIntent().getStringExtra("key_id");
        // Defaults to 0 when the extra is missing; then every positive amount fails the ceiling
        // check in submit.
        mMoney = getBaseActivity().getIntent().getFloatExtra("money", 0.0f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_order_refund_reason, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        et_price = view.findViewById(R.id.et_price);
        et_remark = view.findViewById(R.id.et_remark);
        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        //提交的是总钱数
        String totalMoney = et_price.getText().toString();
        // Amounts that isFloat rates at zero or below stop here, e.g. 0.
        if (DateUtil.isFloat(totalMoney) <= 0) {
            showToast("请填写退款金额");
            return;
        }
        // The amount must not exceed mMoney: with mMoney 30.5, 30.5 passes and 31 is refused.
        if (DateUtil.isFloat(totalMoney) > mMoney) {
            showToast("退款金额不能超过实付金额：￥" + F.getPriceFormat(mMoney));
            return;
        }
        String remark = et_remark.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            showToast("请输入退款原因");
            return;
        }
        // The typed text, not the parsed number, is sent as totalMoney.
        appointer.apply_back_order(mIds, totalMoney, remark);


    }

    @Override
    public void loadData() {

    }

    public void respApplyBackOrder() {
        showToast("申请售后订单");
        // Sends the refresh event before finishing the activity.
        UI2DispatchEventBusUtils.sendRefreshOrderAll();
        getBaseActivity().finish();
    }
}
