/*
 * Hosts the record-list screen with a light status bar, a back icon and a list fragment made with
 * fixed arguments. It hides the soft keyboard when a touch begins where isShouldHideInput says it
 * should.
 */
package com.telvivo.lady.fish.ui.mine;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2ShopRecordListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI2ShopRecordListFragment.newInstance(0, 1, 0);
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "开发记录";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, once per gesture, and the event goes on to super in
        // every case, so normal touch handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeybord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
