/*
 * Hosts the order list: MineOrderFragment created with argument 1, under a light status bar and a
 * toolbar that has a back icon and a fixed title.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MineOrderActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return MineOrderFragment.newInstance(1);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的订单";
    }
}
