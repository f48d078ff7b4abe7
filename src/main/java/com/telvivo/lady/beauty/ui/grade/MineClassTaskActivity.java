/*
 * Hosts MineClassTaskFragment with a light status bar; getToolbarTitle sets the back icon as a
 * side effect and returns the title "Pay deposit".
 */
package com.telvivo.lady.beauty.ui.grade;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MineClassTaskActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return MineClassTaskFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "缴纳保证金";
    }
}
