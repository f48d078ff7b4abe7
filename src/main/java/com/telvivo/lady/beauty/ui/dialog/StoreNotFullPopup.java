/*
 * Shows a centered yes/no popup and reports the choice through OnStoreNotFullPopupListener.
 * Confirm passes true and cancel passes false, and both then dismiss.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 门店是否满员弹框
 */
public class StoreNotFullPopup extends CenterPopupView {

    private String minfo;

    private TextView tv_sure;

    private TextView tv_cancle;

    private OnStoreNotFullPopupListener mlistener;


    public StoreNotFullPopup(Context context, String info, OnStoreNotFullPopupListener listener) {
        super(context);
        minfo = info;
        mlistener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_sure = Views.find(this, R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    mlistener.onClick(true);
                }
                // Dismisses even without a listener, so the popup closes after either button.
                dismiss();
            }
        });

        tv_cancle = Views.find(this, R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    mlistener.onClick(false);
                }

                dismiss();
            }
        });
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_store_not_full;
    }

    /**
     * Callers get one callback for both buttons and tell them apart by isConfirm.
     */
    public interface OnStoreNotFullPopupListener {
        public void onClick(boolean isConfirm);

    }
}
