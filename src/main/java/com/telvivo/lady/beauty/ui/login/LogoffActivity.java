/*
 * Hosts LogoffFragment as the only content of a base activity. It uses a light status bar and a
 * toolbar with a back arrow, titled for the account cancellation request.
 */
package com.telvivo.lady.beauty.ui.login;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 注销申请
 */
public class LogoffActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return LogoffFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back arrow is set as a side effect of supplying the title.
        setBackNavigationIcon();
        return "注销申请";
    }
}
