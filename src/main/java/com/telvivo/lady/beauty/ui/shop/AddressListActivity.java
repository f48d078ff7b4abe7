/*
 * Hosts the address list, which can also serve as a picker: it turns on a light status bar before
 * the base setup, supplies an AddressListFragment as its content, and shows a back icon beside the
 * choose-address title.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

//地址选择
public class AddressListActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return AddressListFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "选择地址";
    }

}
