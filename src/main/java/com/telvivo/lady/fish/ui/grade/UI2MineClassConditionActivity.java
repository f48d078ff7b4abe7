/*
 * Screen shell that hosts UI2MineClassConditionFragment under a back-icon toolbar, with a
 * dark-mode status bar.
 */
package com.telvivo.lady.fish.ui.grade;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2MineClassConditionActivity extends LadyBaseActivity {
	@Override
	protected void initActivityView() {
		QMUIStatusBarHelper.setStatusBarDarkMode(this);
		super.initActivityView();
		// Called after super.initActivityView, so the base setup is in place before the gradient
		// drawable is applied.
		setToolbarStatusBar(R.drawable.ui2_bg_shape_squad_gradient_accent);
	}

	@Override
	protected Fragment getFragment() {
		return UI2MineClassConditionFragment.newInstance();
	}

	@Override
	protected String getToolbarTitle() {
		setBackNavigationIcon();
		return "升级条件";
	}
}
