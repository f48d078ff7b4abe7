/*
 * Hosts CashDepositFragment in the shared base activity, with a light status bar, a back icon and
 * a fixed toolbar title.
 */
package com.telvivo.lady.beauty.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class CashDepositActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Light status bar mode is set before the base setup runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return CashDepositFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的保证金";
    }
}
