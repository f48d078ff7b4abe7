/*
 * Hosts the signing web fragment, created with openStatus 3, under a light status bar, a back icon
 * and the title 签约认证.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3PhoneX5WebActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        //状态栏黑色文字
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3PhoneX5WebFragment.newInstance(3);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "签约认证";
    }
}
