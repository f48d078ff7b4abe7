/*
 * Hosts UI3OrderDetailFragment as the order detail screen, with a light status bar and a back
 * button.
 */
package com.telvivo.lady.hengboshi.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3OrderDetailActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3OrderDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Supplying the title also sets the back navigation icon as a side effect.
        setBackNavigationIcon();
        return "订单详情";
    }
}
