/*
 * Hosts UI2TeamTeacherNewListFragment under the title "新增老师" with a back icon and a light status
 * bar. It also hides the soft keyboard on a touch-down when isShouldHideInput says so for the
 * focused view.
 */
package com.telvivo.lady.fish.ui.team;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2TeamTeacherNewListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Light status bar mode is set before the base class builds the activity view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        super.initActivityView();

    }

    @Override
    protected Fragment getFragment() {
        return UI2TeamTeacherNewListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "新增老师";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, and the event is always passed on to the superclass
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
