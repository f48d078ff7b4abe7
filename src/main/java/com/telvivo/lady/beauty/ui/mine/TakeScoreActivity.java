/*
 * Hosts TakeScoreFragment in the base activity, with a light status bar and a toolbar titled "提取"
 * that has a back navigation icon.
 */
package com.telvivo.lady.beauty.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class TakeScoreActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return TakeScoreFragment.newInstance();
    }


    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "提取";
    }
}
