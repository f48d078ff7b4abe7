/*
 * Hosts UI3SalerMoneyRecordFragment in a screen with a light status bar, a back icon and the
 * shopping-money title.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3SalerMoneyRecordActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // Applied before the base setup runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3SalerMoneyRecordFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of the base class asking for the title.
        setBackNavigationIcon();
        return "购物金";
    }
}
