/*
 * Hosts UI3ShopPayMoneyFragment under a toolbar with a back icon and title. It sets dark
 * status-bar mode, gives the toolbar a status-bar height of 288dp converted to pixels, and paints
 * the base layout in the accent colour.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 立即支付 缴纳费用
 */
public class UI3ShopPayMoneyActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        
        ///设置状态栏的高度
        setToolbarStatusBar(0, DeviceUtil.dp2px(this,288));
        fl_base_activity.setBackgroundResource(R.color.ui2_accentcolor);
    }

    @Override
    protected Fragment getFragment() {
        
        return UI3ShopPayMoneyFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "缴纳金额";
    }
}
