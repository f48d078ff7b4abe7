/*
 * Hosts MineClassSingleFragment in a LadyBaseActivity with a dark status bar, a gradient toolbar
 * background and a back arrow.
 */
package com.telvivo.lady.beauty.ui.grade;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MineClassSingleActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initActivityView();
        setToolbarStatusBar(R.drawable.bg_shape_squad_gradient_red);
    }

    @Override
    protected Fragment getFragment() {
        return MineClassSingleFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Building the title also sets the back icon, so the arrow appears whenever the base class
        // asks for the title.
        setBackNavigationIcon();
        return F.SINGLE_ROLE_TYPE_NAME + "系列";
    }
}
