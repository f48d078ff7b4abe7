/*
 * Hosts the supplier restock history fragment. It sets a light status bar before the base view
 * setup and gives the title back navigation. It hides the toolbar on every resume, after the base
 * onResume.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 供应商补货历史记录
 */
public class SupportOrderHistoryActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return SupportOrderHistoryFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "供应商补货历史记录";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after super.onResume on every resume, so the toolbar stays hidden.
        getToolbar().setVisibility(View.GONE);
    }
}
