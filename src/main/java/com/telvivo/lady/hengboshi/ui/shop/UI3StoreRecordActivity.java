/*
 * Opens the stock record screen by hosting its fragment under a light status bar, with a visible
 * toolbar that shows a back icon and the title 库存记录.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/** 门店库存记录 */
public class UI3StoreRecordActivity extends LadyBaseActivity {
    @Override
    protected Fragment getFragment() {
        return UI3StoreRecordFragment.newInstance();
    }

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();

        return "库存记录";
    }
}
