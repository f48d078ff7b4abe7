/*
 * Hosts UI2OrderPackageDetailFragment below a light status bar and a toolbar titled 包裹详情 with a
 * back icon.
 */
package com.telvivo.lady.fish.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 包裹详情页
 */

public class UI2OrderPackageDetailActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2OrderPackageDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Besides returning the title, this call also sets the back icon.
        setBackNavigationIcon();
        return "包裹详情";
    }
}
