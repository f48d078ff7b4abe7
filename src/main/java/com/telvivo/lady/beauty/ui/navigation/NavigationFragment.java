/*
 * Runs the five-tab home screen: a ViewPager of child fragments kept in step with a RadioGroup,
 * plus EventBus handlers that let other screens switch tabs or refresh the third button's
 * visibility. Checking a radio button moves the pager to that button's child index. Landing on
 * page 0, by swipe or on resume, posts GetToastEvent, and selecting index 4 asks for fresh user
 * info. The fragment registers with EventBus in onCreate and unregisters in onDestroy, and its
 * view fields are set only in initView. It also forwards logout to NavigationAppointer and can
 * restart the whole process.
 */
package com.telvivo.lady.beauty.ui.navigation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.event.EventChangeTab;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.event.GetToastEvent;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.MyApplication;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventNavigationFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigationFragment extends LadyBaseFragment {

    private ViewPager mViewPager;
    private RadioGroup mGroup;
    /**
     * Button whose visibility follows the stored user's roleType; see updateUserInfo.
     */
    private View rb_three;
    private NavigationAppointer appointer = new NavigationAppointer(this);
    /**
     * Counts restartAPP calls and is used only in that method's log line.
     */
    int sum = 0;

    public static NavigationFragment newInstance() {
        return new NavigationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; between the two, the @Subscribe methods below
        // receive events on the main thread.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        AppPageDispatch.beginPushDeviceTokenUpdateServer(getBaseActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
        // mViewPager is assigned in initView, so this relies on the view having been created
        // before the first resume.
        if (mViewPager.getCurrentItem() == 0) {
            // 当处于第一页，通知刷新数据
            EventBus.getDefault().post(new GetToastEvent());
        }
    }

    public void updateUserInfo() {
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        // Null user info leaves rb_three as it was; roleType -1 hides it and any other value shows
        // it.
        if (userInfoBean != null) {
            if (userInfoBean.roleType == -1) {
                rb_three.setVisibility(View.GONE);
            } else {
                rb_three.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rooView = (ViewGroup) inflater.inflate(R.layout.fragment_navigation, container, false);
        // The inflated layout is handed to the base class as its container argument rather than
        // being returned directly.
        return super.onCreateView(inflater, rooView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mViewPager = Views.find(rootView, R.id.viewPager);
        mGroup = Views.find(rootView, R.id.group);
        rb_three = Views.find(rootView, R.id.rb_three);
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        // With five pages, a limit of 4 keeps every page attached: from page 0 the farthest page
        // is index 4, four steps away, so switching tabs never tears down a tab's view.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // 当处于第一页，通知刷新数据
                    EventBus.getDefault().post(new GetToastEvent());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The pager index is the checked button's position among the group's children, so
                // the button order in the layout must match the adapter's page order; for example
                // the fifth child gives index 4, which shows NaviMineFragment. false switches
                // without scroll animation.
                int index = group.indexOfChild(group.findViewById(checkedId));
                mViewPager.setCurrentItem(index, false);
                if (index == 4) {
                    // 刷新 我的 界面
                    DispatchEventBusUtils.sendGetUserInfoFromServer();
                }
            }
        });
        // Checking rb_one fires the listener above, which moves the pager to rb_one's index at
        // start-up.
        mGroup.check(R.id.rb_one);
    }

    public void beginLocalLogout() {
        appointer.user_logout();
    }

    public void respLogoutSuccess() {
        DispatchEventBusUtils.sendMsgLogout();
    }


    /**
     * Schedules the app's launch intent one second ahead with AlarmManager, then ends the process
     * with System.exit(0); the alarm has to be set first because nothing runs after exit.
     * FLAG_ONE_SHOT lets the PendingIntent fire once, and synchronized serialises concurrent
     * callers.
     */
    public synchronized void restartAPP() {
        sum++;
        LogUtil.LogI("restartAPP--" + sum);
        Intent intent = MyApplication.getInstance().getPackageManager().getLaunchIntentForPackage(MyApplication.getInstance().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(
                MyApplication.getInstance().getApplicationContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                restartIntent); // 1秒钟后重启应用
        System.exit(0);
    }

    @Override
    public void loadData() {

    }

    /**
     * FragmentPagerAdapter calls getItem only when the child FragmentManager holds no fragment for
     * that position, so a tab's fragment is created when first needed and then reused.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return NaviTabOneFragment.newInstance();
                case 1:
                    return NaviTabTwoFragment.newInstance();
                case 4:
                    return NaviMineFragment.newInstance();
                case 2:
                    return NaviTabThreeFragment.newInstance();
                case 3:
                    return NaviShopFragment.newInstance();
            }
            // Reached only for positions outside 0 to 4, which a count of 5 keeps the pager from
            // requesting.
            return AsDemoEmptyFragment.newInstance();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage eventMessage) {
        if (eventMessage.getType().equals("login")) {
        } else if (eventMessage.getType().equals("logout")) {
        }
    }

    /**
     * getType() is called with equals on the received value, so a null type throws
     * NullPointerException. BuyGoods and ShopCenter check a radio button, and the group's listener
     * then moves the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNavigationFragment event) {
        if (event.getType().equals("BuyGoods")) {
            mGroup.check(R.id.rb_two);
        } else if (event.getType().equals("updateUserInfo")) {
            updateUserInfo();
        } else if (event.getType().equals("ShopCenter")) {
            mGroup.check(R.id.rb_three);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventChangeTab eventChangeTab) {
        int tab = eventChangeTab.getTab();
        // The pager moves first, and the radio group is synced only for tabs 0 and 1, so for tabs
        // 2 to 4 the previously checked button stays checked. If rb_one was not already checked,
        // checking it re-enters the group listener, which sets the same item again without
        // animation.
        mViewPager.setCurrentItem(tab);
        if (tab == 0) {
            mGroup.check(R.id.rb_one);
        }
        else if (1 == tab) {
            mGroup.check(R.id.rb_two);
        }
    }
}
