/*
 * Hosts PersonalEditFragment under the "个人信息" title with a light status bar. It hides the soft
 * keyboard when a touch starts away from the focused input, and passes activity results on to
 * UMShareAPI.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.umeng.socialize.UMShareAPI;

public class PersonalEditActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return PersonalEditFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Besides returning the title, this sets the back navigation icon as a side effect.
        setBackNavigationIcon();
        return "个人信息";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so one gesture hides the keyboard at most once; the event
        // is still dispatched afterwards either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs activity results forwarded to complete its own callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
