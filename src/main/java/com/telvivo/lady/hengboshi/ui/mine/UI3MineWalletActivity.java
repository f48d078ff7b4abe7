/*
 * Hosts the wallet fragment under a dark status bar, a gradient toolbar background 288 dp tall and
 * a titled toolbar with a back icon.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3MineWalletActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        // The 288 dp height is converted to device pixels before being applied.
        setToolbarStatusBar(R.drawable.ui3_bg_shape_squad_gradient_accent, DeviceUtil.dp2px(this,288));
    }

    @Override
    protected Fragment getFragment() {
        return UI3MineWalletFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Fetching the title also sets the back navigation icon.
        setBackNavigationIcon();
        return "我的账户";
    }
}
