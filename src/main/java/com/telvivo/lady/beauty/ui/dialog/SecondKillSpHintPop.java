/*
 * Centered hint popup with an optional score row, a message, a cancel button with caller-chosen
 * text, and a confirm button. All values are stored by the constructor and applied in onCreate
 * after the views exist. Cancel only closes the popup, while confirm first runs the caller's
 * listener.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class SecondKillSpHintPop extends CenterPopupView{

    private TextView tv_msg;
    private String mMsg;
    private String mCancelText;
    private String mScore;
    private TextView tv_score;
    private View ll_score;
    private View.OnClickListener listener;

    public SecondKillSpHintPop(Context context, String score, String msg, String cancelText, View.OnClickListener clickListener) {
        super(context);

        this.mScore = score;
        this.mMsg = msg;
        this.mCancelText = cancelText;
        this.listener = clickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ll_score = Views.find(this, R.id.ll_score);
        tv_score = Views.find(this, R.id.tv_score);
        tv_score.setText(mScore);
        // TextUtils.isEmpty treats both null and "" as empty, so either score value hides the
        // whole score row instead of showing a blank value.
        ll_score.setVisibility(TextUtils.isEmpty(mScore) ?  View.GONE : View.VISIBLE);
        tv_msg = Views.find(this, R.id.tv_msg);
        tv_msg.setText(mMsg);
        Button btn_cancle = Views.find(this, R.id.btn_cancle);
        // The caller supplies the cancel label. A null label is passed straight to setText.
        btn_cancle.setText(mCancelText);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never reaches the caller's listener; it only closes the popup.
                dismiss();
            }
        });
        View btn_sure = Views.find(this, R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the sure view. Dismiss follows whether or not a listener
                // exists.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_second_kill_sp_hint;
    }
}
