/*
 * Shows two coupon tabs, usable and unusable, in a ViewPager linked to a TabLayout. onCreate reads
 * both coupon lists from the hosting activity's intent extras, before initView builds the adapter.
 * Each page is then created by UI3CouponListFragment.newInstance with its tab status and both
 * lists. loadData is empty, so this screen makes no request of its own.
 */
package com.telvivo.lady.hengboshi.ui.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.model.bean.CouponListBean;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class UI3CouponFragment extends LadyBaseFragment {

    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * mTabs and mTabStatus are parallel: position 0 is the usable tab with status 1, position 1
     * the unusable tab with status 2. getCount uses mTabs.length while getItem indexes mTabStatus,
     * so both arrays must keep the same length.
     */
    private String[] mTabs = {"可用优惠券", "不可用优惠券"};
    private int[] mTabStatus = {1, 2};
    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    private List<CouponListBean.ListBean> keyong;
    private List<CouponListBean.ListBean> bukeyong;
    private int noVip = 1;

    static UI3CouponFragment newInstance() {
        return new UI3CouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_ui3payfragment, container, false);
        // The inflated layout is passed to the base class as its container argument instead of
        // being returned directly.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These casts are unchecked; a missing extra leaves the field null, which the list page
        // then shows as its no-data state.
        keyong = (List<CouponListBean.ListBean>) getBaseActivity().getIntent().getSerializableExtra("keyong");
        bukeyong = (List<CouponListBean.ListBean>) getBaseActivity().getIntent().getSerializableExtra("bukeyong");
    }


    @Override
    protected void initView(View view) {
        tab_layout = (TabLayout) Views.find(view, R.id.tab_layout);
        viewpager_content = (ViewPager) Views.find(view, R.id.viewpager_content);
        // Passes the fragment's child manager, so page fragments live inside this fragment and
        // share its lifecycle.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // With two tabs the limit is 1, so the neighbouring page is kept and both pages stay alive
        // while swiping.
        viewpager_content.setOffscreenPageLimit(mTabs.length - 1);
        // 这个方法会自动为tablayout设置ViewPager。
        // 而且这个方法还会自动给ViewPager设置addOnPageChangeListener，因此我们无需手动设置
        tab_layout.setupWithViewPager(viewpager_content);

        /** 下面的监听全部可以不用写 */
        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 页面滑动时调用
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // 当页面被选中时调用
            @Override
            public void onPageSelected(int position) {
            }

            // 滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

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

            // Every page receives both lists; the child fragment picks one by the status value, so
            // the order of mTabStatus decides which list each tab shows.
            return UI3CouponListFragment.newInstance(mTabStatus[position], keyong, bukeyong);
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
