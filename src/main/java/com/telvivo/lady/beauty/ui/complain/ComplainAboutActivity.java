/*
 * Screen for the common-question list: it hosts ComplainAboutFragment, switches the status bar to
 * light mode before the base builds the view, and titles the toolbar 问题答疑 with a back icon.
 */
package com.telvivo.lady.beauty.ui.complain;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 常规问题
 */
public class ComplainAboutActivity extends LadyBaseActivity{
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ComplainAboutFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "问题答疑";
    }
}
