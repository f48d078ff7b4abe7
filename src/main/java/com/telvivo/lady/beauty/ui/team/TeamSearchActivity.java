/*
 * Hosts TeamSearchFragment under a toolbar titled "search", with a back icon and a light status
 * bar. It also hides the soft keyboard when a touch starts outside the focused input. That check
 * runs on each press-down before the touch is dispatched as usual, so the tap still reaches its
 * target.
 */
package com.telvivo.lady.beauty.ui.team;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class TeamSearchActivity extends LadyBaseActivity {

    private TeamSearchFragment mTeamSearchFragment;

    @Override
    protected void initActivityView() {
        // Light status bar mode is set before the base view setup runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // Keeps a reference to the fragment it creates.
        mTeamSearchFragment = TeamSearchFragment.newInstance();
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
