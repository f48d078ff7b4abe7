/*
 * Shows a centered popup whose message comes from the constructor. The popup base class inflates
 * the layout named by getImplLayoutId, then onCreate fills in the message and wires the charge
 * button.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * @description：课程积分充值弹窗
 */
public class CourseScoreRechargePop extends CenterPopupView {

    private TextView tv_msg;
    private String mMsg;
    private View.OnClickListener listener;

    public CourseScoreRechargePop(Context context, String mMsg, View.OnClickListener listener) {
        super(context);
        this.mMsg = mMsg;
        this.listener = listener;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        tv_msg = Views.find(this, R.id.tv_msg);
        tv_msg.setText(mMsg);
        Views.find(this, R.id.btn_charge).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null){
                    listener.onClick(v);
                }
                // The popup is dismissed after the listener runs, and also when no listener was
                // given, so the charge button always closes it.
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_course_score_recharge;
    }

}
