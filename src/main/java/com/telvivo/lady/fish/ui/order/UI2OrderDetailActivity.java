/*
 * Hosts a UI2OrderDetailFragment under a toolbar titled "订单详情" with a back icon, and sets a light
 * status bar before the base class builds its view.
 */
package com.telvivo.lady.fish.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2OrderDetailActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2OrderDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Fetching the title also installs the back navigation icon as a side effect.
        setBackNavigationIcon();
        return "订单详情";
    }

}
