/*
 * Hosts UI3PayPhoneBindingFragment, created with argument 1, under a back-arrow toolbar titled
 * "绑定手机号", and switches the status bar to light mode before the base class builds the view.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3PayPhoneBindingActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {

        return UI3PayPhoneBindingFragment.newInstance(1);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "绑定手机号";
    }
}
