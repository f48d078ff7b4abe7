/*
 * Centered popup with a score input and a confirm view. On confirm, the raw text is handed to the
 * listener and the popup always closes.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class ScoreServiceOrderPopup extends CenterPopupView{
    private TextView tv_sure;
    private EditText et_score;
    private OnScoreServiceOrderListener listener;


    public ScoreServiceOrderPopup(Context context, OnScoreServiceOrderListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_score = Views.find(this, R.id.et_score);
        tv_sure = Views.find(this, R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time and passed on exactly as typed, so an empty field arrives as an
                // empty string. No parsing or range check happens here, so the receiver must
                // convert and validate the value.
                String toString = et_score.getText().toString();
                if (listener != null) {
                    listener.onEdit(toString);
                }
                // Runs after the callback whether or not a listener was given, so the popup closes
                // on every confirm.
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_score_service_order;
    }

    public interface OnScoreServiceOrderListener {
        void onEdit(String s);
    }
}
