/*
 * Hosts NaviTabTwoFragment, passing it values from the launching intent. A draggable button
 * forwards the same two string extras to the shopping-bag screen. The toolbar is hidden on every
 * resume.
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

public class UpdateGoodBuyActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // The status bar is set before the content view, and initBaseActView runs after
        // setContentView so the layout's views exist.
        setStatusBar();
        setContentView(R.layout.fragment_good_buy);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initBaseActView();

        // Extras are read at click time from the current intent and forwarded unchanged; either
        // may be null.
        Views.find(this, R.id.avg_drag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goodDatas = getIntent().getStringExtra("key_type");
                String goodProPriceDatas = getIntent().getStringExtra("key_type_province");
                AppPageDispatch.beginUpdateShopActivity(UpdateGoodBuyActivity.this, goodDatas,goodProPriceDatas);
            }
        });
    }

    @Override
    protected Fragment getFragment() {
        // The first argument is true. key_type_su defaults to 2 when the intent lacks it.
        return NaviTabTwoFragment.newInstance(true, getIntent().getStringExtra("key_type"),getIntent().getStringExtra("key_type_province"),getIntent().getIntExtra("key_type_su",2));
    }

    @Override
    protected String getToolbarTitle() {
        // The title and back icon are set here, but onResume hides the toolbar.
        setBackNavigationIcon();
        return "购进商品";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar stays hidden after returning from the shopping-bag
        // screen.
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
