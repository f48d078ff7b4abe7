/*
 * Hosts OrderReceiveFragment with a light status bar. The toolbar gets a back icon and title but
 * is then hidden, so neither is shown.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class OrderReceiveActivity extends LadyBaseActivity {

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
        return OrderReceiveFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        // Hiding happens inside getToolbarTitle, so the toolbar is gone even though a title is
        // still returned.
        getToolbar().setVisibility(View.GONE);
        return "接单平台";
    }
}
