/*
 * Hosts UI3JoinGroupFragment under the title 申请加盟, and sets the back navigation icon when the
 * title is requested.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3JoinGroupActivity extends LadyBaseActivity {

    @Override
    protected Fragment getFragment() {
        return UI3JoinGroupFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "申请加盟";
    }
}
