/*
 * Hosts the complaint list fixed to status 1, using the "key_id" intent extra (0 when absent) as
 * the fragment's userId. On each touch-down it hides the soft keyboard when isShouldHideInput
 * approves the focused view.
 */
package com.telvivo.lady.beauty.ui.district;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class DistrictComplainOtherDaiActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // Light status bar mode is set before the base class builds the view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return DistrictComplainListFragment.newInstance(1, getIntent().getIntExtra("key_id", 0));
    }

    @Override
    protected String getToolbarTitle() {
        // Setting the back icon here is a side effect of asking for the title.
        setBackNavigationIcon();
        return "问题反馈";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only touch-down is checked, and every event is still passed to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, event)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
