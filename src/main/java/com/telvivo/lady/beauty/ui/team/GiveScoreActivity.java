/*
 * Hosts GiveScoreFragment under the 转出小煜 title, setting a light status bar before the base
 * initialization and the back icon while the title is read.
 */
package com.telvivo.lady.beauty.ui.team;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 类描述：转出小煜
 */
public class GiveScoreActivity extends LadyBaseActivity {
  @Override
  protected void initActivityView() {
    QMUIStatusBarHelper.setStatusBarLightMode(this);
    super.initActivityView();
  }

  @Override
  protected Fragment getFragment() {
    return GiveScoreFragment.newInstance();
  }

  @Override
  protected String getToolbarTitle() {
    setBackNavigationIcon();
    return "转出小煜";
  }

}
