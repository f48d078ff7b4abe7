/*
 * Hosts a FeedbackListFragment under a light status bar, with a back arrow and a problem-feedback
 * toolbar title.
 */
package com.telvivo.lady.beauty.ui.complain;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class FeedbackListActivity extends LadyBaseActivity{
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return FeedbackListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back arrow is set as a side effect of building the title, so it appears whenever the
        // base class asks for the title.
        setBackNavigationIcon();
        return "问题反馈";
    }
}
