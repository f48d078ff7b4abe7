/*
 * Hosts the real-name authentication fragment, created with openStatus 2, under a light status
 * bar, a back icon and the title 实名认证.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3PhoneRealAuthActivity extends LadyBaseActivity {
    //状态栏黑色文字
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3PhoneRealAuthFragment.newInstance(2);
    }


    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "实名认证";
    }
}
