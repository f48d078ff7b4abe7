/*
 * Hosts the live-stream list screen: a TabLayout bound to a ViewPager whose pages are
 * LiveStreamListFragment instances, with the tab set chosen from the logged-in user's roleType. On
 * creation it asks for fine-location and storage permissions. Once they are granted, it starts a
 * high-accuracy AMap location client and stores the first successful fix's province, city and
 * six-decimal coordinates through AccountUtil, then stops the client. onCreate must run before
 * initView, because the mTabs array and roleType it sets drive the adapter's page count, titles
 * and list types. loadData then shows or hides the tab strip and the own-streams entry using the
 * same role values.
 */
package com.telvivo.lady.beauty.ui.livestream;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.AMapLocationVO;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventFeedbackListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播列表
 */

public class LiveStreamCenterFragment extends LadyBaseFragment implements AMapLocationListener {

    private LiveStreamCenterAppointer appointer = new LiveStreamCenterAppointer(this);
    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    private ViewPagerAdapter mViewPagerAdapter;
    private LinearLayout ll_empty;

    /**
     * Default titles only; onCreate replaces this array according to roleType, and its length
     * becomes the pager's page count.
     */
    private String[] mTabs = {"内部", "用户"};
    private int[] mTabStatus = {0, 1};
    /**
     * Initial page index; nothing here assigns it, so the pager opens on page 0.
     */
    private int mSelect;
    private RelativeLayout rl_mine_live;
    /**
     * Copied from the user info in onCreate and compared against the whole numbers 2, 3 and 4 to
     * choose tabs and visibility.
     */
    private float roleType;
    /**
     * A value of 1 shows the own-streams entry whatever roleType is.
     */
    private int isSuper;
    /**
     * Read from the hosting activity's intent extra key_flag, defaulting to false.
     */
    private boolean isChoiceModel;

    public static LiveStreamCenterFragment newInstance() {
        return new LiveStreamCenterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // The permission result drives location. Granting both permissions starts the location
        // client; denying opens this app's system details page and shows a long toast.
        AndPermission.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startLocation();
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                Uri packageURI = Uri.parse("package:" + getBaseActivity().getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                Toast.makeText(getBaseActivity(), "没有权限无法定位呦", Toast.LENGTH_LONG).show();
            }
        }).start();

        // The user info is dereferenced without a null check, so a logged-in user is a
        // precondition. The role read here fixes the tab array before initView builds the adapter:
        // roleType 2 gives one tab and roleType 3 gives two.
        final UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        roleType = userInfo.roleType;
        isSuper = userInfo.isSuper;
        if (roleType <= 2) {
            mTabs = new String[]{"用户"};
        } else {
            mTabs = new String[]{"内部", "用户"};
        }

        // getActivity() is non-null during onCreate, so reading the intent extra here does not
        // need a check.
        isChoiceModel = getActivity().getIntent().getBooleanExtra("key_flag", false);
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus to balance the register in onCreate, then stops and destroys
        // the location client so it no longer reports to this fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopLocation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View parentView = inflater.inflate(R.layout.fragment_live_stream_center, container, false);
        // The inflated layout is passed as the container argument to the base onCreateView, whose
        // result is what this method returns.
        return super.onCreateView(inflater, (ViewGroup) parentView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        rl_mine_live = Views.find(rootView, R.id.rl_mine_live);
        tab_layout = Views.find(rootView, R.id.tab_layout);
        viewpager_content = Views.find(rootView, R.id.viewpager_content);

        // The child fragment manager ties the list pages to this fragment's lifecycle rather than
        // to the activity's.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // Keeps every page other than the current one alive off screen, so with two tabs the limit
        // is 1 and both list pages stay loaded. With one tab the value is 0, which ViewPager
        // raises to its minimum of 1.
        viewpager_content.setOffscreenPageLimit(mTabs.length - 1);

        //设置tablayout 和 viewpager关联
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
        viewpager_content.setCurrentItem(mSelect);

        // Opens the user's own live streams; loadData decides whether the container holding this
        // button is visible.
        Views.find(rootView, R.id.btn_mine_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginLiveStreamMineActivityy(getBaseActivity());
            }
        });

        ll_empty = Views.find(rootView, R.id.ll_empty);

    }

    @Override
    public void loadData() {
        // For example, roleType 3 with isSuper 0 shows the entry, roleType 1 with isSuper 1 also
        // shows it, and roleType 2 with isSuper 0 hides it.
        if (roleType == 3 || roleType == 4 || isSuper == 1) {
            rl_mine_live.setVisibility(View.VISIBLE);
        } else {
            rl_mine_live.setVisibility(View.GONE);
        }

        // Uses the same threshold as onCreate: at roleType 2 or below there is a single tab, so
        // the strip is hidden.
        if (roleType <= 2) {
            tab_layout.setVisibility(View.GONE);
        } else {
            tab_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds pages from mTabs and roleType as they stand when the pager first asks for them;
     * FragmentPagerAdapter keeps fragments it has created and reuses them.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps a position to the list type passed to LiveStreamListFragment. Single-tab roles
            // get type 2 for their only page. Otherwise position 0 becomes type 1 and position 1
            // becomes type 2, matching the openType values the list appointer sends.
            if (roleType <= 2) {
                return LiveStreamListFragment.newInstance(2);
            } else {
                return LiveStreamListFragment.newInstance(position + 1);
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




    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;

    /**
     * 开始定位
     */
    public void startLocation() {
        // The client and its options are created once and reused, so repeated calls only restart
        // location. stopLocation nulls the field, so a later call builds a fresh client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getBaseActivity());
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }

        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 定位监听回调接口
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a non-null location with error code 0 is used; longitude and latitude are passed
        // through F.DecimalFormat6 before being stored.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            AMapLocationVO vo = new AMapLocationVO();
            vo.lng = F.DecimalFormat6(aMapLocation.getLongitude());
            vo.lat = F.DecimalFormat6(aMapLocation.getLatitude());
            vo.poiName = TextUtils.isEmpty(aMapLocation.getPoiName()) ? aMapLocation.getAoiName() : aMapLocation.getPoiName();
            vo.address = aMapLocation.getAddress();

            LatLng ll = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

            // This object is the one saved. Its province, city and formatted coordinates are
            // shared through the AccountUtil singleton.
            AMapLocationVO mapLocationVO = new AMapLocationVO();
            mapLocationVO.province = aMapLocation.getProvince();
            mapLocationVO.city = aMapLocation.getCity();
            mapLocationVO.lng = F.DecimalFormat6(aMapLocation.getLongitude());
            mapLocationVO.lat = F.DecimalFormat6(aMapLocation.getLatitude());
            AccountUtil.getInstance().setMapLocation(mapLocationVO);

            // Stopping after the first good fix makes this a single reading; the client itself
            // stays allocated until stopLocation runs in onDestroy.
            if (null != mlocationClient) {
                mlocationClient.stopLocation();
            }
        } else {
            // On failure the SDK's error code and message are only logged, and the client is not
            // stopped here.
            Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // After the first call the field is null, so further calls skip the SDK entirely.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    //---------------------Begin----EventBus刷新-----------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventFeedbackListFragment eventFeedbackListFragment) {
        eventFeedbackListFragment.getType().equals("reload");
    }
    //---------------------End----EventBus刷新-------------------------
}
