/*
 * Hosts PublishFeedbackFragment under a light status bar with a fixed toolbar title and no back
 * navigation icon, and hides the soft keyboard when a touch begins where isShouldHideInput judges
 * the focused view should lose it.
 */
package com.telvivo.lady.beauty.ui.complain;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class PublishFeedbackActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return PublishFeedbackFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Clears the navigation icon as a side effect of supplying the title.
        setBackNavigationIcon(null);
        return "发起投诉";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
