/*
 * Hosts UI3MineYearGroupFragment under a quarterly-assessment title, with a light status bar set
 * before the base setup runs.
 */
package com.telvivo.lady.hengboshi.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3MineYearGroupActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();

    }

    @Override
    protected Fragment getFragment() {
        return UI3MineYearGroupFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Title lookup also turns on the back navigation icon.
        setBackNavigationIcon();
        return "季度考核";
    }
}
