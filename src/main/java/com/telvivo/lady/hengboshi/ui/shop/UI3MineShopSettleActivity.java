/*
 * Settlement screen host. It supplies a fresh settle fragment to the shared base activity and sets
 * the status bar mode before the base class builds its view. It also enables the back icon while
 * returning the fixed title.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * <p>描述：结算页面</p>
 */
public class UI3MineShopSettleActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3MineShopSettleFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "结算";
    }
}
