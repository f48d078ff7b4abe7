/*
 * Hosts `UI3GoodOrderQrPayFragment` under a light status bar, with a back navigation icon and a
 * fixed toolbar title.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3GoodOrderQrPayActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // Set before the base initialisation runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }
    @Override
    protected Fragment getFragment() {
        return UI3GoodOrderQrPayFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "付款二维码";
    }
}
