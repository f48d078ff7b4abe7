/*
 * Hosts UI3ApplyTopRoleFragment under a toolbar titled 申请加盟, with a back navigation icon.
 */
package com.telvivo.lady.hengboshi.ui.role;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3ApplyTopRoleActivity extends LadyBaseActivity {

    @Override
    protected Fragment getFragment() {
        return UI3ApplyTopRoleFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "申请加盟";
    }
}
