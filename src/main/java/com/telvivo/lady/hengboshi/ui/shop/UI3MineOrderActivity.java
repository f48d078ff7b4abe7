/*
 * Hosts `UI3MineOrderFragment` under a light status bar, with a back icon and a fixed title,
 * passing the launching intent's buy type through to the fragment.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3MineOrderActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // The first argument is fixed at 2; the buy type defaults to 0 when `key_buy_type` is
        // missing.
        return UI3MineOrderFragment.newInstance(2,getIntent().getIntExtra("key_buy_type",0));
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的订单";
    }
}
