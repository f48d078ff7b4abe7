/*
 * Hosts DistrictRecordAddFragment under a titled toolbar with a back icon.
 */
package com.telvivo.lady.beauty.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 新增沟通服务记录
 */
public class DistrictRecordAddActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // The light status bar mode is set before the base class builds the view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return DistrictRecordAddFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of the base class asking for the title.
        setBackNavigationIcon();
        return "新增沟通/服务记录";
    }
}
