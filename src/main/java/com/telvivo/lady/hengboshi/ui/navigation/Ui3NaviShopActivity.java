/*
 * Shows Ui3NaviShopFragment as a cart screen with a light-mode status bar, a hidden toolbar and a
 * back navigation icon.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class Ui3NaviShopActivity extends LadyBaseActivity{
    @Override
    protected void initActivityView() {
        super.setStatusBar();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return Ui3NaviShopFragment.newInstance();
    }


    @Override
    protected String getToolbarTitle() {
        // Besides returning the title, this hides the toolbar and sets the back icon, so the title
        // string is never visible.
        getToolbar().setVisibility(View.GONE);
        setBackNavigationIcon();
        return "购物车";
    }
}
