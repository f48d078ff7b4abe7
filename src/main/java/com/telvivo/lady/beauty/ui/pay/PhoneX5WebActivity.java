/*
 * Hosts PhoneX5WebFragment with a light status bar and a back-button toolbar.
 */
package com.telvivo.lady.beauty.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class PhoneX5WebActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // Passes 3 as the fragment's openStatus argument.
        return PhoneX5WebFragment.newInstance(3);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "签约认证";
    }

}
