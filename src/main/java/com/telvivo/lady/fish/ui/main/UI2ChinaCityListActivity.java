/*
 * Hosts the remote city list fragment under a back-arrow toolbar titled for choosing an address,
 * switching the status bar to light mode before the base activity builds its views.
 */
package com.telvivo.lady.fish.ui.main;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2ChinaCityListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2ChinaCityListRemoteFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "选择地址";
    }
}
