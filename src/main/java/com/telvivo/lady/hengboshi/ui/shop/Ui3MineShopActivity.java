/*
 * Hosts Ui3MineShopFragment as the activity's fragment under a "我的店铺" toolbar with a back icon,
 * and switches the status bar to light mode before the base view setup runs.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * @title: 我的店铺
 */
public class Ui3MineShopActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return Ui3MineShopFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的店铺";
    }
}
