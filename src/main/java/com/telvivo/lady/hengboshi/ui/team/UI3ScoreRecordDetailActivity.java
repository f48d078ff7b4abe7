/*
 * Hosts UI3ScoreRecordDetailFragment under a detail title, with a light status bar set before the
 * base activity setup.
 */
package com.telvivo.lady.hengboshi.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3ScoreRecordDetailActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3ScoreRecordDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Fetching the title also enables the back navigation icon.
        setBackNavigationIcon();
        return "明细详情";
    }
}
