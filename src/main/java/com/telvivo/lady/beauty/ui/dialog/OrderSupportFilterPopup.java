/*
 * Shows a partial-shadow dropdown with the order filter radio group from pop_order_support_filter
 * and forwards every checked-change event to the listener given in the constructor. Choosing an
 * option does not dismiss the popup.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.widget.RadioGroup;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

/**
 * 订单筛选弹框
 */
public class OrderSupportFilterPopup extends PartShadowPopupView {

    private RadioGroup rg;
    private RadioGroup.OnCheckedChangeListener mlistener;

    public OrderSupportFilterPopup(Context context, RadioGroup.OnCheckedChangeListener mlistener) {
        super(context);
        this.mlistener = mlistener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rg = Views.find(this,R.id.rg);
        // Attached in onCreate, so the listener is active only once the popup's content has been
        // created.
        rg.setOnCheckedChangeListener(mlistener);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_order_support_filter;
    }
}
