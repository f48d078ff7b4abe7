/*
 * Hosts the course detail screen. It sets a light status bar before base setup, shows the fragment
 * made by CourseMsgDetailFragment.newInstance, and gives the toolbar a back icon and a fixed
 * title.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class CourseMsgDetailActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return CourseMsgDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "课程详情";
    }
}
