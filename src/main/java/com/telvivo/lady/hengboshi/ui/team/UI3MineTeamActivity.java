/*
 * Hosts UI3MineTeamFragment under a toolbar titled "我的团队" with a back icon; dark status-bar mode
 * is set before the base activity builds its views, and the red gradient drawable is then passed
 * to setToolbarStatusBar.
 */
package com.telvivo.lady.hengboshi.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3MineTeamActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        setToolbarStatusBar(R.drawable.ui3_bg_shape_squad_gradient_red);
    }

    @Override
    protected Fragment getFragment() {
        return UI3MineTeamFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的团队";
    }
}
