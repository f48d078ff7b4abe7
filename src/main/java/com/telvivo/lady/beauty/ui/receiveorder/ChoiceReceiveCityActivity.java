/*
 * Hosts ChoiceReceiveCityFragment under a toolbar titled for city choice with a back icon. The
 * light status bar is turned on before the base class builds the view.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ChoiceReceiveCityActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView()
    {
        // 设置状态栏亮色和暗色的模式
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment()
    {
        return ChoiceReceiveCityFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of the base class asking for the title.
        setBackNavigationIcon();
        return "选择城市";
    }
}
