/*
 * Hosts UI2BankAddFragment as the only page of a light-status-bar activity whose toolbar is titled
 * "添加银行卡" (add bank card) and shows a back arrow.
 */
package com.telvivo.lady.fish.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2BankAddActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2BankAddFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back arrow is set as a side effect of supplying the title, so it is applied whenever
        // the base activity asks for the title.
        setBackNavigationIcon();
        return "添加银行卡";
    }
}
