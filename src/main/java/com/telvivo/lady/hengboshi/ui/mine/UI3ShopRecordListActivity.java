/*
 * Hosts the shop record list fragment with a light status bar, a back icon and a fixed title. It
 * also hides the soft keyboard when isShouldHideInput judges that a new touch calls for it.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 开发记录
 */
public class UI3ShopRecordListActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3ShopRecordListFragment.newInstance(0, 1, 0);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "开发记录";
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so each gesture is tested once at its start. The event is
        // always passed to super afterwards, so normal touch handling still runs.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
