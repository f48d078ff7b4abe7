/*
 * Shows two tabs, pending and reviewed, each backed by a ClassVerifyListFragment that the pager
 * adapter creates with type 1 for the first tab and 2 for the second. The TabLayout takes its
 * titles from the same adapter, and the offscreen limit keeps both pages alive so each list keeps
 * its loaded rows across tab switches. The fragment stays registered with EventBus for its
 * lifetime, while its own loadData does nothing because each child list loads itself.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventFeedbackListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassVerifyMgrFragment extends LadyBaseFragment {

    private ClassVerifyMgrAppointer appointer = new ClassVerifyMgrAppointer(this);

    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    /**
     * Tab titles; their count also sets the pager's page count and offscreen limit.
     */
    private String[] mTabs = {"待审核", "已审核"};
    private int[] mTabStatus = {0, 1};
    /**
     * Index of the tab opened first; nothing assigns it, so the pending tab (0) opens.
     */
    private int mSelect;
    private ViewPagerAdapter mViewPagerAdapter;

    private boolean isChoiceModel;//选择模式
    private LinearLayout ll_empty;


    public static ClassVerifyMgrFragment newInstance() {
        return new ClassVerifyMgrFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        isChoiceModel = getActivity().getIntent().getBooleanExtra("key_flag", false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_verify_mgr, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        tab_layout = (TabLayout) Views.find(view, R.id.tab_layout);
        viewpager_content = (ViewPager) Views.find(view, R.id.viewpager_content);

        // The child fragment manager ties the list pages to this fragment's lifecycle rather than
        // the activity's.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // With two tabs the limit is 1, enough to keep the page that is not shown.
        viewpager_content.setOffscreenPageLimit(mTabs.length - 1);
        // The tabs are built from the adapter's getPageTitle values and follow the pager's
        // selection.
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
        // The starting tab is selected after the tabs are linked, so the tab indicator matches the
        // page.
        viewpager_content.setCurrentItem(mSelect);

        ll_empty = (LinearLayout) Views.find(view, R.id.ll_empty);

    }

    @Override
    public void loadData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventFeedbackListFragment event) {
        if (event.getType().equals("reload")) {

        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets type 1 and every other position type 2; FragmentPagerAdapter calls
            // this only when it has no fragment for that position yet.
            return ClassVerifyListFragment.newInstance(position == 0 ? 1 : 2);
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
