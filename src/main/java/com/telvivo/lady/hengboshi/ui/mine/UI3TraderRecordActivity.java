/*
 * Activity that hosts UI3TraderRecordFragment under a transaction-record title and switches on
 * light status-bar mode before the base setup runs.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3TraderRecordActivity extends LadyBaseActivity{

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return UI3TraderRecordFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set here, as a side effect of looking up the title.
        setBackNavigationIcon();
        return "交易记录";
    }
}
