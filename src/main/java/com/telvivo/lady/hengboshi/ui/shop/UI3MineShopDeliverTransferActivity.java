/*
 * Hosts the exchange-goods fragment inside the shared base activity and lets that fragment
 * intercept the back key. The instance created in getFragment is kept in a field so onBackPressed
 * can ask it first.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3MineShopDeliverTransferActivity extends LadyBaseActivity {

    private UI3MineShopDeliverTransferFragment fragment;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return fragment = UI3MineShopDeliverTransferFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我要换货";
    }

    @Override
    public void onBackPressed() {
        if (fragment == null) {
            super.onBackPressed();
            return;
        }
        // A true result from onBackFrag means the fragment handled the press itself, so the
        // activity stays open.
        if (fragment.onBackFrag()) {
            return;
        }
        super.onBackPressed();
    }
}
