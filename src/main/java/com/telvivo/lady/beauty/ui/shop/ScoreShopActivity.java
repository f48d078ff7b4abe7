/*
 * Hosts ScoreShopFragment inside the LadyBaseActivity shell with a light status bar.
 * getToolbarTitle hides the base toolbar while still setting the back icon and returning a title.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ScoreShopActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ScoreShopFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        getToolbar().setVisibility(View.GONE);
        setBackNavigationIcon();
        return "积分购物车";
    }
}
