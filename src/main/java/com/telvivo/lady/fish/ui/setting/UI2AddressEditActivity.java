/*
 * Activity shell that hosts the address edit fragment, with a light status bar and a toolbar
 * titled for editing an address plus a back icon.
 */
package com.telvivo.lady.fish.ui.setting;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2AddressEditActivity extends LadyBaseActivity{

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2AddressEditFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Asking for the title also installs the back icon.
        setBackNavigationIcon();
        return "修改地址";
    }
}
