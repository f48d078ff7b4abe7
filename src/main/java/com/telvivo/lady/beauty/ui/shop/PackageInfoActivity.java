/*
 * Hosts the package info screen, created through PackageInfoFragment.newInstance with the "key_id"
 * intent extra, or 0 if that extra is missing. It sets a light status bar and a toolbar titled
 * 包裹信息 with a back button.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;

public class PackageInfoActivity extends BaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return PackageInfoFragment.newInstance(getIntent().getIntExtra("key_id", 0));
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "包裹信息";
    }
}
