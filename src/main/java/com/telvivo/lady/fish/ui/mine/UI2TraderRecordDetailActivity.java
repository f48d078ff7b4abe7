/*
 * Hosts the trade-detail fragment. The status bar is switched to light mode before the base class
 * builds the activity view, and the toolbar gets a back icon and a fixed title string.
 */
package com.telvivo.lady.fish.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2TraderRecordDetailActivity extends LadyBaseActivity{

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2TraderRecordDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "交易详情";
    }
}
