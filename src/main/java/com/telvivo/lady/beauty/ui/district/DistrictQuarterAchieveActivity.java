/*
 * Hosts DistrictQuarterAchieveFragment under a titled toolbar with a back icon and a light status
 * bar. It hides the soft keyboard when a touch starts outside the focused input.
 */
package com.telvivo.lady.beauty.ui.district;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 季度进店考核
 */
public class DistrictQuarterAchieveActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // The status bar mode is set before the base class builds the view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return DistrictQuarterAchieveFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "季度考核";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so each gesture is tested once, and the event is always
        // passed on to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(getCurrentFocus(), ev)){
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
