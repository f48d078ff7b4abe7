/*
 * Shows the user's orders as swipeable tabs, one UI3OrderListFragment per tab, each filtered by an
 * order status code. The order type from the arguments picks which title and status arrays the
 * adapter uses. The buy type and VIP flag are passed unchanged to every page. onCreate fills the
 * fields that the adapter built in initView later reads.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.ui.order.UI3OrderListFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的订单
 */
public class UI3MineOrderFragment extends LadyBaseFragment {

    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Titles and status codes are index-aligned: tab i shows mTabs[i] and loads mTabStatus[i], so
     * both arrays must keep the same length and order. This pair serves type 1 and any unknown
     * type.
     */
    private String[] mTabs = {"全部", "待发货", "待收货", "已收货", "已取消"};
    private int[] mTabStatus = {0, 2, 3, 4, 5};
    /**
     * Four-tab pair for type 2; type 3 reads its own identical copy, so editing one leaves the
     * other unchanged.
     */
    private String[] mTabs2 = {"全部", "待支付", "已完成", "已取消"};
    private int[] mTabStatus2 = {0, 1, 4, 5};
    private String[] mTabs3 = {"全部", "待支付", "已完成", "已取消"};
    private int[] mTabStatus3 = {0, 1, 4, 5};
    private int[] mTypes = {1, 2, 3};
    /**
     * Fallback values; onCreate overwrites them and applies the same defaults when a key is
     * missing.
     */
    private int mType = 1;
    private int mSelect;
    private int mBuyType;
    private int noVip=1;

    public UI3MineOrderFragment() {

    }

    public static UI3MineOrderFragment newInstance(int type, int buyType) {
        UI3MineOrderFragment fragment = new UI3MineOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        bundle.putInt("key_buy_type", buyType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static UI3MineOrderFragment newInstance(int type) {
        UI3MineOrderFragment fragment = new UI3MineOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type and buy type come from this fragment's arguments, but the starting tab and VIP flag
        // come from the host activity's intent.
        Bundle bundle = getArguments();
        mType = bundle.getInt("key_type", 1);
        mBuyType = bundle.getInt("key_buy_type", 0);
        mSelect = getBaseActivity().getIntent().getIntExtra("key_id", 0);
       noVip = getBaseActivity().getIntent().getIntExtra("key_vip", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui3_fragment_order_list, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tab_layout = Views.find(view, R.id.tab_layout);
        viewpager_content = Views.find(view, R.id.viewpager_content);
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // The limit is mTabs.length - 1 = 4 for every type, which covers all pages of both the
        // five-tab and four-tab sets, so no page is rebuilt on swipe.
        viewpager_content.setOffscreenPageLimit(mTabs.length - 1);
        // Tab titles are taken from the adapter's getPageTitle, so the adapter must be set first.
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
        // Opens on the tab index passed as key_id, 0 by default; ViewPager clamps an index past
        // the last page.
        viewpager_content.setCurrentItem(mSelect);
        // Only type 1 has five tabs and scrolls; other types keep the layout's tab mode.
        if (mType==1)tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void loadData() {

    }

    /**
     * All three methods branch on mType the same way, and any type outside 1 to 3 falls back to
     * the five-tab set; keep them in step when adding a type.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (mType == 1) {
                // Example: type 1, position 2 gives status 3; type 2, position 1 gives status 1.
                return UI3OrderListFragment.newInstance(mType, mTabStatus[position], noVip, mBuyType);
            } else if (mType == 2) {
                return UI3OrderListFragment.newInstance(mType, mTabStatus2[position], noVip, mBuyType);
            } else if (mType == 3) {
                return UI3OrderListFragment.newInstance(mType, mTabStatus3[position], noVip, mBuyType);
            } else {
                return UI3OrderListFragment.newInstance(mType, mTabStatus[position], noVip, mBuyType);
            }
        }

        @Override
        public int getCount() {
            if (mType == 1) {
                return mTabs.length;
            } else if (mType == 2) {
                return mTabs2.length;
            } else if (mType == 3) {
                return mTabs3.length;
            } else {
                return mTabs.length;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (mType == 1) {
                return mTabs[position];
            } else if (mType == 2) {
                return mTabs2[position];
            } else if (mType == 3) {
                return mTabs3[position];
            } else {
                return mTabs[position];
            }
        }
    }
}
