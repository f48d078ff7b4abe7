/*
 * Hosts a FeedbackDetailFragment under a light status bar, with a back arrow and a
 * complaint-details toolbar title.
 */
package com.telvivo.lady.beauty.ui.complain;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class FeedbackDetailActivity extends LadyBaseActivity{
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }
    @Override
    protected Fragment getFragment() {
        return FeedbackDetailFragment.newInstance();
    }
    @Override
    protected String getToolbarTitle() {
        // The back arrow is set as a side effect of building the title, so it appears whenever the
        // base class asks for the title.
        setBackNavigationIcon();
        return "投诉详情";
    }
}
