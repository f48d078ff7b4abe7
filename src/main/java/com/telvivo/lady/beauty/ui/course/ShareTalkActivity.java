/*
 * Hosts ShareTalkFragment under a fixed toolbar title and switches the status bar to light mode
 * before the base setup runs.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ShareTalkActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ShareTalkFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Requesting the title also installs the back navigation icon.
        setBackNavigationIcon();
        return "分享心得";
    }

}
