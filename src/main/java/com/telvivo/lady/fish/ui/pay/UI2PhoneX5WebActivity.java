/*
 * Hosts the web fragment created with the value 3. It switches the status bar to light mode before
 * the base view setup, and sets a back icon and the title.
 */
package com.telvivo.lady.fish.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2PhoneX5WebActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2PhoneX5WebFragment.newInstance(3);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "签约认证";
    }
}
