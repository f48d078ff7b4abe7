/*
 * Hosts PayRecordListDetailFragment, which reads the chosen shop from this activity's intent, and
 * sets a back-navigation toolbar with the fee-detail title.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class PayRecordListDetailActivity extends LadyBaseActivity {


    @Override
    protected Fragment getFragment() {
        return PayRecordListDetailFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "选择费用明细";
    }
}
