/*
 * Hosts PayAuthCheckFragment under a light status bar, with a back icon and the title "确认支付".
 */
package com.telvivo.lady.beauty.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * className：PayAuthCheckActivity
 */
public class PayAuthCheckActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return PayAuthCheckFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of supplying the title.
        setBackNavigationIcon();
        return "确认支付";
    }

}
