/*
 * Hosts DistrictComplainHandleFragment, with a light status bar and a toolbar that shows a back
 * icon and a complaint-handling title.
 */
package com.telvivo.lady.beauty.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class DistrictComplainHandleActivity extends LadyBaseActivity{

    @Override
    protected void initActivityView() {
        // Sets the light status bar mode before the base class builds the activity view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return DistrictComplainHandleFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "处理投诉";
    }

}
