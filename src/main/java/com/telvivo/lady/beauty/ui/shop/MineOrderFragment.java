/*
 * Shows the user's orders as swipeable tabs, one order list per tab, with the tab set chosen by
 * the type passed to newInstance. onCreate reads the type from the fragment arguments and reads
 * the starting tab and VIP flag from the host activity's intent; all three must be read before
 * initView builds the adapter. The inner adapter picks the label array and the parallel status
 * array for that type, and for each page creates an OrderListFragment with the type, that tab's
 * status code and the VIP flag. Types other than 1, 2 or 3 fall back to the first tab set.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.android.material.tabs.TabLayout;

public class MineOrderFragment extends LadyBaseFragment {

    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    private int mSelect;

    /**
     * Labels for type 1, matched by index with mTabStatus: the label at index 3 goes with status
     * 7.
     */
    private String[] mTabs = new String[]{"全部", "待发货", "待收货", "待自提", "已收货", "已自提", "已取消"};
    private int[] mTabStatus = new int[]{0, 2, 3, 7, 4, 8, 5};

    /**
     * The type 2 labels pair by index with mTabStatus2. The type 3 labels below pair with
     * mTabStatus3 in the same way.
     */
    private String[] mTabs2 = new String[]{"全部", "待支付", "已完成"};
    private int[] mTabStatus2 = new int[]{0, 1, 4};

    private String[] mTabs3 = new String[]{"全部", "待支付", "已完成", "已取消"};
    private int[] mTabStatus3 = new int[]{0, 1, 4, 5};

    private int[] mTypes = new int[]{1, 2, 3};

    private int mType = 1;
    private int noVip = 1;


    private ViewPagerAdapter mViewPagerAdapter;

    public static MineOrderFragment newInstance(int type) {
        MineOrderFragment fragment = new MineOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments directly, so this relies on the fragment having been built through
        // newInstance. A missing key gives type 1.
        mType = getArguments().getInt("key_type", 1);
        // The starting tab and VIP flag come from the activity's intent, not from the fragment
        // arguments. They default to tab 0 and flag 1.
        mSelect = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        noVip = getBaseActivity().getIntent().getIntExtra("key_vip", 1);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        // The inflated layout is passed to the base class as the container. initView then receives
        // a root view that holds the tab and pager ids.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tab_layout = Views.find(rootView, R.id.tab_layout);
        viewpager_content = Views.find(rootView, R.id.viewpager_content);

        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // The limit is 6 whatever the type. That is at least the page count minus one for every
        // tab set, so every page stays loaded once it has been created.
        viewpager_content.setOffscreenPageLimit(mTabs.length - 1);
        // Tab titles come from the adapter's getPageTitle. Tab selection stays in sync with the
        // pager.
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

        // Runs after setupWithViewPager, so the matching tab is highlighted too.
        viewpager_content.setCurrentItem(mSelect);

        if (mType == 1) {
            // Only the seven-tab set scrolls. The three- and four-tab sets keep the layout's
            // default tab mode.
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

    }

    @Override
    public void loadData() {
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each branch indexes the status array of the current type. position is always below
            // that array's length because getCount uses the matching label array, whose length is
            // the same.
            if (mType == 1) {
                return OrderListFragment.newInstance(mType, mTabStatus[position], noVip);
            } else if (mType == 2) {
                return OrderListFragment.newInstance(mType, mTabStatus2[position], noVip);
            } else if (mType == 3) {
                return OrderListFragment.newInstance(mType, mTabStatus3[position], noVip);
            }
            return OrderListFragment.newInstance(mType, mTabStatus[position], noVip);
        }

        @Override
        public int getCount() {

            if (mType == 1) {
                return mTabs.length;
            } else if (mType == 2) {
                return mTabs2.length;
            } else if (mType == 3) {
                return mTabs3.length;
            }
            return mTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if (mType == 1) {
                return mTabs[position];
            } else if (mType == 2) {
                return mTabs2[position];
            } else if (mType == 3) {
                return mTabs3[position];
            }
            return mTabs[position];
        }
    }
}
