/*
 * Hosts UI3DistrictRecordAddFragment under a toolbar titled for the tracking record, with a light
 * status bar and a back navigation icon.
 */
package com.telvivo.lady.hengboshi.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3DistrictRecordAddActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // The status bar mode is set before the base setup runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3DistrictRecordAddFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的跟踪记录";
    }
}
