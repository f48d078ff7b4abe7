/*
 * Hosts MineShopSettleFragment under the toolbar title "结算" with a back icon, switching the status
 * bar to light mode before the base activity builds its view.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MineShopSettleActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return MineShopSettleFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of the title lookup, so it follows whenever the
        // base class asks for the title.
        setBackNavigationIcon();
        return "结算";
    }
}
