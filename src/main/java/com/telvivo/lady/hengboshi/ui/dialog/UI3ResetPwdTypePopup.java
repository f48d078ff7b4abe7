/*
 * A bottom-sheet XPopup whose ui3_dialog_froget_pwd_type layout presents three rows, ll_yumeiren,
 * ll_ruijian and ll_hengboshi, all routed to one click listener supplied by the caller. Tapping a
 * row passes the tapped view to that listener and then closes the sheet. tv_back closes the sheet
 * with no callback, so the caller only hears about an actual choice.
 */
package com.telvivo.lady.hengboshi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.BottomPopupView;

public class UI3ResetPwdTypePopup extends BottomPopupView {
    private TextView tv_back;
    private Button btn_cancel;
    /**
     * One listener serves all three rows, so it has to branch on the view it receives, for example
     * on v.getId(). Null is allowed.
     */
    private View.OnClickListener listener;

    public UI3ResetPwdTypePopup(Context context, View.OnClickListener listent) {
        super(context);
        listener = listent;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui3_dialog_froget_pwd_type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_back = Views.find(this, R.id.tv_back);
        btn_cancel = Views.find(this, com.telvivo.base.lib.R.id.btn_cancel);

        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Views.find(this, R.id.ll_yumeiren).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This null check lets the sheet still close when no listener was supplied.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        Views.find(this, R.id.ll_ruijian).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        Views.find(this, R.id.ll_hengboshi).setOnClickListener(new OnClickListener() {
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
