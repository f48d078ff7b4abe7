/*
 * Hosts ClassCourseOnlineListFragment under the toolbar title "线上课程列表" with a back icon, and
 * switches the status bar to light mode before the base activity sets up its view.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ClassCourseOnlineListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return  ClassCourseOnlineListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "线上课程列表";
    }
}
