/*
 * Hosts DistrictBalanceDetailFragment under a titled toolbar with a back icon, a drawable toolbar
 * background and a white content area.
 */
package com.telvivo.lady.beauty.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class DistrictBalanceDetailActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Dark status bar mode is set before the base class builds the layout.
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        setToolbarStatusBar(R.drawable.icon_course_red2bg2x);
        fl_base_activity.setBackgroundResource(R.color.white);
    }

    @Override
    protected Fragment getFragment() {
        return DistrictBalanceDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Sets the back icon as a side effect when the base class asks for the title.
        setBackNavigationIcon();
        return "直属奖励明细";
    }

}
