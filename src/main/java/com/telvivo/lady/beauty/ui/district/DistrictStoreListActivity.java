/*
 * Hosts MineShopFragment in a screen with a light status bar, a back navigation icon and the title
 * "仓库".
 */
package com.telvivo.lady.beauty.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.shop.MineShopFragment;

/**
 * 自己的店铺列表
 */
public class DistrictStoreListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return MineShopFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of the toolbar title lookup, before the title is
        // returned.
        setBackNavigationIcon();
        return "仓库";
    }
}
