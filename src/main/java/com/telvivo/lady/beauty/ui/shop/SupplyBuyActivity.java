/*
 * Hosts NaviTabTwoFragment, created with true, in the fragment_supply_buy layout with a light
 * status bar. The toolbar is hidden on every resume. AccountUtil's supply-buy mode is switched on
 * in each onResume and off only in onDestroy, so it stays on while the activity is paused or
 * stopped. Tapping avg_drag opens the supply shop stock activity with 0.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.navigation.NaviTabTwoFragment;

public class SupplyBuyActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        setStatusBar();

        setContentView(R.layout.fragment_supply_buy);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        initBaseActView();
        Views.find(this, R.id.avg_drag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginSupplyShopStockActivity(SupplyBuyActivity.this, 0);
            }
        });
    }

    @Override
    protected Fragment getFragment() {
        return NaviTabTwoFragment.newInstance(true);
    }


    @Override
    protected String getToolbarTitle() {
        // Setting the back icon here is a side effect of supplying the title; onResume hides the
        // toolbar afterwards anyway.
        setBackNavigationIcon();
        return "补货凑单商品";
    }

    @Override
    protected void onResume() {
        super.onResume();
        getToolbar().setVisibility(View.GONE);
        AccountUtil.getInstance().setModeSupplyBuy(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountUtil.getInstance().setModeSupplyBuy(false);
    }

}
