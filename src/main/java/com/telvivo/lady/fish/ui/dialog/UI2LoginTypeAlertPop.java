/*
 * Shows a centered dialog offering two login options as two clickable views. Either view forwards
 * its click to the single listener given at construction and then closes the dialog. The listener
 * tells the choice apart by the view it receives, for instance by its id.
 */
package com.telvivo.lady.fish.ui.dialog;

import android.content.Context;
import android.view.View;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class UI2LoginTypeAlertPop extends CenterPopupView {
    private View.OnClickListener mlistent;
    private View ll_yumeiren, ll_ruijian;

    public UI2LoginTypeAlertPop(Context context, View.OnClickListener listener) {
        super(context);
        mlistent = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui2_dialog_login_type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ll_yumeiren = Views.find(this, R.id.ll_yumeiren);
        ll_ruijian = Views.find(this, R.id.ll_ruijian);

        // Both options follow the same pattern: the optional callback runs first, then the dialog
        // is dismissed.
        ll_yumeiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistent != null) {
                    mlistent.onClick(v);
                }
                dismiss();
            }
        });
        ll_ruijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistent != null) {
                    mlistent.onClick(v);
                }
                dismiss();
            }
        });
    }
}
