/*
 * Hosts ChangeBankTelFragment under the "修改手机号" title, with a light status bar and a back icon.
 */
package com.telvivo.lady.beauty.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ChangeBankTelActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Light mode is set before the base setup runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ChangeBankTelFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set at the moment the title is requested.
        setBackNavigationIcon();
        return "修改手机号";
    }
}
