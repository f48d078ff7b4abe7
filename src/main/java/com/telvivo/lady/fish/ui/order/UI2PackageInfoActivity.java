/*
 * Hosts the package information screen: it sets a light status bar before the base view setup,
 * builds UI2PackageInfoFragment from the "key_id" int extra (0 when absent), and titles the
 * toolbar 包裹信息 with a back icon.
 */
package com.telvivo.lady.fish.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 包裹信息页
 */
public class UI2PackageInfoActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        int id = getIntent().getIntExtra("key_id", 0);
        return UI2PackageInfoFragment.newInstance(id);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "包裹信息";
    }
}
