/*
 * Hosts the member detail fragment under a "详情" toolbar with a dark status bar, and applies a
 * background drawable to the toolbar and status bar.
 */
package com.telvivo.lady.beauty.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class DistrictMemberDetailActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        // Runs after super.initActivityView, so the base setup is complete when the drawable is
        // applied.
        setToolbarStatusBar(R.drawable.ic_distract_bg_detail);
    }

    @Override
    protected Fragment getFragment() {
        return DistrictMemberDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "详情";
    }
}
