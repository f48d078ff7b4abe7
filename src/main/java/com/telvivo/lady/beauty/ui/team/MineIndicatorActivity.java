/*
 * Hosts MineIndicatorFragment under a light status bar and a toolbar titled 业绩考核.
 */
package com.telvivo.lady.beauty.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MineIndicatorActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return MineIndicatorFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect each time the base class asks for the title.
        setBackNavigationIcon();
        return "业绩考核";
    }

}
