/*
 * Hosts CourseRecordListFragment under a light status bar, with a back icon and a fixed toolbar
 * title, and passes on the intent's "key_id" (0 if absent) as the course id.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class CourseRecordListActiviy extends LadyBaseActivity {
    /**
     * 初始化Activity中的View
     */
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return CourseRecordListFragment.newInstance(getIntent().getIntExtra("key_id", 0));
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "报名记录";
    }


}
