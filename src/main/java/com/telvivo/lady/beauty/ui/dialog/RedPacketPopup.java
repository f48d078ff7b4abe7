/*
 * Shows a red packet popup in two states: on creation ll_one is visible and ll_two hidden, and
 * setOpenRed swaps them and shows the amount. Taps on img go to the caller's listener, tv_close
 * just closes, and tv_sure opens the red packet page through AppPageDispatch and then closes.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 打开红包弹框
 */
public class RedPacketPopup extends CenterPopupView {

    public ImageView img;
    public TextView tv_red_money;
    public TextView tv_close;
    public TextView tv_sure;
    public LinearLayout ll_two;
    public LinearLayout ll_one;
    public View.OnClickListener mlistener;

    public RedPacketPopup(Context context, View.OnClickListener listener) {
        super(context);
        this.mlistener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ll_one = (LinearLayout) Views.find(this, R.id.ll_one);
        ll_one.setVisibility(View.VISIBLE);
        ll_two = (LinearLayout) Views.find(this, R.id.ll_two);
        ll_two.setVisibility(View.GONE);
        img = (ImageView) Views.find(this, R.id.img);
        // The caller's listener is attached as is, and the popup does not switch state itself on
        // this tap.
        img.setOnClickListener(mlistener);
        tv_red_money = (TextView) Views.find(this, R.id.tv_red_money);

        tv_close = (TextView) Views.find(this, R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_sure = (TextView) Views.find(this, R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginRedPacketActivity(getContext());
                dismiss();
            }
        });
    }

    /**
     * Call only after onCreate, since the views it uses are looked up there. The amount is
     * formatted to two decimals, so 1.5 shows as 1.50元.
     */
    public void setOpenRed(double redMoney) {
        ll_one.setVisibility(View.GONE);
        ll_two.setVisibility(View.VISIBLE);
        tv_red_money.setText(String.format("%.2f元", redMoney));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_red_packet;
    }

}
