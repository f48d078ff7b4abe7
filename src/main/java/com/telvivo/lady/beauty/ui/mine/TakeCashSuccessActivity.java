/*
 * Hosts TakeCashSuccessFragment in the base activity, with a light status bar and a toolbar titled
 * "提现" that has a back navigation icon.
 */
package com.telvivo.lady.beauty.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class TakeCashSuccessActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return TakeCashSuccessFragment.newInstance();
    }


    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "提现";
    }
}
