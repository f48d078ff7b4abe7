/*
 * Hosts AddMusicFragment as its content, switches the status bar to light mode before the base
 * view setup runs, and shows a back icon with the title 添加配乐.
 */
package com.telvivo.lady.beauty.ui.course;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class AddMusicActivity extends LadyBaseActivity{

    @Override
    protected Fragment getFragment() {
        return AddMusicFragment.newInstance();
    }

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "添加配乐";
    }
}
