/*
 * Hosts the transaction-detail screen: it sets a light status bar before the base activity builds
 * its view, and supplies the detail fragment and a back-navigation toolbar titled "交易详情".
 */
package com.telvivo.lady.beauty.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 交易详情
 */
public class TraderRecordDetailActivity extends LadyBaseActivity{

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return TraderRecordDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Calling setBackNavigationIcon here puts a back arrow on the toolbar whenever the base
        // class asks for the title.
        setBackNavigationIcon();
        return "交易详情";
    }
}
