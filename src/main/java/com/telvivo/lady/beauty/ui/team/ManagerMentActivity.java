/*
 * Hosts a TeamListFragment for the team member whose id arrives in the userId extra, with a dark
 * status bar and back navigation.
 */
package com.telvivo.lady.beauty.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 类描述：经理用 ， 我的团队列表
 */
public  class ManagerMentActivity extends LadyBaseActivity {

    private int userId; // 团队成员的Id (不是自己的userId)

  @Override
  protected void initActivityView() {
    QMUIStatusBarHelper.setStatusBarDarkMode(this);
    // A missing extra gives 0; userId is read before super.initActivityView runs.
    userId=getIntent().getIntExtra("userId" ,0 );
    super.initActivityView();
  }

  @Override
    protected Fragment getFragment() {
        return TeamListFragment.newInstance( 1 ,userId, 1 );
    }


    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return  "我的团队-直属成员";

    }


}
