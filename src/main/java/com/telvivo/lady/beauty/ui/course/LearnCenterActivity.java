/*
 * Hosts LearnCenterFragment inside the base activity with a light status bar. The toolbar is given
 * a title and a back icon, but it is hidden each time the activity resumes.
 */
package com.telvivo.lady.beauty.ui.course;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * @Description:学习中心
 */
public class LearnCenterActivity extends LadyBaseActivity {
    @Override
    protected Fragment getFragment() {
        return LearnCenterFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon(null);
        return "学习分享";
    }

    @Override
    protected void initActivityView() {
        // Light status-bar mode is set before the base class builds the activity view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, after the base class's own onResume, the toolbar
        // stays hidden whenever the activity returns to the foreground.
        getToolbar().setVisibility(View.GONE);
    }
}
