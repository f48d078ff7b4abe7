/*
 * Hosts the order creation screen: the base activity shows the fragment from getFragment under the
 * title from getToolbarTitle, which also turns on the back navigation icon, with a light status
 * bar.
 */
package com.telvivo.lady.fish.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2GoodOrderCreateActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2GoodOrderCreateFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "商品下单";
    }
}
