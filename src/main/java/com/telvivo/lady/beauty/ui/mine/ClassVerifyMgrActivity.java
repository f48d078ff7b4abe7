/*
 * Hosts ClassVerifyMgrFragment under a toolbar titled for review management with a back button,
 * setting light status bar mode before the base class builds the view.
 */
package com.telvivo.lady.beauty.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ClassVerifyMgrActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ClassVerifyMgrFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "审核管理";
    }
}
