/*
 * Hosts UI3MineShopDeliverFragment under a fixed title, with a light status bar and a back
 * navigation icon.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 提货
 */
public class UI3MineShopDeliverActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3MineShopDeliverFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Sets the back icon as a side effect each time the title is requested.
        setBackNavigationIcon();
        return "提货";
    }
}
