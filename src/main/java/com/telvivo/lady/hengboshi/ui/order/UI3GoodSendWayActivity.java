/*
 * Hosts the screen for choosing the shipping method and address, with a light status bar, a back
 * icon and a fixed title, and hides the keyboard when the user presses outside the focused field.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 选择收货方式地址
 */
public class UI3GoodSendWayActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3GoodSendWayFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Setting the back navigation icon here ties it to the base class asking for the title.
        setBackNavigationIcon();
        return "选择收货方式地址";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked, and the event is always passed on afterwards, so taps
            // still reach their views.
            if (isShouldHideInput(this.getCurrentFocus(), ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
