/*
 * Hosts ScoreUserDetailFragment under a toolbar with a red gradient background, with dark status
 * bar mode set before base setup. The toolbar shows a fixed title and a back icon.
 */
package com.telvivo.lady.beauty.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ScoreUserDetailActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        setToolbarStatusBar(R.drawable.bg_shape_squad_gradient_red);
    }

    @Override
    protected Fragment getFragment() {
        return ScoreUserDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "团队小煜明细";
    }
}
