/*
 * Hosts TeamDetailFragment under a toolbar titled for viewing another user's info. Light status
 * bar mode is set before the base init, and the gradient toolbar background is applied after it.
 */
package com.telvivo.lady.beauty.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class TeamDetailActivity extends LadyBaseActivity{

	@Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
		super.initActivityView();
        setToolbarStatusBar(R.drawable.bg_shape_squad_gradient_red);
	}
	
	@Override
	protected Fragment getFragment() {
		return TeamDetailFragment.newInstance();
	}
	
	@Override
	protected String getToolbarTitle() {
		// Building the title also sets the back navigation icon, as a side effect.
		setBackNavigationIcon();
		return "查看他人信息" ;
	}
	
}
