/*
 * Hosts CourseScoreDetailFragment in the shared activity frame with a light status bar, a back
 * icon and the points-detail title; the fragment reads "key_id" from this activity's intent.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class CourseScoreDetailActivity extends LadyBaseActivity{
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment(){
        return CourseScoreDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "积分详情";
    }
}
