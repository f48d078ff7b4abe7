/*
 * Hosts the transaction-record list screen: it sets a light status bar before the base activity
 * builds its view, and supplies the list fragment and a back-navigation toolbar titled "交易记录".
 */
package com.telvivo.lady.beauty.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 交易记录
 */
public class TraderRecordActivity extends LadyBaseActivity{

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return TraderRecordFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set here as a side effect of the base class asking for the title.
        setBackNavigationIcon();
        return "交易记录";
    }
}
