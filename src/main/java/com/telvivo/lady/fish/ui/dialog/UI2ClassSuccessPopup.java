/*
 * Shows a bottom sheet dialog whose only wired control, the back view, closes it; the layout
 * supplies all other content and nothing is passed back to the caller.
 */
package com.telvivo.lady.fish.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.BottomPopupView;

public class UI2ClassSuccessPopup extends BottomPopupView {
    private String mPrice;
    private TextView tv_back;

    public UI2ClassSuccessPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui2_dialog_class_success;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_back = Views.find(this, R.id.tv_back);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
