/*
 * Hosts UI2PayPhoneBindingFragment, created with the argument 1, under a light status bar. The
 * title getter also sets the back navigation icon each time the base class asks for the toolbar
 * title.
 */
package com.telvivo.lady.fish.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2PayPhoneBindingActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2PayPhoneBindingFragment.newInstance(1);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "绑定手机号";
    }
}
