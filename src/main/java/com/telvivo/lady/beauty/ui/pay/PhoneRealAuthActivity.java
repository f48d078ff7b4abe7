package com.telvivo.lady.beauty.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * Hosts PhoneRealAuthFragment built with argument 2 under a real-name title with back navigation,
 * and sets a light status bar before the base class builds its view.
 */
public class PhoneRealAuthActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return PhoneRealAuthFragment.newInstance(2);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "实名认证";
    }
}
