/*
 * Hosts NaviTabTwoFragment, created with true, inside the base activity. It uses its own layout
 * and a light status bar and keeps the toolbar hidden. Tapping the avg_drag view opens the shop
 * page through AppPageDispatch.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.navigation.NaviTabTwoFragment;

public class GoodBuyActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        setStatusBar();
        // The layout is set before initBaseActView runs and before views are looked up in it.
        setContentView(R.layout.fragment_good_buy);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initBaseActView();
        Views.find(this, R.id.avg_drag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginNaviShopActivity(GoodBuyActivity.this);
            }
        });
    }

    @Override
    protected Fragment getFragment() {
        return NaviTabTwoFragment.newInstance(true);
    }

    @Override
    protected String getToolbarTitle() {
        // Sets the back icon as a side effect; the title is still returned even though onResume
        // hides the toolbar.
        setBackNavigationIcon();
        return "购进商品";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden on every resume, so it stays hidden when the user returns to this screen.
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
