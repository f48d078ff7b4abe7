/*
 * Hosts the account cancellation request fragment in the shared base activity. It switches the
 * status bar to light mode before the base builds its views and sets a back icon with a fixed
 * title.
 */
package com.telvivo.lady.fish.ui.setting;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2LogoffActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }
    @Override
    protected Fragment getFragment() {
        return UI2LogoffFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "注销申请";
    }
}
