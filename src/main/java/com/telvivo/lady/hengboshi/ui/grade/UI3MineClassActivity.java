/*
 * Shows the fragment from UI3MineClassFragment.newInstance() under a toolbar with a back icon and
 * a fixed title, after switching the status bar to light mode.
 */
package com.telvivo.lady.hengboshi.ui.grade;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3MineClassActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3MineClassFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "立即升级";
    }
}
