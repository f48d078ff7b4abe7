/*
 * Shopping-bag screen: it turns on a light status bar before base setup and hosts
 * UpdateShopFragment under a titled toolbar with a back icon.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UpdateShopActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // Light mode is set before super.initActivityView runs the base layout setup.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UpdateShopFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "购物袋";
    }
}
