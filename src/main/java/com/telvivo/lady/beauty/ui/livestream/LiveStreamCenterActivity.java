/*
 * Hosts the live stream center: a light status bar, a back-navigation toolbar with a fixed title,
 * and LiveStreamCenterFragment as content.
 */
package com.telvivo.lady.beauty.ui.livestream;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class LiveStreamCenterActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Light mode is set before the base class builds the page.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }


    @Override
    protected Fragment getFragment() {
        return LiveStreamCenterFragment.newInstance();
    }


    @Override
    protected String getToolbarTitle() {
        // Adds the back icon while supplying the toolbar title.
        setBackNavigationIcon();
        return "直播中心";
    }
}
