/*
 * Hosts UI3DistrictRecordEditFragment under a toolbar titled for editing the record, with a light
 * status bar and a back navigation icon.
 */
package com.telvivo.lady.hengboshi.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3DistrictRecordEditActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);


        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3DistrictRecordEditFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Sets the back icon as a side effect while supplying the title.
        setBackNavigationIcon();
        return "修改档案";
    }
}
