/*
 * Hosts the fragment from PayPhoneBindingFragment.newInstance(1) for binding a phone number, under
 * a light status bar with a back icon and the title "绑定手机号".
 */
package com.telvivo.lady.beauty.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * className：PayPhoneBindingActivity
 * description：绑定手机号码
 */
public class PayPhoneBindingActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {

        // Applied before the base class sets up the activity view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return PayPhoneBindingFragment.newInstance(1);
    }

    @Override
    protected String getToolbarTitle() {

        setBackNavigationIcon();

        return "绑定手机号";
    }

}
