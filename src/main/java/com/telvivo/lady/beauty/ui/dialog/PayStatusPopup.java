/*
 * Shows a centered dialog asking the user to confirm payment status. Both buttons call the same
 * caller-supplied OnClickListener with the tapped view and then dismiss. Because the listener is
 * shared, the caller tells the buttons apart by the view passed in, for example its id.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 支付状态确认弹框
 */
public class PayStatusPopup extends CenterPopupView {

    private TextView tv_cancle;
    private TextView tv_sure;
    private OnClickListener listener;

    public PayStatusPopup(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_sure = Views.find(this,R.id.tv_sure);
        tv_cancle = Views.find(this,R.id.tv_cancle);

        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClick(v);
                }
                // Dismisses even without a listener, and the cancel button below follows the same
                // order.
                dismiss();
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay_status;
    }
}
