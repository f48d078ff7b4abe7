/*
 * Hosts the address edit form: it turns on a light status bar before the base setup runs, supplies
 * an AddressEditFragment as its content, and shows a back icon beside the edit-address title.
 */
package com.telvivo.lady.beauty.ui.shop;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class AddressEditActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return AddressEditFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "修改地址";
    }

}
