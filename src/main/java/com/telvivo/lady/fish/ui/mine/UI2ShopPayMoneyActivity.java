/*
 * Activity hosting UI2ShopPayMoneyFragment, where the application amount is paid. It uses a dark
 * status bar, an accent-coloured content background and a toolbar with a back button.
 */
package com.telvivo.lady.fish.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2ShopPayMoneyActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        // Status bar mode is set before the base class builds its view.
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        super.initActivityView();

        setToolbarStatusBar(0, DeviceUtil.dp2px(this, 288));
        fl_base_activity.setBackgroundResource(R.color.ui2_accentcolor);
    }

    @Override
    protected Fragment getFragment() {
        return UI2ShopPayMoneyFragment.newInstance();
    }


    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "缴纳金额";
    }
}
