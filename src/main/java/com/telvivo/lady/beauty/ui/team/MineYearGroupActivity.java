/*
 * Hosts an assessment screen chosen by the logged-in user's roleType. A roleType of exactly 5.2f
 * gets QuarterFragment with the quarterly title "季度考核". Any other value gets MineYearGroupFragment
 * with the annual title "年度考核". The status bar is set to light mode before base setup.
 */
package com.telvivo.lady.beauty.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 功能：年度考核分组
 */
public class MineYearGroupActivity extends LadyBaseActivity {


    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        float roleType = AccountUtil.getInstance().getUserInfo().roleType;
        // Float equality against the literal 5.2f matches only a stored value of exactly that
        // float.
        if(roleType==5.2f){
            return QuarterFragment.newInstance();
        }
        return MineYearGroupFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        // The role is read again here, independently of getFragment, so the title and the fragment
        // are chosen by the same test.
        float roleType = AccountUtil.getInstance().getUserInfo().roleType;
        if(roleType==5.2f){
            return "季度考核";
        }
        return "年度考核";
    }

}
