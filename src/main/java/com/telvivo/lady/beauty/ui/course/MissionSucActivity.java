/*
 * Hosts MissionSucFragment under a fixed toolbar title with a back icon, and sets light status bar
 * mode before the base class builds the activity view.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MissionSucActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return MissionSucFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "已完成任务";
    }
}
