/*
 * Hosts the shop application record list, with a light status bar, a back icon and a fixed title.
 * It also hides the soft keyboard when a touch begins outside the focused input.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ShopRecordListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // 特殊处理  沉浸式
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // The three arguments go to ShopRecordListFragment.newInstance unchanged, and their
        // meaning is set there.
        return ShopRecordListFragment.newInstance(0, 1, 0);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "开发记录";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The check runs only on ACTION_DOWN, so each gesture is tested once at its start and not
        // on every move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The currently focused view and the touch are passed in, and isShouldHideInput
            // decides whether that touch counts as leaving the input.
            if (isShouldHideInput(getCurrentFocus(), event)) {
                hideSoftKeybord();
            }
        }
        // The event is always passed on, so a touch that hides the keyboard still reaches the
        // views under it.
        return super.dispatchTouchEvent(event);
    }
}
