/*
 * Shows a bottom sheet offering two registration options. Each option is a clickable view that
 * forwards its click to one shared listener and then closes the dialog. The back view closes
 * without calling the listener, so the listener tells the choice apart by the view it receives.
 */
package com.telvivo.lady.fish.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.BottomPopupView;

public class UI2RegisterTypePopup extends BottomPopupView {
    private TextView tv_back;
    private View.OnClickListener listener;
    private Button btn_cancel;

    public UI2RegisterTypePopup(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui2_dialog_register_type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_back = Views.find(this, R.id.tv_back);
        // This id comes from the base library's resources, not this module's; the view is found,
        // but no click handler is set on it here.
        btn_cancel = Views.find(this, com.telvivo.base.lib.R.id.btn_cancel);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Views.find(this, R.id.ll_yumeiren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, either option only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });

        Views.find(this, R.id.ll_ruijian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
