/*
 * Shows the fragment from UI3MineClassConditionFragment.newInstance() with a back icon and a fixed
 * title. It uses a dark status bar and a gradient drawable applied through setToolbarStatusBar.
 */
package com.telvivo.lady.hengboshi.ui.grade;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3MineClassConditionActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        // Runs after super.initActivityView(), so the drawable is applied once the base setup has
        // finished.
        setToolbarStatusBar(R.drawable.ui2_bg_shape_squad_gradient_accent);
    }

    @Override
    protected Fragment getFragment() {
        return UI3MineClassConditionFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "升级条件";
    }
}
