/*
 * Hosts the shared `OrderDetailFragment` under a light status bar, with a back icon and a fixed
 * title, and tints the toolbar after base initialisation.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import androidx.fragment.app.Fragment;

import com.baidu.ocr.ui.R;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.shop.OrderDetailFragment;

public class UI3MineOrderDetailActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
        // Must come after `super.initActivityView()`, which is where the toolbar is set up. `R`
        // here is the OCR library's resource class, so `colorAccent` resolves from that library.
        getToolbar().setBackgroundResource(R.color.colorAccent);
    }

    @Override
    protected Fragment getFragment() {
        // Takes no arguments, so any order data must reach the fragment some other way, such as
        // the activity intent.
        return OrderDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "订单详情";
    }
}
