/*
 * Hosts MsgListFragment with a light status bar and a back icon. The fixed toolbar title returned
 * here is later replaced by the fragment's loadData with a title chosen from its infoType.
 */
package com.telvivo.lady.beauty.ui.message;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 消息列表
 */
public class MsgListActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }
    @Override
    protected Fragment getFragment() {
        return MsgListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "订单消息";
    }
}
