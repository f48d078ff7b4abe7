/*
 * Hosts UI2GoodStoreFragment with a light status bar, a back icon and the goods-selection title,
 * and hides the soft keyboard when a touch begins where isShouldHideInput allows it for the
 * focused view.
 */
package com.telvivo.lady.fish.ui.order;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2GoodStoreActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2GoodStoreFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "商品选择";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only touch-down is checked, and every event is still passed to super so the touch
        // reaches its target.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, motionEvent)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
