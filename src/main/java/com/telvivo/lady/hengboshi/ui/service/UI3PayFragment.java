/*
 * Hosts tabs over a ViewPager that split service fee records by status. Each page is a
 * UI3PayListFragment given the status code for its tab and the userType read from the activity
 * intent. userType 2 gets three tabs (pending, completed, cancelled). Every other value gets two
 * tabs. The title arrays and status arrays are parallel, so tab i shows records with status i+1.
 */
package com.telvivo.lady.hengboshi.ui.service;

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
import com.google.android.material.tabs.TabLayout;

public class UI3PayFragment extends LadyBaseFragment {

    static UI3PayFragment newInstance() {
        return new UI3PayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0. With 0, getCount and getPageTitle use the two-tab arrays.
        // getItem takes its status from mTabStatus1, whose first two entries are also 1 and 2, so
        // the pages still get the right codes.
        userType = getBaseActivity().getIntent().getIntExtra("userType",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup)inflater.inflate(R.layout.ui3_fragment_ui3payfragment,container,false), savedInstanceState);
    }

    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    private ViewPagerAdapter mViewPagerAdapter;
    private String[] mTabs = new String[]{"待支付", "已完成"};
    private int[] mTabStatus = new int[]{1, 2};

    private String[] mTabs1 = new String[]{"待支付", "已完成","已取消"};
    private int[] mTabStatus1 = new int[]{1, 2,3};

    private int userType;
    private int noVip = 1;

    @Override
    protected void initView(View rootView) {
        tab_layout = Views.find(rootView, R.id.tab_layout);
        viewpager_content = Views.find(rootView, R.id.viewpager_content);
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // The limit is based on mTabs, so it is 1 even when three tabs are shown.
        viewpager_content.setOffscreenPageLimit(mTabs.length-1);
        // Tabs are built from the adapter's getCount and getPageTitle, so the adapter has to be
        // set on the pager first.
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
            // Only userType 1 reads mTabStatus. Position indexes the status array that matches the
            // titles returned by getPageTitle.
            if(userType == 1 ){
                return UI3PayListFragment.newInstance(mTabStatus[position],userType);
            }else {
                return UI3PayListFragment.newInstance(mTabStatus1[position],userType);
            }

        }

        @Override
        public int getCount() {
            // userType 2 gives 3 pages; any other value gives 2.
            if(userType == 1 ){
                return mTabs.length;
            }else if(userType == 2 ){
                return mTabs1.length;
            }else {
                return  mTabs.length;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(userType == 1 ){
                return mTabs[position];
            }else if(userType == 2 ){
                return mTabs1[position];
            }else {
                return  mTabs[position];
            }
        }

    }
}
