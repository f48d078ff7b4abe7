/*
 * Hosts MaterialCenterFragment as the only content of a base activity, with a light status bar and
 * a toolbar that has a back arrow.
 */
package com.telvivo.lady.beauty.ui.material;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MaterialCenterActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return MaterialCenterFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back arrow is set as a side effect of supplying the title. The fragment replaces the
        // title later as its tabs change.
        setBackNavigationIcon();
        return "素材中心";
    }
}
