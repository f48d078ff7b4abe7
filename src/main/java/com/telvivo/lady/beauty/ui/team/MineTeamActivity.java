/*
 * Hosts MineTeamFragment under a toolbar titled "我的团队" (my team) with a back button. The status
 * bar is set to dark mode before base setup, and a red gradient background is applied to the
 * toolbar and status bar after it.
 */
package com.telvivo.lady.beauty.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MineTeamActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        setToolbarStatusBar(R.drawable.bg_shape_squad_gradient_red);
    }

    @Override
    protected Fragment getFragment() {
        return MineTeamFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Getting the title also installs the back navigation icon as a side effect.
        setBackNavigationIcon();
        return "我的团队";
    }
}
