/*
 * Hosts OrderReceiveDetailAcceptFragment with a light status bar and a toolbar titled for order
 * details with a back icon. The status bar mode is set before the base class builds the view.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class OrderReceiveDetailAcceptActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView()
    {
        // 设置状态栏亮色和暗色的模式
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment()
    {
        return OrderReceiveDetailAcceptFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "订单详情";
    }
}
