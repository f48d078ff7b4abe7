/*
 * Hosts MineCourseScoreFragment under a back-button toolbar with an empty title and a 264 dp
 * background image, over a white content area.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MineCourseScoreActivity extends LadyBaseActivity{

    @Override
    protected void initActivityView() {
        // Light status bar mode is set before the base view setup runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
        setToolbarStatusBar(R.drawable.icon_course_redbg2x, DeviceUtil.dp2px(this,264));
        fl_base_activity.setBackgroundResource(R.color.white);
    }

    @Override
    protected Fragment getFragment() {
        return MineCourseScoreFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "";
    }
}
