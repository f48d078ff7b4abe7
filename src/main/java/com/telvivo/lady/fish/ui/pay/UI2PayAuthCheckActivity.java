/*
 * Hosts UI2PayAuthCheckFragment with a light status bar. The title getter also sets the back
 * navigation icon, so the icon is set each time the base class asks for the toolbar title.
 */
package com.telvivo.lady.fish.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2PayAuthCheckActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2PayAuthCheckFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "确认支付";
    }
}
