/*
 * Hosts UI2ShopSearchFragment under a toolbar with a back button and the title "搜索". It uses a
 * light status bar and hides the soft keyboard when a touch-down lands outside the focused input.
 */
package com.telvivo.lady.fish.ui.mine;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2ShopSearchActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {

        return UI2ShopSearchFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of the base class asking for the title.
        setBackNavigationIcon();
        return "搜索";
    }


    /**
     * 处理　点击根布局隐藏键盘，如果当前页面没有EditTest的 就不需要处理了
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        // The event always goes on to super, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

}
