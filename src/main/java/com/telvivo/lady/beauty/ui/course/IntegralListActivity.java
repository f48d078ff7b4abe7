/*
 * Hosts IntegralListFragment inside the base activity, with a light status bar and a toolbar that
 * carries a back icon and a fixed title.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * @Description:积分明细
 */
public class IntegralListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Light status-bar mode is set before the base class builds the activity view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return IntegralListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Besides returning the title, this enables the back-navigation icon as a side effect.
        setBackNavigationIcon();
        return "积分明细";
    }
}
