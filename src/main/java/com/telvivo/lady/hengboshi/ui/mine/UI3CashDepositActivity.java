/*
 * Hosts the fragment from UI3CashDepositFragment.newInstance() behind a light-mode status bar;
 * asking for the toolbar title also sets the back navigation icon before it returns a fixed title.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3CashDepositActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3CashDepositFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的保证金";
    }
}
