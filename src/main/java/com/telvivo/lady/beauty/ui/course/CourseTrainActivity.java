/*
 * Hosts CourseTrainFragment as the course-training home screen with a light status bar;
 * getToolbarTitle clears the back icon and supplies a title, but onResume hides the toolbar each
 * time the activity resumes.
 */
package com.telvivo.lady.beauty.ui.course;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * @Description 课堂培训 首页
 */
public class CourseTrainActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return CourseTrainFragment.newInstance();
    }


    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon(null);
        return "课堂培训";
    }

    @Override
    protected void onResume() {
        super.onResume();
        getToolbar().setVisibility(View.GONE);
    }
}
