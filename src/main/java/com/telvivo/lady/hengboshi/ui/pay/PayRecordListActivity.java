/*
 * Hosts PayRecordListFragment in the base activity and sets a back-navigation toolbar with the
 * shop-selection title.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class PayRecordListActivity extends LadyBaseActivity {


    @Override
    protected Fragment getFragment() {
        return PayRecordListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "选择门店";
    }
}
