/*
 * Hosts ScoreUserListFragment, created with argument 0, under a fixed toolbar title with a back
 * icon, and switches the status bar to light mode before the base class builds the view.
 */
package com.telvivo.lady.beauty.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 待转小煜明细界面
 */
public class ScoreUserListActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        //设置 状态栏 内容颜色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return ScoreUserListFragment.newInstance(0);
    }



    @Override
    protected String getToolbarTitle() {
        // The back icon is set while the base class asks for the title.
        setBackNavigationIcon();
        return "待转小煜明细";
    }

}
