/*
 * Hosts SupplyShopFragment. It sets a light status bar before the base activity setup, and setting
 * the toolbar title also adds a back navigation icon.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 一键补货
 */
public class SupplyShopActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();

    }

    @Override
    protected Fragment getFragment() {
        return SupplyShopFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "一键补货";
    }


}
