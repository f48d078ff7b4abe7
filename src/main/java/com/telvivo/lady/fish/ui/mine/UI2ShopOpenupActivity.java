/*
 * Hosts UI2ShopOpenupFragment under a toolbar with a fixed title, a back icon and a light-mode
 * status bar. It also hides the soft keyboard whenever a touch goes down on a spot that
 * isShouldHideInput reports for the focused view.
 */
package com.telvivo.lady.fish.ui.mine;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2ShopOpenupActivity extends LadyBaseActivity{
    @Override
    protected void initActivityView() {

        QMUIStatusBarHelper.setStatusBarLightMode(this); // 修改状态栏字体颜色
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2ShopOpenupFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "开发店家";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check happens only on ACTION_DOWN, and the event is always passed on so child views
        // still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
