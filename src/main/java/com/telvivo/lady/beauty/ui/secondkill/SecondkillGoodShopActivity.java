/*
 * Hosts one second-kill buy fragment chosen by the "key_type" intent extra and passes it the
 * "key_id" extra, which defaults to 0.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class SecondkillGoodShopActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }


    @Override
    protected Fragment getFragment() {
        // type is matched case-insensitively against fragment simple names, so
        // "secondkillgoodbuyspfragment" selects SecondkillGoodBuySpFragment. A null, empty or
        // unknown type yields SecondkillGoodBuyFragment.
        String type = getIntent().getStringExtra("key_type");
        int id = getIntent().getIntExtra("key_id", 0);

        if (TextUtils.isEmpty(type))
            return SecondkillGoodBuyFragment.newInstance(id);
        else if (type.equalsIgnoreCase(SecondkillGoodBuyFragment.class.getSimpleName()))
            return SecondkillGoodBuyFragment.newInstance(id);
        else if (type.equalsIgnoreCase(SecondkillGoodBuySpFragment.class.getSimpleName()))
            return SecondkillGoodBuySpFragment.newInstance(id);
        else if (type.equalsIgnoreCase(SecondkillGoodBuySpTwoFragment.class.getSimpleName()))
            return SecondkillGoodBuySpTwoFragment.newInstance(id);
        else if (type.equalsIgnoreCase(SecondkillGoodBuySendFragment.class.getSimpleName()))
            return SecondkillGoodBuySendFragment.newInstance(id);
        return SecondkillGoodBuyFragment.newInstance(id);
    }

    @Override
    protected String getToolbarTitle() {
        // Setting the back icon is a side effect of fetching the title, so it runs whenever the
        // base class asks for it.
        setBackNavigationIcon();
        return "活动商店";
    }
}
