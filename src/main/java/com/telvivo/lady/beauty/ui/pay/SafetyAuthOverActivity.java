/*
 * Hosts SafetyAuthOverFragment under a real-name verification toolbar with a back icon. The light
 * status bar is set before the base activity setup runs.
 */
package com.telvivo.lady.beauty.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class SafetyAuthOverActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return SafetyAuthOverFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of the title lookup.
        setBackNavigationIcon();
        return "实名认证";
    }
}
