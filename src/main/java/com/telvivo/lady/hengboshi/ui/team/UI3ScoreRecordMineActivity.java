/*
 * Hosts UI3ScoreRecordMineFragment with a dark status bar, a 260dp-tall header background image, a
 * back navigation icon and an empty toolbar title.
 */
package com.telvivo.lady.hengboshi.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3ScoreRecordMineActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        // Dark status-bar mode is set before the base activity builds its view.
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        setToolbarStatusBar(R.drawable.icon_my_goldbgx, DeviceUtil.dp2px(this, 260));
    }

    @Override
    protected Fragment getFragment() {
        return UI3ScoreRecordMineFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Returning the title also installs the back icon as a side effect; the empty string
        // leaves the title blank.
        setBackNavigationIcon();
        return "";
    }
}
