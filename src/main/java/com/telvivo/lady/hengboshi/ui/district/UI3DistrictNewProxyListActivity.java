/*
 * Hosts the new agent list fragment in the base activity with a light status bar, the title 新增代理
 * and a back icon. It can also hide the soft keyboard at the start of a touch.
 */
package com.telvivo.lady.hengboshi.ui.district;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3DistrictNewProxyListActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }
    @Override
    protected Fragment getFragment() {
        return UI3DistrictNewProxyListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "新增代理";
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch down is checked, so a move or lift never hides the keyboard; the view
        // holding focus at that moment is what isShouldHideInput tests.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        //必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(ev);
    }
}
