/*
 * Hosts the team list fragment in the base activity, switching the status bar to light mode before
 * the base setup runs, and shows the title 我的团队 with a back icon.
 */
package com.telvivo.lady.hengboshi.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3DistrictAgentActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }
    @Override
    protected Fragment getFragment() {
        return UI3DistrictAgentFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的团队";
    }
}
