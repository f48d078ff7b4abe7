/*
 * Hosts UI2GoodSendWayFragment under a light status bar and a back-arrow toolbar titled for
 * choosing a delivery method and address. On each touch-down it hides the soft keyboard when
 * isShouldHideInput allows it for the focused view.
 */
package com.telvivo.lady.fish.ui.order;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2GoodSendWayActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2GoodSendWayFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Setting the back icon happens as a side effect of supplying the title.
        setBackNavigationIcon();
        return "选择收货方式地址";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on ACTION_DOWN, and every event is still passed to the base
        // dispatch.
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
