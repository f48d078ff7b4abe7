/*
 * Hosts UI2NoticeListFragment under a light status bar, with a back icon and a fixed toolbar
 * title; light mode is set before the base class builds the view.
 */
package com.telvivo.lady.fish.ui.message;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2NoticeListActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2NoticeListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "消息通知";
    }
}
