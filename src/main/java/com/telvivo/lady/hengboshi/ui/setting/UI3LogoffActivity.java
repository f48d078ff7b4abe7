/*
 * Hosts UI3LogoffFragment as the screen's fragment, turns on light status-bar mode before the base
 * setup runs, and sets a back icon while supplying the toolbar title.
 */
package com.telvivo.lady.hengboshi.ui.setting;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3LogoffActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(UI3LogoffActivity.this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3LogoffFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();

        return "注销申请";
    }
}
