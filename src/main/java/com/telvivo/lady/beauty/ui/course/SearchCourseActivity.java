/*
 * Hosts a SearchCourseFragment in the base activity's fragment container, with a light status bar
 * and a back arrow in the toolbar. The back key first returns the fragment to its history view,
 * and the activity closes only when history is already showing. A touch outside the focused input
 * hides the soft keyboard.
 */
package com.telvivo.lady.beauty.ui.course;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class SearchCourseActivity extends LadyBaseActivity {

    private SearchCourseFragment searchFragment;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // A new fragment is created on each call, and this reference is what onKeyDown consults.
        searchFragment = SearchCourseFragment.newInstance();
        return searchFragment;
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "\u641c\u7d22";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes back while the fragment is not showing history: it switches to history and
            // returns true, so the activity stays open.
            if (searchFragment != null && !searchFragment.isShowHistory()) {
                searchFragment.showHistory(true);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    //按下时根据当前焦点控件判断是否隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed to super so normal dispatch
        // still happens.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }


}
