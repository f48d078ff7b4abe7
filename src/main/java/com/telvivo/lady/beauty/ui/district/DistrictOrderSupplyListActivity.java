/*
 * Shows supply orders for one user in five tabs. The tab layout is inflated into the base
 * activity's fragment container, and a ViewPager holds one SupplyOrderListFragment per tab. Each
 * fragment is built from the status code at the same index in mTabStatus and from the userId read
 * from the launching intent. TabLayout takes its titles from the pager adapter, so mTabs and
 * mTabStatus must keep the same length and order.
 */
package com.telvivo.lady.beauty.ui.district;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.shop.SupplyOrderListFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 下属订单补货列表
 */
public class DistrictOrderSupplyListActivity extends LadyBaseActivity {
    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    /**
     * Tab titles. Their count sets the page count, and the title at index i belongs to the status
     * at mTabStatus[i].
     */
    private String[] mTabs = {"全部", "待补货","待支付","已完成", "已过期"};
    /**
     * Status codes handed to each tab's list fragment, matched to mTabs by index; for example, the
     * second tab's fragment is built with status 9.
     */
    private int[] mTabStatus = {0,9,10,11,12};
    private View frameContent;
    private int mType = 1;
    private ViewPagerAdapter mViewPagerAdapter;
    private int userId;

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of the base class asking for the title.
        setBackNavigationIcon();
        return "补货订单";
    }

    @Override
    protected Fragment getFragment() {
        // Returns null because this screen fills the container itself in initBaseActView instead
        // of supplying a single fragment.
        return null;
    }

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    public void initBaseActView() {
        super.initBaseActView();

        // A missing "userId" extra gives 0, which is passed unchanged to every tab's fragment.
        userId = getIntent().getIntExtra("userId", 0);

        // Inflates the tab layout and attaches it to the base activity's fragmentContainer, so the
        // tab and pager views below are looked up inside it.
        frameContent = View.inflate(this, R.layout.activity_district_tab_recycle_list, (FrameLayout) Views.find(this, R.id.fragmentContainer));

        tab_layout = Views.find(frameContent, R.id.tab_layout);
        viewpager_content = Views.find(frameContent, R.id.viewpager_content);

        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // With five tabs the limit is 4, so every page stays alive and no tab's fragment is
        // destroyed and rebuilt when the user swipes away from it.
        viewpager_content.setOffscreenPageLimit(mTabs.length - 1);
        // This must come after setAdapter so the TabLayout builds its tabs from the adapter's
        // count and page titles.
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


    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet,
            // and the position is used as the index into mTabStatus.
            return SupplyOrderListFragment.newInstance2(mTabStatus[position],userId);
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position];
        }
    }

}
