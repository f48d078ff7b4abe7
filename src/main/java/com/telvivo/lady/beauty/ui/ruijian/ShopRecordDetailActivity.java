/*
 * Hosts ShopRecordDetailFragment as the order-detail screen, with a light status bar, a back icon
 * and a fixed title.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ShopRecordDetailActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // 特殊处理  沉浸式
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Light status-bar mode is set before the base initialisation builds the screen.
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ShopRecordDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Getting the title also installs the back icon, because the base class asks for the title
        // while it sets up the toolbar.
        setBackNavigationIcon();
        return "订单详情";
    }
}
