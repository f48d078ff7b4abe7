/*
 * Hosts ShopPayMoneyFragment under a toolbar with a back icon. It sets a dark status bar before
 * the base setup. After super.initActivityView has run, it calls setToolbarStatusBar with a
 * transparent color and 288dp converted to pixels, then gives the base container the accent color
 * as its background.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ShopPayMoneyActivity extends LadyBaseActivity {
    
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        setToolbarStatusBar(Color.TRANSPARENT, DeviceUtil.dp2px(this, 288));
        fl_base_activity.setBackgroundResource(R.color.ui2_accentcolor);
    }
    
    @Override
    protected Fragment getFragment() {
        return ShopPayMoneyFragment.newInstance();
    }
    
    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "缴纳金额";
    }
    
}
