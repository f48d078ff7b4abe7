/*
 * Hosts the wallet fragment inside the shared base activity, with a fixed title and a back
 * navigation icon.
 */
package com.telvivo.lady.fish.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 我的钱包
 */
public class UI2MineWalletActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // The status bar is switched to dark mode before the base setup runs. Afterwards the
        // toolbar gets a gradient background 288 dp tall, converted to pixels for this device.
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        setToolbarStatusBar(R.drawable.ui2_bg_shape_squad_gradient_accent, DeviceUtil.dp2px(this, 288));
    }

    @Override
    protected Fragment getFragment() {
        return UI2MineWalletFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的账户";
    }
}
