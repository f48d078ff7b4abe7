/*
 * Hosts UI3PayFragment under a toolbar with a back icon and a fixed title; the fragment reads
 * userType from this activity's intent.
 */
package com.telvivo.lady.hengboshi.ui.service;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3PayServiceActivity extends LadyBaseActivity {
    @Override
    protected Fragment getFragment() {
        return UI3PayFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "服务费用";
    }
}
