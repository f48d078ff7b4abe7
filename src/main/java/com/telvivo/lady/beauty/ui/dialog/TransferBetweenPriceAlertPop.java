/*
 * Centered confirm popup whose score text, message and confirm-button title are supplied by the
 * caller. The cancel button only dismisses. The confirm button first forwards its click to the
 * caller's listener, if there is one, and then dismisses, so the listener runs while the popup is
 * still showing.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class TransferBetweenPriceAlertPop extends CenterPopupView {
    private TextView tv_score;
    private Button btn_sure;
    private TextView tv_msg;
    private String mScore;
    private String mMsg;
    private String mBtnTitle;
    private OnClickListener listener;

    /**
     * Values are only stored here and applied in onCreate, once the views have been looked up.
     */
    public TransferBetweenPriceAlertPop(Context context,String score, String msg, String btnTitle, OnClickListener listener) {
        super(context);
        this.mScore = score;
        this.mMsg = msg;
        this.mBtnTitle = btnTitle;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_score = Views.find(this, R.id.tv_score);
        tv_score.setText(mScore);
        tv_msg = Views.find(this, R.id.tv_msg);
        tv_msg.setText(mMsg);
        btn_sure = Views.find(this, R.id.btn_sure);
        btn_sure.setText(mBtnTitle);
        Views.find(this, R.id.btn_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // The listener receives the confirm button as v, so a listener shared with
                    // other views can tell where the click came from.
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_transfer_between_price_alert;
    }
}
