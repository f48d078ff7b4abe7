/*
 * Hosts ChinaCityListRemoteFragment under a light status bar, with a back navigation icon and a
 * fixed toolbar title.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ChinaCityListActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ChinaCityListRemoteFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "选择地址";
    }
}
