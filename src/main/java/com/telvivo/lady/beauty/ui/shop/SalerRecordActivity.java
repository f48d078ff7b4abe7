/*
 * Hosts SalerRecordFragment as the screen content, with a light status bar, a back navigation icon
 * and the title "销售记录".
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class SalerRecordActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Light status-bar mode is set before the base class builds the view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return SalerRecordFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "销售记录";
    }
}
