/*
 * Hosts DistrictAgentFragment as its content, setting a light status bar before base setup and
 * adding a back icon while supplying the toolbar title.
 */
package com.telvivo.lady.beauty.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * describe: 区域代理列表
 */

public class DistrictAgentActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return DistrictAgentFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "区域代理列表";
    }


}
