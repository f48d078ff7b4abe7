/*
 * Hosts UI2OrderSettleFragment under a back-navigable toolbar, setting a light status bar before
 * the base class builds the view.
 */
package com.telvivo.lady.fish.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * @desc 一键结算
 */
public class UI2OrderSettleActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2OrderSettleFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Sets the back icon while supplying the title.
        setBackNavigationIcon();
        return "一键结算";
    }
}
