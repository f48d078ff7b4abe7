/*
 * Hosts the fragment built by UI3OrderPackageDetailFragment.newInstance in a LadyBaseActivity
 * screen with a light status bar, a back arrow and a fixed package-detail title.
 */
package com.telvivo.lady.hengboshi.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3OrderPackageDetailActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // Light status-bar mode is set before the base class builds the view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3OrderPackageDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "包裹详情";
    }
}
