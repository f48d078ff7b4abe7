/*
 * Hosts the fragment from UI3OrderInquireFragment.newInstance() with a light status bar and a
 * cleared back icon.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * <p>
 * description: 订单查询
 */
public class Ui3OrderInquireActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3OrderInquireFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon(null);
        return "订单查询";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs in onResume and not once at setup, so the toolbar is hidden again each time
        // the activity returns to the foreground.
        getToolbar().setVisibility(View.GONE);
    }
}
