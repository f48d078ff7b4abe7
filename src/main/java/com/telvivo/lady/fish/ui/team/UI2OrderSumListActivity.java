/*
 * Hosts UI2OrderSumListFragment under the "累计订单" title with a light status bar and a back icon.
 */
package com.telvivo.lady.fish.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 累计订单
 */
public class UI2OrderSumListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2OrderSumListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Sets the back icon as a side effect of supplying the title.
        setBackNavigationIcon();
        return "累计订单";
    }
}
