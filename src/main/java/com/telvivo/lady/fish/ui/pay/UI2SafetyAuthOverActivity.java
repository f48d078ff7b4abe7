/*
 * Activity shell that shows the real-name verification success fragment under a titled toolbar,
 * with a back icon and a light status bar.
 */
package com.telvivo.lady.fish.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2SafetyAuthOverActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // Light status bar mode is applied before the base initialisation runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2SafetyAuthOverFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Asking for the title also installs the back icon.
        setBackNavigationIcon();
        return "实名认证";
    }
}
