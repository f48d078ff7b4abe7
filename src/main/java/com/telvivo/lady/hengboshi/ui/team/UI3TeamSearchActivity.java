/*
 * Hosts UI3TeamSearchFragment in LadyBaseActivity's shell with a light status bar, a back icon and
 * the title "Search". It also hides the soft keyboard when a touch begins outside the area
 * isShouldHideInput accepts for the focused view.
 */
package com.telvivo.lady.hengboshi.ui.team;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3TeamSearchActivity extends LadyBaseActivity {

    private UI3TeamSearchFragment mTeamSearchFragment;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // Keeps a reference to the fragment it creates, in addition to returning it to the base
        // class.
        mTeamSearchFragment = UI3TeamSearchFragment.newInstance();
        return mTeamSearchFragment;
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();

        return "搜索";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    // 点击空白处隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is checked, so the keyboard hide runs at most once per gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        // The event is always forwarded, so the touch still reaches the views under it after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }
}
