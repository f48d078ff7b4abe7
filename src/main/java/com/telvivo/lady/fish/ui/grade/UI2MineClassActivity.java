/*
 * Screen shell that hosts UI2MineClassFragment under a toolbar with a back icon, with a light-mode
 * status bar set before the base view setup runs.
 */
package com.telvivo.lady.fish.ui.grade;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2MineClassActivity extends LadyBaseActivity {
	@Override
	protected void initActivityView() {
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		super.initActivityView();
	}

	@Override
	protected Fragment getFragment() {
		return UI2MineClassFragment.newInstance();
	}

	@Override
	protected String getToolbarTitle() {
		setBackNavigationIcon();
		return "立即升级";
	}
}
