/*
 * Hosts OrderDetailFragment under a light status bar and a toolbar with a back icon, whose
 * background is set to the accent colour after the base activity setup.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MineOrderDetailActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
        getToolbar().setBackgroundResource(R.color.colorAccent);
    }

    @Override
    protected Fragment getFragment() {
        return OrderDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "订单详情";
    }
}
