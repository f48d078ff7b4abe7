/*
 * Hosts the refund-reason fragment under a light status bar, with a back icon and a fixed refund
 * title.
 */
package com.telvivo.lady.hengboshi.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3OrderRefundReasonActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3OrderRefundReasonFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of supplying the title, so it appears whenever the
        // base class asks for the title.
        setBackNavigationIcon();
        return "申请退款";
    }
}
