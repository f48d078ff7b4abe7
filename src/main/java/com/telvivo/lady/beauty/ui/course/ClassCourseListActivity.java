/*
 * Shows the course list by handing ClassCourseListFragment to the base activity as its content,
 * with a light status bar, a back icon and the title 课程列表.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ClassCourseListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ClassCourseListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "课程列表";
    }

}
