/*
 * Shows a four-tab bottom navigation where a RadioGroup of four buttons drives a ViewPager whose
 * pages depend on the user's role type. loadData starts a my_info request on the appointer.
 * initUserInfo takes the resulting user bean, stores it in AccountUtil, builds the four tab
 * fragments, attaches the pager adapter and checks the first button. Tabs the role may not use get
 * an AsDemoEmptyFragment placeholder and their buttons are hidden. The fragment stays registered
 * on EventBus from onCreate to onDestroy, and its main-thread subscribers switch tabs on
 * "BuyGoods" and "settle_order" unless the target tab is a placeholder.
 */
package com.telvivo.lady.fish.ui.navigation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.MyApplication;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventNavigationFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.event.EventModelObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2NavigationFragment extends LadyBaseFragment {

    /**
     * Built at field initialisation with this fragment as its view, so it exists before loadData
     * runs.
     */
    private UI2NavigationAppointer appointer = new UI2NavigationAppointer(this);

    private RadioGroup mGroup;
    private RadioButton rb_one;
    private RadioButton rb_two;
    private RadioButton rb_three;
    private RadioButton rb_four;

    private ViewPager mViewPager;//中间内容

    /**
     * These stay null until initUserInfo runs, and SectionsPagerAdapter returns them by position,
     * so they must be set before the adapter is attached.
     */
    private BaseFragment tabOneFragment;
    private BaseFragment tabTwoFragment;
    private BaseFragment tabThreeFragment;
    private BaseFragment tabFourFragment;

    private boolean isOpenNavigation;
    private boolean hasNewMsg;


    public static UI2NavigationFragment newInstance() {
        return new UI2NavigationFragment();
    }

    /**
     * Registers with EventBus for the fragment's whole lifetime, so events can arrive before
     * initUserInfo. At that point the tab fields are still null, and a null field is not an
     * instance of AsDemoEmptyFragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus事件总线
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Reads the stored bean rather than fetching a new one. Role type -1 hides tab three and any
     * other value shows it. With nothing stored, it changes nothing.
     */
    public void updateUserInfo() {
        UserInfoRuiBean userInfoRui = AccountUtil.getInstance().getUserInfoRui();
        if (userInfoRui != null) {
            if (userInfoRui.roleType == -1) {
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
        //销毁EventBus事件总线
        EventBus.getDefault().unregister(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(com.telvivo.lady.beauty.R.layout.ui2_fragment_navigation, container, false);
        // The inflated layout is passed to the base class in the container argument, and the base
        // class's return value becomes this fragment's view.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mViewPager = Views.find(rootView, R.id.viewPager);
        mGroup = Views.find(rootView, R.id.group);
        rb_one = Views.find(rootView, R.id.rb_one);

        rb_two = Views.find(rootView, R.id.rb_two);

        rb_three = Views.find(rootView, R.id.rb_three);

        rb_four = Views.find(rootView, R.id.rb_four);

    }


    @Override
    public void loadData() {
        // Only starts the request; the tabs are built later in initUserInfo.
        appointer.my_info();
    }

    public void initUserInfo(UserInfoRuiBean userInfoRuiBean) {
        // A null bean shows the no-data view and returns before the pager gets an adapter, so no
        // tab is shown.
        if (userInfoRuiBean == null) {
            visibleNoData();
            return;
        }
        // Stored first so that updateUserInfo and other readers of AccountUtil see this bean.
        AccountUtil.getInstance().setUserInfoRui(userInfoRuiBean);

        // Role 44 or 22 gets four real tabs, role 11 loses tab two, and every other value keeps
        // only tabs one and four. Placeholders keep the page count at four, so button indexes
        // still match page positions.
        if (userInfoRuiBean.roleType == 44 || userInfoRuiBean.roleType == 22) {
            tabOneFragment = UI2NaviTabOneFragment.newInstance();
            tabTwoFragment = UI2NaviTabTwoFragment.newInstance();
            tabThreeFragment = UI2NaviTabThreeFragment.newInstance();
            tabFourFragment = UI2NaviTabFourFragment.newInstance();
        } else if (userInfoRuiBean.roleType == 11) {
            rb_two.setVisibility(View.GONE);
            tabOneFragment = UI2NaviTabOneFragment.newInstance();
            tabTwoFragment = AsDemoEmptyFragment.newInstance();
            tabThreeFragment = UI2NaviTabThreeFragment.newInstance();
            tabFourFragment = UI2NaviTabFourFragment.newInstance();
        } else {
            rb_two.setVisibility(View.GONE);
            rb_three.setVisibility(View.GONE);
            tabOneFragment = UI2NaviTabOneFragment.newInstance();
            tabTwoFragment = AsDemoEmptyFragment.newInstance();
            tabThreeFragment = AsDemoEmptyFragment.newInstance();
            tabFourFragment = UI2NaviTabFourFragment.newInstance();
        }

        UI2NavigationFragment.SectionsPagerAdapter adapter = new UI2NavigationFragment.SectionsPagerAdapter(getChildFragmentManager());
        // With four pages, a limit of 3 keeps every page alive once it has been created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The checked button's index among the group's children is used as the page
                // position, so the buttons must be direct children in page order. For example,
                // rb_three at index 2 shows tabThreeFragment. A button set to GONE keeps its
                // index.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                mViewPager.setCurrentItem(index, false);
            }
        });

        // The listener is set first so that this check can move the pager to page 0.
        mGroup.check(R.id.rb_one);
    }

    // 重启APP
    int sum = 0;

    /**
     * Schedules the app's launch intent as a one-shot PendingIntent on an RTC alarm one second
     * ahead, then ends the process with System.exit. The alarm must be set before the exit.
     */
    public synchronized void restartAPP() {
        sum++;
        LogUtil.LogI("restartAPP--" + sum);
        Intent intent = MyApplication.getInstance().getPackageManager().getLaunchIntentForPackage(
                MyApplication.getInstance().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(
                MyApplication.getInstance().getApplicationContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) MyApplication.getInstance().getSystemService(
                Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        System.exit(0);
    }

    /**
     * Positions 0 to 3 map to the four tab fields, and any other position gets a fresh empty
     * fragment. FragmentPagerAdapter asks getItem only when the child manager holds no fragment
     * for that position yet.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return tabOneFragment;
                case 1:
                    return tabTwoFragment;
                case 2:
                    return tabThreeFragment;
                case 3:
                    return tabFourFragment;
            }
            return AsDemoEmptyFragment.newInstance();

        }

        @Override
        public int getCount() {
            return 4;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage t) {
        if (t.getType().equals("login")) {//登录成功
        } else if (t.getType().equals("logout")) {//退出登录
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNavigationFragment t) {
        // The pager is switched by checking the button, which fires the group listener, rather
        // than by calling the pager directly. A placeholder tab two is left unselected.
        if (t.getType().equals("BuyGoods")) {
            if (!(tabTwoFragment instanceof AsDemoEmptyFragment)) {
                mGroup.check(R.id.rb_two);//切换到第二个界面
            }
        } else if (t.getType().equals("updateUserInfo")) {
        } else if (t.getType().equals("ShopCenter")) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject t) {
        // Switches to tab three the same way, and only when it holds a real page.
        if (t.getType().equals("settle_order")) {
            if (!(tabThreeFragment instanceof AsDemoEmptyFragment)) {
                mGroup.check(R.id.rb_three);// 切换到第三个界面
            }
        }
    }

}
