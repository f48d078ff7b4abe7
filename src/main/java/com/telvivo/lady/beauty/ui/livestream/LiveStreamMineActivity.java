/*
 * Screen for the user's own live streams: it turns on light status-bar mode before the base builds
 * its view, hosts LiveStreamMineFragment as its content, and gives the toolbar a back icon and
 * title.
 */
package com.telvivo.lady.beauty.ui.livestream;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 我的直播
 */

public class LiveStreamMineActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return LiveStreamMineFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的直播";
    }


}
