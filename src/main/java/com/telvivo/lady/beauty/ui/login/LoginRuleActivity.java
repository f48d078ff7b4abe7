/*
 * Hosts LoginRuleFragment under a toolbar with a back icon and a fixed title, and switches the
 * status bar to light mode before the base activity builds its view.
 */
package com.telvivo.lady.beauty.ui.login;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class LoginRuleActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return LoginRuleFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "煜美人协议";
    }

}
