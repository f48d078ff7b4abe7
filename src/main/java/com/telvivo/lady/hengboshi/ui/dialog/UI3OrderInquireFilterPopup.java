/*
 * A part-shadow XPopup panel holding one RadioGroup whose checked-change events go straight to the
 * caller's listener. The panel does not react to a selection itself and does not close on one.
 */
package com.telvivo.lady.hengboshi.ui.dialog;

import android.content.Context;
import android.widget.RadioGroup;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class UI3OrderInquireFilterPopup extends PartShadowPopupView {

    private RadioGroup rg;
    private RadioGroup.OnCheckedChangeListener mlistener;

    public UI3OrderInquireFilterPopup(Context context, RadioGroup.OnCheckedChangeListener listener) {
        super(context);
        mlistener = listener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.ui3_pop_order_inquire_filter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rg = Views.find(this, R.id.rg);
        // When the listener is null, the group is left with no listener attached.
        rg.setOnCheckedChangeListener(mlistener != null ? mlistener : null);
    }

}
