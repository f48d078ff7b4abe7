/*
 * Starts the score-shop cart screen by hosting the cart fragment with a light status bar and a
 * hidden toolbar.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3ScoreShopActivity extends LadyBaseActivity {
    @Override
    protected Fragment getFragment() {
        return UI3ScoreShopFragment.newInstance();
    }

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected String getToolbarTitle() {
        // The toolbar is hidden and given a back icon here, before the title is returned.
        getToolbar().setVisibility(View.GONE);
        setBackNavigationIcon();

        return "积分购物车";
    }
}
