/*
 * Hosts the package-information screen with a light status bar and a back-arrow toolbar, embedding
 * a fragment built from the intent's order id.
 */
package com.telvivo.lady.hengboshi.ui.order;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * Description 包裹信息
 */
public class UI3PackageInfoActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // The id comes from the "key_id" intent extra and falls back to 0 when the extra is
        // absent.
        return UI3PackageInfoFragment.newInstance(getIntent().getIntExtra("key_id", 0));
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "包裹信息";
    }
}
