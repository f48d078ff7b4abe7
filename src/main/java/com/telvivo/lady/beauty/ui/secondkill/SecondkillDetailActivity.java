/*
 * Hosts the flash-sale activity detail screen. It switches the status bar to light mode before the
 * base class builds the view, supplies SecondkillDetailFragment as its content, and shows a back
 * icon with a fixed title.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class SecondkillDetailActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return SecondkillDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "秒杀活动";
    }
}
