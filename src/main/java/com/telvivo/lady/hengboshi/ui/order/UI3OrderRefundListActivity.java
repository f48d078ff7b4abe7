/*
 * Hosts the refund-list fragment with a light status bar, a back icon and its toolbar title, and
 * hides the soft keyboard on a touch that isShouldHideInput accepts.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3OrderRefundListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Light status bar mode is set before the base class builds its views.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3OrderRefundListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of supplying the title.
        setBackNavigationIcon();
        return "申请退款";
    }

    /**
     * 为了去掉edittext焦点的时候弹出的软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // 隐藏软件盘
                hideSoftKeybord();
            }
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(ev);
    }
}
