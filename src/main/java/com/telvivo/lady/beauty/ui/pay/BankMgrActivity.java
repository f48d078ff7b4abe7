/*
 * Hosts BankMgrFragment under a light status bar and a toolbar with a back button and the title
 * "银行卡".
 */
package com.telvivo.lady.beauty.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class BankMgrActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // 设置状态栏浅色模式
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return BankMgrFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of the title lookup.
        setBackNavigationIcon();
        return "银行卡";
    }

}
