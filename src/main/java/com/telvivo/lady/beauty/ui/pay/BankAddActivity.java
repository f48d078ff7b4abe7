/*
 * Hosts BankAddFragment under a "添加银行卡" toolbar with a back icon, switching the status bar to
 * light mode before the base class builds its view.
 */
package com.telvivo.lady.beauty.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class BankAddActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return BankAddFragment.newInstance();

    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "添加银行卡";
    }
}
