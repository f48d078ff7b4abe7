/*
 * Hosts the search fragment under a "搜索" toolbar with a back icon. The back key first returns the
 * fragment to its history view before leaving the screen. Each touch-down may hide the soft
 * keyboard.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3NaviSearchActivity extends LadyBaseActivity {
    private UI3NaviSearchFragment mNaviSearchFragment;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {

        // The reference is kept so onKeyDown can query and switch the fragment's history view.
        mNaviSearchFragment = UI3NaviSearchFragment.newInstance();
        return mNaviSearchFragment;
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "搜索";
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no fragment, or with history already showing, back behaves normally. Otherwise
            // it switches to history and consumes the key, so a second press is needed to leave.
            if (mNaviSearchFragment == null || mNaviSearchFragment.isShowHistory()) {
                return super.onKeyDown(keyCode, event);
            } else {
                mNaviSearchFragment.showHistory(true);
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The check runs only on touch-down, with the currently focused view. The event is
            // dispatched normally whether or not the keyboard is hidden.
            if (isShouldHideInput(v, event)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(event);


    }
}
