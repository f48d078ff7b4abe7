/*
 * Shows a tab strip over a pager of five SupplyOrderListFragment pages, each built for the status
 * code at the same index in mTabStatus. The fragment is subscribed to the default EventBus from
 * onCreate to onDestroy, so posted events can switch the visible tab. Two buttons and a menu
 * action open the supply stock activity through AppPageDispatch.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventSupplyOrderFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplyOrderFragment extends LadyBaseFragment {
    /**
     * Tab labels, where index i pairs with index i in mTabStatus; the page count comes from this
     * array's length, so both arrays must stay the same length.
     */
    private String[] mTabs = {"全部", "待补货", "待支付", "已完成", "已过期"};
    /**
     * Status code handed to each list page; the entries at index 2 and 3 (10 and 11) are the pages
     * that onEventBusListener selects.
     */
    private int[] mTabStatus = {0, 9, 10, 11, 12};

    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    private ViewPagerAdapter mViewPagerAdapter;

    public static SupplyOrderFragment newInstance() {
        return new SupplyOrderFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching (false) and passed to the base class in place
        // of the container argument; whatever the base returns becomes the fragment view.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_supply_order_list, container, false), savedInstanceState);
    }

    @Override
    protected void initView(@NonNull View rootView) {

        tab_layout = Views.find(rootView, R.id.tab_layout);
        viewpager_content = Views.find(rootView, R.id.viewpager_content);

        // The child fragment manager ties the nested page fragments to this fragment's lifetime.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());

        viewpager_content.setAdapter(mViewPagerAdapter);
        // With five tabs the limit is 4, so once created every page stays attached while swiping
        // and keeps its loaded list.
        viewpager_content.setOffscreenPageLimit(mTabs.length - 1);

        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so it must run after
        // setAdapter.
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

        Views.find(rootView, R.id.tv_supply_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginSupplyShopStockActivity(getContext(), 0);
            }
        });
        Views.find(rootView, R.id.tv_supply_all_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginSupplyShopStockActivity(getContext(), 0, 3);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_supply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_supply) {
            AppPageDispatch.beginSupplyShopStockActivity(getContext(), 0);
        }
        // The base result is returned even when the supply action was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the main thread because it changes the pager; "payMode" selects index 2,
     * "finishMode" index 3, and any other type leaves the current tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventSupplyOrderFragment event) {
        if (event.getType().equals("payMode")) {
            viewpager_content.setCurrentItem(2);
        } else if (event.getType().equals("finishMode")) {
            viewpager_content.setCurrentItem(3);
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
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet in
            // the child manager; position 1, for example, creates a list for status 9.
            return SupplyOrderListFragment.newInstance(mTabStatus[position]);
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
