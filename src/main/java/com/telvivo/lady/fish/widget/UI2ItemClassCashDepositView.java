/*
 * A deposit row that inflates its layout into itself and looks up three text views in either
 * constructor. After that, setData shows a formatted amount and a message and attaches the
 * caller's click listener to the submit view.
 */
package com.telvivo.lady.fish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.lady.beauty.R;

public class UI2ItemClassCashDepositView extends FrameLayout{

    private Context mContext;

    private TextView tv_submit;
    private TextView tv_deposit;
    private TextView tv_msg;



    public UI2ItemClassCashDepositView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public UI2ItemClassCashDepositView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView(){

        // Passing this as the root attaches the inflated layout directly under the FrameLayout.
        View view = inflate(mContext, R.layout.ui2_item_class_cash_deposit, this);

        tv_submit = view.findViewById(R.id.tv_submit);
        tv_deposit = view.findViewById(R.id.tv_deposit);
        tv_msg = view.findViewById(R.id.tv_msg);

    }

    public void setData(double cash, String msg, OnClickListener listener){

        // The amount is formatted by F.getPriceFormat and prefixed with the yuan sign.
        tv_deposit.setText("￥"+ F.getPriceFormat(cash));
        tv_msg.setText(msg);
        tv_submit.setOnClickListener(listener);

    }

}
