/*
 * Activity that shows UI2SalerMoneyRecordFragment, sets a light status bar before the base view
 * setup, and shows a back icon beside its title.
 */
package com.telvivo.lady.fish.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2SalerMoneyRecordActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2SalerMoneyRecordFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "预估收入";
    }
}
