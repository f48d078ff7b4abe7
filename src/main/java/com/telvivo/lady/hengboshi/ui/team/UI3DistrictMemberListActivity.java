/*
 * Hosts the fragment from UI3DistrictMemberListFragment.newInstance() under a light status bar, a
 * back icon and a fixed title, and hides the soft keyboard when a touch calls for it.
 */
package com.telvivo.lady.hengboshi.ui.team;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3DistrictMemberListActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3DistrictMemberListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "直属列表";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {// 获得当前得到焦点的View
            View view = getCurrentFocus();
            // On each touch-down, isShouldHideInput decides from the focused view and the event
            // whether to close the keyboard. Every event is still passed to super, so touches
            // reach their targets.
            if (isShouldHideInput(view, ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
