/*
 * Hosts ScoreHistoryFragment under a toolbar with back navigation and a light status bar.
 */
package com.telvivo.lady.beauty.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ScoreHistoryActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // Switches the status bar to light mode before the base class builds the activity view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ScoreHistoryFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of supplying the toolbar title.
        setBackNavigationIcon();
        return "历史小煜";
    }
}
