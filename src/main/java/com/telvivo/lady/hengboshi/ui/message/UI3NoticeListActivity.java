/*
 * Hosts UI3NoticeListFragment with a light-mode status bar, a back icon and the fixed title
 * "消息通知". Otherwise it is set up the same way as the message-list activity.
 */
package com.telvivo.lady.hengboshi.ui.message;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3NoticeListActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3NoticeListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "消息通知";
    }
}
