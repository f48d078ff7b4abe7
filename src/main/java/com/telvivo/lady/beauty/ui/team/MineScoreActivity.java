/*
 * Hosts the score screen: a light status bar, a back button, and a ViewPager whose adapter
 * supplies MineScoreTwoFragment pages, switched from a radio group. The base toolbar is hidden on
 * every resume, so the layout's own back button is the way out.
 */
package com.telvivo.lady.beauty.ui.team;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class MineScoreActivity extends LadyBaseActivity {
    private ViewPager viewpager_content;
    private RadioGroup rg_score;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(R.layout.activity_mine_score);
        initBaseActView();

        View tv_back = Views.find(this, R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewpager_content = Views.find(this, R.id.viewpager_content);
        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpager_content.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        rg_score = Views.find(this, R.id.rg_score);
        // rb_one selects page 0 and every other button selects page 1; the adapter reports one
        // page, and ViewPager clamps an index past the end to the last page.
        rg_score.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_one) {
                    viewpager_content.setCurrentItem(0);
                } else {
                    viewpager_content.setCurrentItem(1);
                }
            }
        });


    }

    @Override
    protected String getToolbarTitle() {

        // Sets the back icon as a side effect of supplying the toolbar title.
        setBackNavigationIcon();
        return "我的积分";
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for any position; FragmentPagerAdapter keeps created fragments
            // in the FragmentManager and asks again only when none exists for that position.
            return MineScoreTwoFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the toolbar is hidden again every time the screen returns to the
        // foreground.
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }
}
