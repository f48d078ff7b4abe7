/*
 * Hosts ScoreRecordMineFragment below a header drawable 260 dp tall, with dark status bar text and
 * an empty title that has a back icon.
 */
package com.telvivo.lady.beauty.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ScoreRecordMineActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);//状态栏字体 黑色
        super.initActivityView();

        // dp2px converts the 260 dp header height into pixels.
        this.setToolbarStatusBar(R.drawable.icon_my_redbg2x, DeviceUtil.dp2px(this, 260));
    }

    @Override
    protected Fragment getFragment() {
        return ScoreRecordMineFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "";
    }
}
