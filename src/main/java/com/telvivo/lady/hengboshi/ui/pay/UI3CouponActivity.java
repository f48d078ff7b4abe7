/*
 * Hosts a new UI3CouponFragment under the coupon toolbar title, setting the back navigation icon
 * while supplying that title.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3CouponActivity extends LadyBaseActivity {

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "优惠券";
    }

    @Override
    protected Fragment getFragment() {
        return UI3CouponFragment.newInstance();
    }
}
