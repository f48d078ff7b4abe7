/*
 * Hosts UI2SalerRecordFragment in the base activity screen, with a light status bar and a toolbar
 * that has a back icon.
 */
package com.telvivo.lady.fish.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 销售收款 记录
 */
public class UI2SalerRecordActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2SalerRecordFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect when the base class asks for the title.
        setBackNavigationIcon();
        return "销售收入";
    }

}
