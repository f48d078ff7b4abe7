/*
 * Hosts UI2TeacherSelectFragment under a toolbar titled 关联老师 with a back icon and a light status
 * bar, and hides the soft keyboard when a touch starts where isShouldHideInput says it should.
 */
package com.telvivo.lady.fish.ui.order;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 关联老师
 */
public class UI2TeacherSelectActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        //亮色状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2TeacherSelectFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "关联老师";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down events are checked, and the event is always passed on to super so the
        // touched view still receives it.
        if (ev.getAction() == ev.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
