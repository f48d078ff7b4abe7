/*
 * Shows the account's vipPay amount and, when the pay button is tapped, opens the payment-type
 * screen with an order built from that amount. The task read from the host activity's intent in
 * onCreate is passed along unchanged, so onCreate must run before a click can forward it.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.Pay998;
import com.telvivo.lady.hengboshi.model.bean.TaskBean;
import com.telvivo.lady.hengboshi.model.bean.UI3PayTypeBean;

public class UI3Pay980Fragment extends LadyBaseFragment {

    UI3Pay980Appointer ui3Pay980Appointer = new UI3Pay980Appointer(this);
    TaskBean           taskBean;

    public static Fragment newInstance() {
        return new UI3Pay980Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_980, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must have been started with a Serializable under "TASK_BEAN"; without it
        // taskBean stays null, and null is what the click forwards.
        taskBean = (TaskBean) this.getActivity().getIntent().getSerializableExtra("TASK_BEAN");
    }

    @Override
    protected void initView(View view) {
        TextView tv_coin = Views.find(view, R.id.tv_coin);
        tv_coin.setText("" + AccountUtil.getInstance().getUserInfoHeng().vipPay);


        TextView tv_pay_980 = Views.find(view, R.id.tv_pay_980);
        tv_pay_980.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read again at click time rather than taken from the label, so any
                // change after initView is still used; a vipPay of 980.0 becomes the string
                // "980.0".
                double money = AccountUtil.getInstance().getUserInfoHeng().vipPay;
                AppPageDispatch3.beginPayTypeActivity(getBaseActivity(), UI3PayTypeBean.getPay998OrderBean("", "" + money), taskBean);
            }
        });
    }


    @Override
    public void loadData() {

    }


    public void showVerification(Pay998 data) {

    }

}
