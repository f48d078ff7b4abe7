/*
 * Hosts OrderInquireFragment with a light status bar. It sets the toolbar title and clears the
 * back icon, then hides the toolbar on every resume. The fragment's own title bar and back text,
 * which finishes this activity, stand in for it.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class OrderInquireActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // The light status bar mode is set before the base initialization runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return OrderInquireFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon(null);
        return "订单查询";
    }

    @Override
    protected void onResume() {
        super.onResume();
        getToolbar().setVisibility(View.GONE);
    }
}
