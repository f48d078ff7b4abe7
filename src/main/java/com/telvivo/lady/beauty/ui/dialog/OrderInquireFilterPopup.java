/*
 * Shows a partial-shadow dropdown holding an inquiry-order filter radio group. Each selection
 * change goes straight to the caller's OnCheckedChangeListener, and the popup neither closes nor
 * records the choice itself.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.widget.RadioGroup;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

/**
 * 问询单筛选弹框
 */
public class OrderInquireFilterPopup extends PartShadowPopupView {

    private RadioGroup rg;
    private RadioGroup.OnCheckedChangeListener mlistener;

    public OrderInquireFilterPopup(Context context, RadioGroup.OnCheckedChangeListener mlistener) {
        super(context);
        this.mlistener = mlistener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rg = Views.find(this,R.id.rg);
        // A null listener leaves the group with no callback.
        rg.setOnCheckedChangeListener(mlistener);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_order_inquire_filter;
    }
}
