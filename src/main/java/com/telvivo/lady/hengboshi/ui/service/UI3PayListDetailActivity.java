/*
 * Hosts UI3PayDetailFragment under a toolbar with a back icon and a fixed title; the fragment
 * reads its record from this activity's intent.
 */
package com.telvivo.lady.hengboshi.ui.service;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3PayListDetailActivity extends LadyBaseActivity {
    @Override
    protected Fragment getFragment() {
        return UI3PayDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "服务费用详情";
    }

}
