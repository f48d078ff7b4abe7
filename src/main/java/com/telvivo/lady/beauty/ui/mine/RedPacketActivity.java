/*
 * Hosts RedPacketFragment in a LadyBaseActivity with a light status bar, a drawable toolbar
 * background and a back icon with an empty title.
 */
package com.telvivo.lady.beauty.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * <pre>
 *     desc   : 我的红包
 * </pre>
 */
public class RedPacketActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
        // The toolbar background height is 260dp, converted to pixels for this device.
        setToolbarStatusBar(R.drawable.icon_my_redbg2x, DeviceUtil.dp2px(this,260));
    
    }
    @Override
    protected Fragment getFragment() {
        return RedPacketFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return  "";
    }
}
