/*
 * Hosts NaviShopFragment as the shopping cart screen, with a light status bar, a hidden toolbar
 * and a back navigation icon.
 */
package com.telvivo.lady.beauty.ui.navigation;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class NaviShopActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return NaviShopFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The title lookup also hides the toolbar and sets the back icon, so the returned title is
        // not shown in the toolbar.
        getToolbar().setVisibility(View.GONE);
        setBackNavigationIcon();
        return "购物车";
    }
}
