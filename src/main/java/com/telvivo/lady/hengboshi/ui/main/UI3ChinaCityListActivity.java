/*
 * Hosts the remote city-list fragment under a back-enabled toolbar titled for address choice, and
 * switches the status bar to light mode before the base view setup runs.
 */
package com.telvivo.lady.hengboshi.ui.main;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3ChinaCityListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        //设置状态栏字体黑色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3ChinaCityListRemoteFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "选择地址";
    }
}
