/*
 * Hosts CoursePicFragment under a toolbar titled "详情", switching the status bar to light mode
 * before the base activity builds its view.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class CoursePicActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return CoursePicFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The navigation icon is set to null here as part of supplying the toolbar title.
        setBackNavigationIcon(null);
        return "详情";
    }

}
