/*
 * Shows a drop-down filter panel with a radio group whose selection changes go straight to the
 * listener given at construction. The rb3 option is hidden when the signed-in account reports a
 * shop type. setRadio1Check lets callers select rb1 from outside.
 */
package com.telvivo.lady.fish.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class UI2OrderInquireFilterPopup extends PartShadowPopupView {
    private RadioGroup rg;
    public RadioButton rb3;
    public RadioButton rb1;
    private RadioGroup.OnCheckedChangeListener mlistener;

    public UI2OrderInquireFilterPopup(Context context, RadioGroup.OnCheckedChangeListener listener) {
        super(context);
        mlistener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui2_pop_order_inquire_filter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rg = Views.find(this, R.id.rg);
        rb3 = Views.find(this, R.id.rb3);
        rb1 = Views.find(this, R.id.rb1);

        rg.setOnCheckedChangeListener(mlistener);

        UserInfoRuiBean mRui = AccountUtil.getInstance().getUserInfoRui();
        // Visibility is decided once, at creation; a later change to the account does not update
        // it.
        rb3.setVisibility(mRui.isShopType() ? View.GONE : View.VISIBLE);
    }

    /**
     * Needs onCreate to have run first, since rb1 is found there; the change of selection also
     * reaches the listener through the radio group.
     */
    public void setRadio1Check() {
        rb1.setChecked(true);
    }
}
