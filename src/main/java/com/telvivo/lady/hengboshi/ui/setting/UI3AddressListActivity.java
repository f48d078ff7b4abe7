/*
 * Hosts the address list screen with a light status bar, a back arrow and a fixed title, and uses
 * UI3AddressListFragment as its content.
 */
package com.telvivo.lady.hengboshi.ui.setting;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 选择地址
 */
public class UI3AddressListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3AddressListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set while the title is being requested.
        setBackNavigationIcon();
        return "选择地址";
    }
}
