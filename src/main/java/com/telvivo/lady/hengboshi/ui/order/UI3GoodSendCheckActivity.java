/*
 * Hosts the fragment that shows the shipping check for a settled order, with a light status bar, a
 * back icon and a fixed title, and hides the keyboard when the user presses outside the focused
 * field.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3GoodSendCheckActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // The light status bar mode is set before the base class runs its own view setup.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3GoodSendCheckFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "核对发货信息";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a press (ACTION_DOWN) is checked, and the event is still dispatched afterwards,
            // so the tap also reaches the view under it.
            if (isShouldHideInput(this.getCurrentFocus(), ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
