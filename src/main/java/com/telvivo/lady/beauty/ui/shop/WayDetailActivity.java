/*
 * Logistics-info screen: it turns on a light status bar before base setup and hosts
 * WayDetailFragment under a titled toolbar with a back icon.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class WayDetailActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Light mode is set before super.initActivityView runs the base layout setup.
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return WayDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "物流信息";
    }
}
