/*
 * Hosts either the free order list or the stock restock fragment, chosen by the "hasFree" intent
 * extra, with a title that matches the choice.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class SupplyShopStockActivity extends LadyBaseActivity {

    private int hasFree;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // When the extra is missing, hasFree defaults to 2. It is assigned before
        // super.initActivityView() runs, so it is already set for any call to getFragment or
        // getToolbarTitle made from there.
        hasFree = getIntent().getIntExtra("hasFree", 2);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // Only the value 3 selects the free order list and its confirmation title. Every other
        // value, including the default 2, gives the stock fragment.
        if (hasFree == 3) {
            return SupplyFreeOrderListFragment.newInstance();
        }
        return SupplyShopStockFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        if (hasFree == 3) {
            return "请确认是否要一键补货";
        }
        return "一键补货";
    }
}
