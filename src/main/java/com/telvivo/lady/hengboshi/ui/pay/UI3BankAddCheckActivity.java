/*
 * Hosts UI3BankAddCheckFragment under a toolbar with a back icon and the bind-bank-card title. The
 * status bar is switched to light mode before the base activity builds its views.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3BankAddCheckActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3BankAddCheckFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "绑定银行卡";
    }
}
