/*
 * Shows coupons in three tabs (unused, used, expired), each a UI3CouponListFragment. onCreate
 * fills tablist before the view exists. initView then builds a FragmentPagerAdapter on the child
 * fragment manager, whose count, titles and pages all come from tablist. It also links the
 * TabLayout to the ViewPager so tab taps and swipes stay in step, and each tab's id is passed to
 * its page as the status filter.
 */
package com.telvivo.lady.hengboshi.ui.pay;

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
import com.telvivo.lady.fish.model.bean.TabBean;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class UI3CouponFragment extends LadyBaseFragment {

    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * The ids 1, 2 and 3 double as each page's status argument, so list order is tab order and the
     * ids must match the status codes the list fragment checks.
     */
    private List<TabBean> tablist = new ArrayList<TabBean>();
    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    /**
     * Always 1 here; passed to every page as its type argument.
     */
    private int mType = 1;
    public static UI3CouponFragment newInstance() {
        return new UI3CouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.ui3_fragment_coupon, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabList();
    }

    private void initTabList() {
        tablist.add(new TabBean(1, "未使用"));
        tablist.add(new TabBean(2, "已使用"));
        tablist.add(new TabBean(3, "已失效"));
    }

    @Override
    protected void initView(View view) {
        tab_layout = (TabLayout) Views.find(view,R.id.tab_layout);
        viewpager_content = (ViewPager) Views.find(view,R.id.viewpager_content);

        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // With three pages and a limit of 3, every page stays alive, so switching tabs neither
        // rebuilds lists nor re-requests their first page.
        viewpager_content.setOffscreenPageLimit(3);
        tab_layout.setupWithViewPager(viewpager_content);
        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewpager_content.setCurrentItem(position);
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
            // Builds a fresh list fragment for the tab at this position, with its TabBean id as
            // the status.
            return UI3CouponListFragment.newInstance(mType,tablist.get(position).id);
        }

        @Override
        public int getCount() {
            return tablist.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tablist.get(position).name;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate its pages on
            // notifyDataSetChanged instead of keeping the existing ones.
            return POSITION_NONE;
        }

    }
}
