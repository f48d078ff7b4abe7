/*
 * Hosts a new UI3Pay980Fragment under the pay title, setting the back navigation icon while
 * supplying that title.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3Pay980Activity extends LadyBaseActivity {

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "支付打版费";
    }

    @Override
    protected Fragment getFragment() {
        return UI3Pay980Fragment.newInstance();
    }
}
