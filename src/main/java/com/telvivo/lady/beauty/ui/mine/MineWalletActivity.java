/*
 * Hosts MineWalletFragment with an empty toolbar title and a back button. Dark status bar mode is
 * set before the base view is built, and afterwards the toolbar and status bar get a background
 * drawable 260dp tall, converted to pixels for the device.
 */
package com.telvivo.lady.beauty.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MineWalletActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        setToolbarStatusBar(R.drawable.icon_my_redbg2x, DeviceUtil.dp2px(this, 260));
    }

    @Override
    protected Fragment getFragment() {
        return MineWalletFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "";
    }
}
