/*
 * Hosts the customer-record list fragment, using a light status bar, a back icon and the title
 * "客户档案".
 */
package com.telvivo.lady.beauty.ui.district;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class DistrictRecordListActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return DistrictRecordListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // The back icon is set while the base activity asks for the toolbar title.
        setBackNavigationIcon();
        return "客户档案";
    }
}
