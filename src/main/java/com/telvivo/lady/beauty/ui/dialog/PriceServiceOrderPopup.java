/*
 * Shows a centered popup with one price field and a confirm button, whose views are looked up in
 * onCreate. On confirm the raw field text goes to the listener passed to the constructor, and the
 * popup closes whether or not a listener was given.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 项目服务费用自定义弹框
 */
public class PriceServiceOrderPopup extends CenterPopupView {
    private OnPriceServiceOrderListener listener;


    private TextView tv_sure;
    private EditText et_price;

    public PriceServiceOrderPopup(Context context, OnPriceServiceOrderListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_price = (EditText) Views.find(this, R.id.et_price);



        tv_sure = (TextView) Views.find(this, R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is passed on unchecked, so an empty field reaches onEdit as an empty
                // string.
                String price = et_price.getText().toString();

                if (listener != null) {
                    listener.onEdit(price);
                }
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_price_service_order;
    }

    public interface OnPriceServiceOrderListener {
        void onEdit(String price);

    }
}
