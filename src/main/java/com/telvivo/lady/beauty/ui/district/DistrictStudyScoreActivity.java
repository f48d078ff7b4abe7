/*
 * Hosts DistrictStudyScoreFragment in a screen with a light status bar, a back icon and the title
 * "学习积分明细".
 */
package com.telvivo.lady.beauty.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class DistrictStudyScoreActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Light status bar mode is applied before the base class builds the activity view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return DistrictStudyScoreFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "学习积分明细";
    }
}
