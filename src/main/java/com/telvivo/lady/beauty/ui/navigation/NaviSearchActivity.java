/*
 * Hosts NaviSearchFragment under a "搜索" toolbar with a back icon and a light status bar. The back
 * key first returns the fragment to its search history, and only closes the screen when history is
 * already showing. On each touch-down, the soft keyboard is hidden when isShouldHideInput accepts
 * the focused view and the event.
 */
package com.telvivo.lady.beauty.ui.navigation;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class NaviSearchActivity extends LadyBaseActivity {

    private NaviSearchFragment mNaviSearchFragment;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // The reference is kept so that onKeyDown can query and switch the fragment's history
        // view.
        mNaviSearchFragment = NaviSearchFragment.newInstance();
        return mNaviSearchFragment;
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "搜索";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键：不在搜索历史时先回到搜索历史
                // If the fragment has not been created yet, the field is null and back falls
                // through to the default handling.
                if (mNaviSearchFragment != null && !mNaviSearchFragment.isShowHistory()) {
                    mNaviSearchFragment.showHistory(true);
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }
}
