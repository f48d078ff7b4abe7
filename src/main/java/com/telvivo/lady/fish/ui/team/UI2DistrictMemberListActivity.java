/*
 * Hosts the direct member list fragment with a light status bar and a back arrow, and hides the
 * soft keyboard when a touch starts outside the focused input.
 */
package com.telvivo.lady.fish.ui.team;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2DistrictMemberListActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2DistrictMemberListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "直属列表";
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN; the event is always passed on afterwards, so taps still
		// reach their views.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			View v = getCurrentFocus();
			if(isShouldHideInput(v, ev)){
				hideSoftKeybord();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
