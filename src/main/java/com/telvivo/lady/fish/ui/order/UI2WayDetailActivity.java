/*
 * Hosts UI2WayDetailFragment under a fixed title with a back button.
 */
package com.telvivo.lady.fish.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2WayDetailActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // Light status bar mode is applied before the base class runs its own view setup.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2WayDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "物流信息";
    }
}
