/*
 * Hosts MineClassConditionFragment under a red gradient toolbar with dark status bar icons and a
 * back button. The dark mode is set before the base view setup runs, and the gradient is applied
 * after it.
 */
package com.telvivo.lady.beauty.ui.grade;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MineClassConditionActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        setToolbarStatusBar(R.drawable.bg_shape_squad_gradient_red);
    }

    @Override
    protected Fragment getFragment() {
        return MineClassConditionFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "升级条件";
    }
}
