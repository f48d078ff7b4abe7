/*
 * Hosts MineShopDeliverTransferFragment under a light status bar with the title "我要换货". Back
 * presses go to the fragment's onBackFrag first; the activity closes only when the fragment is
 * missing or does not handle the press.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/*
* 业务--1.我的订货
* */
public class MineShopDeliverTransferActivity extends LadyBaseActivity {

    private MineShopDeliverTransferFragment fragment;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // The instance is stored so onBackPressed can reach it.
        fragment = MineShopDeliverTransferFragment.newInstance();
        return fragment;
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我要换货";
    }

    @Override
    public void onBackPressed() {
        if (fragment==null){//空，则关闭当前
            super.onBackPressed();
            return;
        }
        //如果处理了，则return
        if (fragment.onBackFrag()){
            return;
        }else {
            super.onBackPressed();
        }
    }

}
