/*
 * Hosts the archive-record list screen. It sets a light status bar before the base setup, supplies
 * UI3DistrictRecordListFragment as content, and adds a back icon while returning the title "档案信息".
 */
package com.telvivo.lady.hengboshi.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 档案信息
 */
public class UI3DistrictRecordListActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3DistrictRecordListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "档案信息";
    }

}
