/*
 * Hosts UI2GoodShopFragment under a toolbar with a back icon and a fixed title. It sets a light
 * status bar before the base class builds its views.
 */
package com.telvivo.lady.fish.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2GoodShopActivity extends LadyBaseActivity{

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2GoodShopFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Called while the title is fetched, so the back icon is set up with the toolbar.
        setBackNavigationIcon();
        return "全部商品";
    }
}
