/*
 * Hosts UI3MineClassTaskFragment under a light status bar with a back arrow and the title "缴纳打版费".
 */
package com.telvivo.lady.hengboshi.ui.grade;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 任务
 */
public class UI3MineClassTaskActivity extends LadyBaseActivity{

    @Override
    protected void initActivityView() {
        // Light status bar mode is set before the base class builds the activity view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3MineClassTaskFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Fetching the title also installs the back navigation icon.
        setBackNavigationIcon();
        return "缴纳打版费";
    }
}
