/*
 * Hosts the order publishing form in a single-fragment screen with a light status bar and a back
 * button.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class OrderReceivePublishActivity extends LadyBaseActivity{


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return OrderReceivePublishFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Reading the title also installs the back navigation icon.
        setBackNavigationIcon();
        return "发布";
    }
}
