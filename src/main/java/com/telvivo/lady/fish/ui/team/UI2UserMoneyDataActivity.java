/*
 * Hosts UI2UserMoneyDataFragment under a light-mode status bar, with a 180dp toolbar background
 * image, a back icon and an empty title.
 */
package com.telvivo.lady.fish.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2UserMoneyDataActivity extends LadyBaseActivity {

	@Override
	protected void initActivityView() {
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		super.initActivityView();
		setToolbarStatusBar(R.drawable.ui2_fengrun_money, DeviceUtil.dp2px(this,180));
	}

	@Override
	protected Fragment getFragment() {
		return UI2UserMoneyDataFragment.newInstance();
	}

	@Override
	protected String getToolbarTitle() {
		// The back icon is set while the base class asks for the title; the title itself is empty.
		setBackNavigationIcon();
		return "";
	}
}
