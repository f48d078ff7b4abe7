/*
 * A centered XPopup dialog that offers two rows from its layout, ll_yumeiren and ll_hengboshi, and
 * reports the chosen row through one click listener supplied by the caller. onCreate gives both
 * rows the same handling: pass the clicked view on, then close the dialog.
 */
package com.telvivo.lady.hengboshi.ui.dialog;

import android.content.Context;
import android.view.View;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class UI3LoginTypeAlertPop extends CenterPopupView {
    private View ll_yumeiren;
    private View ll_hengboshi;
    /**
     * Both rows share this listener, so the caller tells them apart by the view it receives, for
     * example by v.getId(). It may be null.
     */
    private View.OnClickListener mlistent;

    public UI3LoginTypeAlertPop(Context context, View.OnClickListener listent) {
        super(context);
        mlistent = listent;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui3_dialog_login_type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ll_yumeiren = Views.find(this, R.id.ll_yumeiren);
        ll_hengboshi = Views.find(this, R.id.ll_hengboshi);

        ll_yumeiren.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss(), and the dialog still closes when no listener
                // was given.
                if (mlistent != null) {
                    mlistent.onClick(v);
                }
                dismiss();
            }
        });
        ll_hengboshi.setOnClickListener(new OnClickListener() {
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
