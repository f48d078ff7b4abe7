/*
 * Hosts UI3BankAddFragment with a back-navigation toolbar carrying the add-bank-card title. It
 * switches the status bar to light mode before the base activity sets up its view.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3BankAddActivity extends LadyBaseActivity {



    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3BankAddFragment.newInstance();
    }
    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "添加银行卡";
    }
}
