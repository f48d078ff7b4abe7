/*
 * Centered confirmation popup that shows a caller-supplied message. The message and click listener
 * are held from construction until onCreate, when the layout's views exist. A tap on the confirm
 * view runs the listener, if any, then dismisses the popup.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class RoleUpdateTipPopup extends CenterPopupView {
    private TextView tv_msg;
    private TextView tv_cancle;
    private TextView tv_sure;
    private String mMsg;
    private View.OnClickListener onClickListener;

    public RoleUpdateTipPopup(Context context, String msg, View.OnClickListener listener) {
        super(context);
        mMsg = msg;
        onClickListener = listener;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        tv_msg  = Views.find(this,R.id.tv_msg);
        tv_sure = Views.find(this,R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the tapped confirm view. Dismiss runs afterwards in every
                // case, even with no listener.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dismiss();
            }
        });
        tv_msg.setText(mMsg);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_role_update_tip;
    }
}
