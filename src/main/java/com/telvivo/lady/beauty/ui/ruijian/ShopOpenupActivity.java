/*
 * Hosts the shop application form: it sets a light status bar before the base setup, supplies
 * ShopOpenupFragment as the content, and titles the toolbar with a back icon. On each touch-down
 * it hides the soft keyboard when isShouldHideInput reports true for the focused view.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ShopOpenupActivity extends LadyBaseActivity {
    
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }
    
    @Override
    protected Fragment getFragment() {
        return ShopOpenupFragment.newInstance();
    }
    
    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "开发店家";
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏键盘
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                hideSoftKeybord();
            }
        }
        // The event always goes on to the base dispatch, so touches still reach the views whether
        // or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }
}
