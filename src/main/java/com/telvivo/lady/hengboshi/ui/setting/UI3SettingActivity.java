/*
 * Hosts UI3SettingFragment as the settings screen, switches the status bar to light mode before
 * the base initialisation, and sets a back icon while supplying the title.
 */
package com.telvivo.lady.hengboshi.ui.setting;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3SettingActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(UI3SettingActivity.this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3SettingFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();

        return "设置";
    }
}
