/*
 * Hosts UI2OrderRefundReasonFragment under a back-navigable toolbar with a refund title, setting a
 * light status bar before the base class builds the view.
 */
package com.telvivo.lady.fish.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2OrderRefundReasonActivity  extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2OrderRefundReasonFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "申请退款";
    }
}
