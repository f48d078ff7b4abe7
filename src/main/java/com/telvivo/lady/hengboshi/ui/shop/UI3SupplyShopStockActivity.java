/*
 * Hosts one fragment chosen by the "hasFree" intent extra: the value 3 shows the free-restock
 * order list with a confirmation title, and any other value shows the stock fragment with the
 * plain restock title.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3SupplyShopStockActivity extends LadyBaseActivity {

    private int hasFree;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // A missing extra falls back to 2, so only an explicit 3 picks the free-restock screen.
        hasFree = getIntent().getIntExtra("hasFree", 2);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        if (hasFree == 3) {
            return UI3SupplyFreeOrderListFragment.newInstance();
        }else{
            return UI3SupplyShopStockFragment.newInstance();

        }
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        if (hasFree == 3) {
            return "请确认是否要一键补货";
        }else{
            return "一键补货";

        }
    }

}
