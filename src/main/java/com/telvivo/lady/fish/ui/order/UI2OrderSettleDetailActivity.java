/*
 * Hosts UI2OrderSettleDetailFragment in a LadyBaseActivity, switches the status bar to light mode
 * before the base view setup, and sets the toolbar's back icon and settlement title.
 */
package com.telvivo.lady.fish.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2OrderSettleDetailActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2OrderSettleDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "结算页面";
    }
}
