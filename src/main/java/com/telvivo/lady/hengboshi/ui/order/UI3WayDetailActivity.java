/*
 * Hosts UI3WayDetailFragment under a back-enabled toolbar titled "物流信息", with a light status bar.
 */
package com.telvivo.lady.hengboshi.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3WayDetailActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Switches the status bar to light mode before the base class builds the view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3WayDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "物流信息";
    }

}
