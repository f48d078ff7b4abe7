/*
 * Shows a centered message dialog with caller-supplied message text, button label and click
 * action. The action button runs the optional listener with the clicked view and then closes; the
 * close icon only closes.
 */
package com.telvivo.lady.fish.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class UI2LampMsgAlertPop extends CenterPopupView {
    private TextView tv_msg, tv_edit;
    private String mTitle, mBtn;
    /**
     * Optional; when it is null the action button just dismisses.
     */
    private View.OnClickListener mlistent;
    private View img_close;

    public UI2LampMsgAlertPop(Context context, String title, String btn, View.OnClickListener listener) {
        super(context);
        mTitle = title;
        mBtn = btn;
        mlistent = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui2_dialog_lamp_msg_alert;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        img_close = Views.find(this, R.id.img_close);
        tv_msg = Views.find(this, R.id.tv_msg);
        tv_edit = Views.find(this, R.id.tv_edit);


        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistent != null) {
                    // The listener runs before dismiss is requested.
                    mlistent.onClick(v);
                }
                dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The texts are set here rather than in the constructor because the views exist only after
        // onCreate has found them.
        tv_msg.setText(mTitle);
        tv_edit.setText(mBtn);
    }
}
