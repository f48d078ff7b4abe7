/*
 * Hosts the bottom-navigation shell, where the checked RadioButton picks a page of a five-page
 * ViewPager. Tab visibility and the third tab's label come from the stored user's roleType and are
 * refreshed on resume and on request. EventBus registration lasts from onCreate to onDestroy, and
 * EventNavigationFragment events let other screens switch tabs or refresh the user info. Logout
 * goes through Ui3NavigationAppointer, and restartAPP schedules a relaunch of the app and then
 * ends the process.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.model.UserInfoHengBean;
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

public class Ui3NavigationFragment extends LadyBaseFragment {
    private Ui3NavigationAppointer appointer = new Ui3NavigationAppointer(this);
    private ViewPager mViewPager;
    private RadioGroup mGroup;
    private RadioButton rb_two;
    private RadioButton rb_three;
    private boolean isOpenNavigation;
    private boolean hasNewMsg;

    public static Ui3NavigationFragment newInstance() {
        return new Ui3NavigationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy keep the subscription for the whole
        // fragment lifetime, including while its view is gone.
        EventBus.getDefault().register(this);

        setHasOptionsMenu(true);

        AppPageDispatch.beginPushDeviceTokenUpdateServer(getBaseActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume picks up role changes made on other screens.
        updateUserInfo();
    }

    /**
     * Needs initView to have run, since it touches the radio buttons. roleType -1 hides both tabs,
     * 0 shows only the second, 1 to 3 show both, and 5 relabels the third tab without changing
     * visibility. A null user or any other role leaves visibility as it was.
     */
    public void updateUserInfo() {
        UserInfoHengBean userInfo = AccountUtil.getInstance().getUserInfoHeng();
        rb_two.setText("积分商城");
        if (userInfo != null) {
            if (userInfo.roleType == -1) {
                rb_two.setVisibility(View.GONE);
                rb_three.setVisibility(View.GONE);
            } else if (userInfo.roleType == 0) {
                rb_three.setVisibility(View.GONE);
                rb_two.setVisibility(View.VISIBLE);
            } else if (userInfo.roleType == 1 || userInfo.roleType == 2 || userInfo.roleType == 3) {
                rb_two.setVisibility(View.VISIBLE);
                rb_three.setVisibility(View.VISIBLE);
            } else if (userInfo.roleType == 5) {
                // SectionsPagerAdapter reads this label only when the position-2 fragment is first
                // created, so a later change does not replace a page that already exists.
                rb_three.setText("服务中心");
                Drawable drawable = getBaseActivity().getResources().getDrawable(R.drawable.ui3_selector_navi_tab_six);
                rb_three.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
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
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_navigation, container, false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }


    @Override
    protected void initView(View view) {
        mViewPager = Views.find(view, R.id.viewPager);
        mGroup = Views.find(view, R.id.group);
        rb_two = Views.find(view, R.id.rb_two);
        rb_three = Views.find(view, R.id.rb_three);
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        // A limit of 4 with 5 pages keeps every page alive from any position.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        //底部导航部分
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's index among the group's children is used as the pager position, so
                // the button order in the layout must match the order in getItem; for example, the
                // child at index 4 opens Ui3NaviMineFragment.
                RadioButton childAt = group.findViewById(checkedId);
                int indexOfChild = group.indexOfChild(childAt);
                mViewPager.setCurrentItem(indexOfChild, false);

                // Index 4 is the last page, and the user info is fetched again whenever that page
                // is picked.
                if (indexOfChild == 4) {
                    // 刷新用户信息
                    DispatchEventBusUtils.sendGetUserInfoFromServer();
                }

            }
        });

        //设置默认开始页面
        mGroup.check(R.id.rb_one);


    }

    /**
     * beginLocalLogout only hands off to the appointer; respLogoutSuccess is the separate step
     * that broadcasts the app-wide logout.
     */
    public void beginLocalLogout() {
        appointer.user_logout();
    }


    public void respLogoutSuccess() {
        // 全局退出
        DispatchEventBusUtils.sendMsgLogout();
    }

    /**
     * Counts restartAPP calls for the log; it starts again at 0 in each new process.
     */
    int sum = 0;

    /**
     * Wraps the package's launch intent in a one-shot PendingIntent, sets an alarm one second
     * ahead and then exits the process, so the alarm is what starts the app again. The method is
     * synchronized on this fragment instance.
     */
    public synchronized void restartAPP() {
        sum++;
        LogUtil.LogI("restartAPP--" + sum);

        Intent mStartActivity = MyApplication.getInstance().getPackageManager().getLaunchIntentForPackage(MyApplication.getInstance().getPackageName());
        PendingIntent mRestartIntent = PendingIntent.getActivity(MyApplication.getInstance().getApplicationContext(), 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        //1000毫秒后重启
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mRestartIntent);
        System.exit(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage event) {
        if (event.getType().equals("login")) {
        } else if (event.getType().equals("logout")) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNavigationFragment event) {
        // "BuyGoods" and "ShopScore" both open the second tab, "ShopCenter" the third, "mine" the
        // fifth and "home" the first; "updateUserInfo" refreshes the tabs in place, and any other
        // type is ignored.
        if (event.getType().equals("BuyGoods")) {
            mGroup.check(R.id.rb_two);
        } else if (event.getType().equals("updateUserInfo")) {
            updateUserInfo();
        } else if (event.getType().equals("ShopCenter")) {
            mGroup.check(R.id.rb_three);
        } else if (event.getType().equals("ShopScore")) {
            mGroup.check(R.id.rb_two);
        } else if (event.getType().equals("mine")) {
            mGroup.check(R.id.rb_five);
        } else if (event.getType().equals("home")) {
            mGroup.check(R.id.rb_one);
        }
    }

    @Override
    public void loadData() {
    }

    /**
     * Always has 5 pages. Positions 2 and 3 can both give Ui3NaviShopFragment, and the default
     * branch is not reached while getCount returns 5.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return Ui3NaviTabOneFragment.newInstance();
                case 1:
                    return Ui3NaviTabTwoFragment.newInstance();
                case 2:
                    // "服务中心" is the label updateUserInfo gives roleType 5, so those users get the
                    // service-center page here.
                    if (rb_three.getText().equals("服务中心")) {
                        return NaviTabServiceCenterFragment.newInstance();
                    } else if (rb_three.getText().equals("商家中心")) {
                        return Ui3NaviTabThreeFragment.newInstance();
                    }
                    return Ui3NaviShopFragment.newInstance();
                case 3:

                    return Ui3NaviShopFragment.newInstance();
                case 4:
                    return Ui3NaviMineFragment.newInstance();
                default:
                    return AsDemoEmptyFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

}
