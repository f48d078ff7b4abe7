/*
 * Hosts StuCourseListFragment under a course-list toolbar title. It switches the status bar to
 * light mode before the base class builds the view.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class StuCourseListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return StuCourseListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of supplying the title.
        setBackNavigationIcon(); //设置返回按钮
        return "课程列表"; //设置标题
    }
}
