/*
 * Screen for one common-question detail: it hosts ComplainDetailFragment with a light status bar
 * and a back icon, and starts with an empty toolbar title that the fragment fills in from the
 * loaded detail.
 */
package com.telvivo.lady.beauty.ui.complain;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ComplainDetailActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ComplainDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "";
    }
}
