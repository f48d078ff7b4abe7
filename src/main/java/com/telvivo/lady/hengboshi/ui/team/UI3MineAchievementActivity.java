/*
 * Hosts UI3MineAchievementFragment in the base activity with a back navigation icon, a fixed title
 * and a light status bar.
 */
package com.telvivo.lady.hengboshi.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3MineAchievementActivity extends LadyBaseActivity {
    @Override
    protected Fragment getFragment() {
        return UI3MineAchievementFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of the base class asking for the title.
        setBackNavigationIcon();
        return "我的业绩";
    }

    @Override
    protected void initActivityView() {
        // Light mode is set before the base view setup runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }
}
