/*
 * Shows online and offline courses as two tabs: a ViewPager linked to a TabLayout, plus a button
 * that opens the user's course scores. onCreate registers the fragment on EventBus and reads a
 * choice-mode flag from the host intent, and onDestroy unregisters it. The pager adapter draws its
 * page count and titles from mTabs. It builds ClassCourseOnlineTypeFragment for position 0 and
 * ClassCourseListFragment for every other position.
 */
package com.telvivo.lady.beauty.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventFeedbackListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StuCourseListFragment extends LadyBaseFragment {

    public static StuCourseListFragment newInstance() {
        return new StuCourseListFragment();
    }

    private ViewPagerAdapter mViewPagerAdapter;
    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    private LinearLayout ll_empty;
    /**
     * The length of this array sets the page count, the offscreen page limit and whether the tab
     * strip is shown.
     */
    private String[] mTabs = {"线上课程", "线下课程"};

    private int[] mTabStatus = {0, 1};
    private boolean isChoiceModel; //是否是选择模式
    /**
     * Defaults to 0, so setCurrentItem opens the first tab.
     */
    private int mSelect; //选择角标

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is paired with unregister in onDestroy, and is what lets onEventBusListener
        // receive events.
        EventBus.getDefault().register(this);// 注册事件分发

        float roleType = AccountUtil.getInstance().getUserInfo().roleType;
        mTabs = new String[]{"线上课程", "线下课程"};
        Intent intent = getActivity().getIntent();
        // Choice mode comes from the host activity's intent and is false when the extra is absent.
        isChoiceModel = intent.getBooleanExtra("key_flag", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stu_course_list, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tab_layout = Views.find(view, R.id.tab_layout);
        viewpager_content = Views.find(view, R.id.viewpager_content);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // A limit of length minus one keeps every page alive; with two tabs the limit is 1, so
        // switching tabs does not rebuild the other page.
        viewpager_content.setOffscreenPageLimit(mTabs.length - 1);
        // Tab labels come from the adapter's getPageTitle once the pager is linked.
        tab_layout.setupWithViewPager(viewpager_content);
        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager_content.setCurrentItem(mSelect);
        ll_empty = Views.find(view, R.id.ll_empty);
        Views.find(view, R.id.btn_mine_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginMineCourseScoreActivity(getBaseActivity());
            }
        });
    }

    @Override
    public void loadData() {
        // The tab strip is hidden when only one tab exists; with the two tabs set in onCreate it
        // is visible.
        tab_layout.setVisibility(mTabs.length == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Events are delivered on the main thread, so the handler may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventFeedbackListFragment event) {
        event.getType().equals("reload");
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the online tab; every other position gets the offline course list.
            if (position == 0) {
                return ClassCourseOnlineTypeFragment.newInstance();
            } else {
                return ClassCourseListFragment.newInstance();
            }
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
