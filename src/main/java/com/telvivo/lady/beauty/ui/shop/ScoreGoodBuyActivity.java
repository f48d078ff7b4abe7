/*
 * Hosts the score-exchange home screen. It sets its own layout and status bar, and wires two
 * buttons: one opens the score shop and the other opens the user's score orders. The page body is
 * a ScoreGoodBuyFragment built with the current user's role type as a string. The base toolbar is
 * given a title and back icon but is hidden again on every resume.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 积分兑换 首页
 */
public class ScoreGoodBuyActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        setStatusBar();
        setContentView(R.layout.activity_score_good_buy);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initBaseActView();
        // The avg_drag button opens the score shop, and avg_drag2 below opens the user's score
        // orders.
        Views.find(this,R.id.avg_drag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginScoreShopActivity(ScoreGoodBuyActivity.this);
            }
        });
        Views.find(this,R.id.avg_drag2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginMineScoreOrderActivity(ScoreGoodBuyActivity.this);
            }
        });
    }

    @Override
    protected Fragment getFragment() {
        // The float role type is turned into a string by concatenation, so 4.8F is passed as
        // "4.8".
        return ScoreGoodBuyFragment.newInstance(true, "" + AccountUtil.getInstance().getUserInfo().roleType);
    }

    @Override
    protected String getToolbarTitle() {
        // Getting the title also sets the back navigation icon as a side effect.
        setBackNavigationIcon();
        return "积分兑换";

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar is hidden after super.onResume on every resume, so anything in the base
        // class that shows it again is undone.
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
