/*
 * Hosts UI2GoodOrderQrPayFragment under a light status bar, with a back icon and the title
 * "付款二维码".
 */
package com.telvivo.lady.fish.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2GoodOrderQrPayActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2GoodOrderQrPayFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Sets the back icon as a side effect of supplying the title.
        setBackNavigationIcon();
        return "付款二维码";
    }
}
