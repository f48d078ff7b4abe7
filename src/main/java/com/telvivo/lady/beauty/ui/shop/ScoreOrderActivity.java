/*
 * Hosts MineOrderFragment, created with argument 3, inside the LadyBaseActivity shell, with a
 * light status bar, a back icon and a fixed toolbar title.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ScoreOrderActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Light status bar mode is set before the base class builds the activity view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return MineOrderFragment.newInstance(3);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的订单";
    }
}
