/*
 * Shows purchase orders (type 3) as swipeable tabs. Each tab is an OrderListFragment built from
 * userId, mType, the tab's status code and noVip. initBaseActView inflates the tab layout into
 * fragmentContainer instead of using getFragment.
 */
package com.telvivo.lady.beauty.ui.district;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.shop.OrderListFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 描述: 购进订单
 */
public class DistrictOrderBuyListActivity extends LadyBaseActivity {
    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    private ViewPagerAdapter mViewPagerAdapter;
    private View frameContent;

    private int userId;
    private int noVip = 1; //默认值是普通代理 0 表示会员 1 表示普通代理

    private String[] mTabs = {"全部", "待支付", "已完成", "已取消"};
    /**
     * Parallel to mTabs by index: tab i requests status mTabStatus[i], so the third tab asks for
     * status 4. getCount uses mTabs.length while getItem indexes this array, so both arrays need
     * the same length.
     */
    private int[] mTabStatus = {0, 1, 4, 5};
    private int mType = 3;//采购类型: 1发货,2销售,3购进"

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "购进订单";
    }

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    public void initBaseActView() {
        super.initBaseActView();
        // Both extras come from the launching intent. A missing userId becomes -1, and that value
        // is still passed to every tab.
        userId = getIntent().getIntExtra("userId", -1);
        noVip = getIntent().getIntExtra("key_vip", 1);

        // Because a root is given, View.inflate attaches the layout to fragmentContainer and
        // returns that container, and the tab views are then looked up inside it.
        frameContent = View.inflate(this, R.layout.activity_district_tab_recycle_list,
                (FrameLayout) Views.find(this, R.id.fragmentContainer));
        tab_layout = Views.find(frameContent, R.id.tab_layout);
        viewpager_content = Views.find(frameContent, R.id.viewpager_content);

        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // With four tabs the limit is 3, so once created every tab fragment stays alive while
        // switching.
        viewpager_content.setOffscreenPageLimit(mTabs.length - 1);
        tab_layout.setupWithViewPager(viewpager_content);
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
        viewpager_content.setCurrentItem(0);
    }

    @Override
    protected Fragment getFragment() {
        // Returns null because the content comes from the tabbed layout set up above.
        return null;
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new fragment for the tab's position; FragmentPagerAdapter asks for one
            // only when no fragment exists yet for that position.
            return OrderListFragment.newInstance(userId, mType, mTabStatus[position], noVip);
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position];
        }
    }
}
