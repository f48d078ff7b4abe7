/*
 * Hosts UI3TeamDetailFragment under a toolbar titled for viewing another user's info, with a light
 * status bar and a red gradient toolbar background.
 */
package com.telvivo.lady.hengboshi.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * @ClassName UI3TeamDetailActivity
 */
public class UI3TeamDetailActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Light status-bar mode is set before the base view setup, and the toolbar background is
        // set after it.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
        setToolbarStatusBar(R.drawable.bg_shape_squad_gradient_red);
    }

    @Override
    protected Fragment getFragment() {
        return UI3TeamDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "查看他人信息";
    }
}
