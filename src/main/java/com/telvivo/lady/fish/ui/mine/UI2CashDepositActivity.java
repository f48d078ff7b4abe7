/*
 * Hosts UI2CashDepositFragment under a toolbar titled "我的保证金" with a back icon. It sets the status
 * bar to light mode before the base class builds the view.
 */
package com.telvivo.lady.fish.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2CashDepositActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2CashDepositFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的保证金";
    }

}
