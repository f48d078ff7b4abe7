/*
 * Hosts UI3GoodStoreFragment under a light status bar and a back-enabled toolbar titled 商品选择, and
 * hides the soft keyboard when a touch starts where isShouldHideInput says the focused view should
 * lose input.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 商品选择
 */
public class UI3GoodStoreActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3GoodStoreFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "商品选择";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                hideSoftKeybord();
            }
        }
        // The event always continues to super, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }
}
