/*
 * Hosts the shop list fragment under a light status bar, with a back arrow and a fixed toolbar
 * title.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3ShopListActivity extends LadyBaseActivity{

	@Override
	protected void initActivityView() {
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		super.initActivityView();
	}

	@Override
	protected Fragment getFragment() {
		return UI3ShopListFragment.newInstance();
	}

	@Override
	protected String getToolbarTitle() {
		// The back icon is set as a side effect whenever the base asks for the title.
		setBackNavigationIcon();
		return "门店列表";
	}
}
