/*
 * Sets up a screen whose embedded fragment and one clickable view both use the "KEY_ACTION" intent
 * extra. initActivityView applies the status bar, inflates the layout and then runs the base view
 * setup. getFragment supplies the hosted fragment, and onResume hides the toolbar.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.ui.navigation.Ui3NaviTabTwoFragment;

public class Ui3GoodBuyActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        setStatusBar();
        setContentView(R.layout.ui3_fragment_good_buy);

        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initBaseActView();

        // The extra is read once, into a final local, so the anonymous listener can pass it on
        // unchanged. It may be null when the intent lacks it.
        final String action = getIntent().getStringExtra("KEY_ACTION");
        Views.find(this, R.id.avg_drag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginNaviShopActivity(Ui3GoodBuyActivity.this, 2, action);
            }
        });
    }

    @Override
    protected Fragment getFragment() {
        return Ui3NaviTabTwoFragment.newInstance(true, getIntent().getStringExtra("KEY_ACTION"));
    }

    @Override
    protected String getToolbarTitle() {
        // Requesting the title also sets the back icon as a side effect.
        setBackNavigationIcon();
        return "购进商品";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the base toolbar stays hidden even after returning to this
        // screen.
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
