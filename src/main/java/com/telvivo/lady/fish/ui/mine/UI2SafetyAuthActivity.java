/*
 * Screen for real-name verification: it sets a light status bar, adds a back button and hosts
 * UI2SafetyAuthFragment under the title 实名认证.
 */
package com.telvivo.lady.fish.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2SafetyAuthActivity extends LadyBaseActivity {
     @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2SafetyAuthFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "实名认证";
    }
}
