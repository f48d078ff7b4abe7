/*
 * Hosts the settlement fragment under a light status bar, with a back icon and a fixed title.
 */
package com.telvivo.lady.hengboshi.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3OrderSettleActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3OrderSettleFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Setting the back icon here means it is applied whenever the base class requests the
        // toolbar title.
        setBackNavigationIcon();
        return "一键结算";
    }
}
