/*
 * Screen with two tabs, team and recommended performance, each a DistrictAchieveSubListFragment
 * for the same user, role and code taken from the starting intent, and for one month. The month
 * starts as DateUtil's current value, is shown in tv_month and can be changed through a
 * WheelTwoItemDialog picker. setNewDate stores the month and forwards it to whichever tab
 * fragments exist. The pager adapter creates the fragments with the current month and keeps
 * references to them, including ones the FragmentManager restores, so later date changes reach
 * them.
 */
package com.telvivo.lady.beauty.ui.district;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.dialog.WheelTwoItemDialog;
import com.cncoderx.wheelview.Wheel3DView;
import com.google.android.material.tabs.TabLayout;

import java.util.Date;

/**
 * 描述：我的业绩
 *
 */

public class DistrictAchieveListActivity extends LadyBaseActivity {


    /**
     * Tab titles by page index. Its length must match PAGE_COUNT, since getPageTitle indexes it
     * directly.
     */
    private static final String[] TABNAMES = new String[]{"团队业绩", "推荐业绩"};
    /**
     * 页卡总数
     */
    private static final int PAGE_COUNT = 2;
    private View frameContent;
    /**
     * Null until the adapter creates or restores the page, so every use checks for null first.
     */
    private DistrictAchieveSubListFragment fragment1;
    private DistrictAchieveSubListFragment fragment2;
    private int userId;
    private float roleType;
    private String code;
    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    private TextView tv_month;
    private String month;
    private int type;

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的业绩";
    }

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    public void initBaseActView() {
        super.initBaseActView();
        // Missing extras default to 0, 0.0f and null, and are passed unchanged to both fragments.
        userId = getIntent().getIntExtra("userId",0);
        roleType = getIntent().getFloatExtra("roleType",0.0f);
        code = getIntent().getStringExtra("code");
        FrameLayout frameLayout = Views.find(this, R.id.fragmentContainer);
        frameContent = View.inflate(this, R.layout.activity_district_achieve_list, frameLayout);
        tab_layout = Views.find(frameContent, R.id.tab_layout);
        viewpager_content = Views.find(frameContent, R.id.viewpager_content);
        tv_month = Views.find(frameContent, R.id.tv_month);
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataWheelDialog();
            }
        });
        // Runs before the adapter is set, so month is already filled in when getItem creates the
        // fragments. No fragment exists yet at this point, so nothing is forwarded.
        setNewDate(null);
        tab_layout = Views.find(frameContent, R.id.tab_layout);
        viewpager_content = Views.find(frameContent, R.id.viewpager_content);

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
        viewpager_content.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 1 keeps both fragments alive, so switching tabs does not
        // recreate them.
        viewpager_content.setOffscreenPageLimit(1);// 默认是1
        tab_layout.setupWithViewPager(viewpager_content);

        loadData();
    }

    public void loadData() {
    }

    /**
     * A null date selects the current month from DateUtil; any other value is stored and shown as
     * it is.
     */
    public void setNewDate(String date){
        if(date == null){
            this.month = DateUtil.getCurrentDate4();
        }else{
            this.month = date;
        }
        Date dateIn = DateUtil.str2Date(month,"yyyy-MM");
        DateUtil.getDateYear7(dateIn);
        tv_month.setText(month);
        // The fragments receive the date argument itself, not the resolved month field.
        if(fragment1 != null){
            fragment1.setNewDate(date);
        }
        if(fragment2 != null){
            fragment2.setNewDate(date);
        }
    }


    public void showDataWheelDialog() {
        // tv_month stays selected while the picker is open; the dismiss listener clears it whether
        // the user submits or cancels.
        tv_month.setSelected(true);
        final WheelTwoItemDialog dialog = new WheelTwoItemDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface iDialog) {
                Dialog dialog = (Dialog) iDialog;
                Wheel3DView month = Views.find(dialog, R.id.wheel3d);
                // The starting positions are fixed indexes, not derived from the current month.
                // The second wheel's entries come from R.array.month_array, while the first wheel
                // keeps whatever entries it already has.
                month.setCurrentIndex(12);
                Wheel3DView day = Views.find(dialog, R.id.wheel3d_2v);
                day.setEntries(getResources().getStringArray(R.array.month_array));
                day.setCurrentIndex(6);
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface iDialog, View v, int position) {
                Dialog dialog = (Dialog) iDialog;
                Wheel3DView groupWheel = Views.find(dialog, R.id.wheel3d);
                Wheel3DView itemWheel = Views.find(dialog, R.id.wheel3d_2v);
                switch (v.getId()) {
                    case R.id.cancle:
                        break;
                    case R.id.submit:
                        int currentIndex = groupWheel.getCurrentIndex();
                        // The first wheel's index is looked up in R.array.year_array, so that
                        // array must list years in the same order as the wheel's entries.
                        String year = getResources().getStringArray(R.array.year_array)[currentIndex];// 所选中的年
                        int yearValue = DateUtil.isInteger(year);// 所选中的年

                        // Builds the year, a dash and the selected month entry, matching the
                        // yyyy-MM pattern that setNewDate parses with.
                        String month = year + "-" + (String) itemWheel.getCurrentItem();
                        setNewDate(month);
                        break;
                }
            }
        });
        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface iDialog) {
                tv_month.setSelected(false);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * ViewPager适配器
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page 0 gets type 1 and page 1 gets type 2, the codes the appointer sends as type. Both
         * pages use the month current at the time they are created.
         */
        @Override
        public Fragment getItem(int position) {
            if(position == 0) {
                fragment1 = DistrictAchieveSubListFragment.newInstance(userId, roleType,code, 1,month);
                return fragment1;
            }else{
                fragment2 = DistrictAchieveSubListFragment.newInstance(userId, roleType,code,2,month);
                return fragment2;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager returns restored fragments here
            // without calling getItem, so the references are refreshed from this result.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                fragment1 = (DistrictAchieveSubListFragment) item;
            } else {
                fragment2 = (DistrictAchieveSubListFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TABNAMES[position];
        }
    }

}
