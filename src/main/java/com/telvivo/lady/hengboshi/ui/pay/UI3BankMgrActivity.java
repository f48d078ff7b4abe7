/*
 * Hosts UI3BankMgrFragment as the bank card screen, with a back icon in the toolbar and a
 * light-mode status bar set before the base activity builds its views.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3BankMgrActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3BankMgrFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "银行卡";
    }
}
