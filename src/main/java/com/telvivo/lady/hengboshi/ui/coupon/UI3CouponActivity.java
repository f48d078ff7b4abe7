/*
 * Hosts a new coupon fragment under the toolbar title 优惠券, meaning coupons.
 */
package com.telvivo.lady.hengboshi.ui.coupon;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3CouponActivity extends LadyBaseActivity {


    @Override
    protected Fragment getFragment() {
        return UI3CouponFragment.newInstance();
    }


    @Override
    protected String getToolbarTitle() {
        // Enables the back navigation icon as a side effect of building the title.
        setBackNavigationIcon();

        return "优惠券";
    }
}
