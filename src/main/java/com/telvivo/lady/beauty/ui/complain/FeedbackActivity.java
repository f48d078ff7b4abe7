/*
 * Screen for sending feedback: it hosts FeedbackFragment, sets a light status bar before the base
 * builds the view, and shows 意见反馈 as the toolbar title with a back icon.
 */
package com.telvivo.lady.beauty.ui.complain;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class FeedbackActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return FeedbackFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "意见反馈";
    }
}
