/*
 * Hosts UI2GoodSendCheckFragment under a light status bar and a back-arrow toolbar titled for
 * checking shipping details. On each touch-down it hides the soft keyboard when isShouldHideInput
 * allows it for the focused view.
 */
package com.telvivo.lady.fish.ui.order;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2GoodSendCheckActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2GoodSendCheckFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Setting the back icon happens as a side effect of supplying the title.
        setBackNavigationIcon();
        return "核对发货信息";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on ACTION_DOWN, and every event, down or not, is still
        // passed to the base dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
            return super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }
}
