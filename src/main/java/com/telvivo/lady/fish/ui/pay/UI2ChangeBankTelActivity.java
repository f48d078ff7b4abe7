/*
 * Hosts UI2ChangeBankTelFragment under a light status bar, with a back navigation icon and the
 * title "修改手机号".
 */
package com.telvivo.lady.fish.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2ChangeBankTelActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);//黑色字体
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2ChangeBankTelFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of supplying the title.
        setBackNavigationIcon();
        return "修改手机号";
    }
}
