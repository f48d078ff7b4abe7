/*
 * Shows the signed-in user's yearly progress toward a money target and, for higher roles, a tabbed
 * pager of YearGroupListFragment pages. initView binds the views and uses the account's roleType
 * to decide whether the tabs appear and how many pages they hold. It writes the static PAGE_COUNT
 * that the pager adapter later reads. loadData asks MineYearGroupAppointer for the data, and on
 * success the appointer calls respYearMine back. respYearMine fills the header, the progress bar
 * and two weighted views whose widths split a row in the ratio of earned to remaining money.
 */
package com.telvivo.lady.beauty.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.YearMyVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MineYearGroupFragment extends LadyBaseFragment {
    private static final String[] TABNAMES = new String[]{"直属" , "非直属"};
    /**
     * Static and mutable: initView overwrites it and ViewPagerAdapter.getCount reads it, so the
     * value is shared by every instance of this class.
     */
    private static int PAGE_COUNT = 2;

    private MineYearGroupAppointer appointer = new MineYearGroupAppointer(this);



    /**
     * Taken from the host activity's intent extra key_flag, false when absent.
     */
    private boolean isTwo;

    private ImageView img_icon;

    private TextView tv_name;

    private TextView tv_lock;

    private TextView tv_time;

    private TextView tv_info;

    private ProgressBar progressbar1;

    private TextView tv_price;

    private View vw_prs0;
    private View vw_prs1;

    private TabLayout tab_layout;
    private ViewPager viewpager_content;



    public static MineYearGroupFragment newInstance() {
        return new MineYearGroupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the activity's intent, so the fragment must already be attached, which holds by
        // the time onCreate runs.
        Intent intent = getActivity().getIntent();
        isTwo = intent.getBooleanExtra("key_flag",false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_mine_yeargroup without attaching it and passes that view in place of
        // the container to the base onCreateView.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_mine_yeargroup, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        img_icon = Views.find(parentView,R.id.img_icon);
        tv_name = Views.find(parentView,R.id.tv_name);
        tv_lock = Views.find(parentView,R.id.tv_lock);
        tv_time = Views.find(parentView,R.id.tv_time);
        tv_info = Views.find(parentView,R.id.tv_info);
        progressbar1 = Views.find(parentView,R.id.progressbar1);
        tv_price = Views.find(parentView,R.id.tv_price);
        vw_prs0 = Views.find(parentView,R.id.vw_prs0);
        vw_prs1 = Views.find(parentView,R.id.vw_prs1);

        tab_layout = Views.find(parentView,R.id.tab_layout);
        viewpager_content = Views.find(parentView,R.id.viewpager_content);

        float roleType = AccountUtil.getInstance().getUserInfo().roleType;
        // Below role 2 the tabs and pager are hidden, and the method returns before any adapter is
        // set.
        if (roleType < 2){
            tab_layout.setVisibility(View.GONE);
            viewpager_content.setVisibility(View.GONE);
            return;
        }

        // A role of exactly 2 gives only the first tab; any higher role, such as 3 or 4.2, gets
        // both.
        PAGE_COUNT = roleType == 2 ? 1 : 2;

        // 初始化ViewPager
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
        viewpager_content.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // ViewPager raises any limit below 1 to its default of 1, so one neighbouring page is
        // still kept.
        viewpager_content.setOffscreenPageLimit(0);
        // Tabs take their titles from getPageTitle and follow the pager's selection.
        tab_layout.setupWithViewPager(viewpager_content);


        // A role equal to 5.2f or 4.2f hides the tabs and pager after the adapter has been
        // attached; the comparison is float to float, so only those exact values match.
        if (AccountUtil.getInstance().getUserInfo().roleType == 5.2f || AccountUtil.getInstance().getUserInfo().roleType == 4.2f){
            tab_layout.setVisibility(View.GONE);
            viewpager_content.setVisibility(View.GONE);
            return;
        }
    }

    public String getCurrentDate(Date date)
    {
        // Creates a new formatter on each call and yields the four-digit year and two-digit month
        // joined by a hyphen, in the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        return dateFormat.format(date);
    }

    public String getCurrentDate2(Date date)
    {
        // Same as getCurrentDate, but with the Chinese year and month characters after each part.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
        return dateFormat.format(date);
    }

    @Override
    public void loadData() {
        // Starts the request; the answer arrives later through respYearMine.
        appointer.year_my();
    }

    public void respYearMine(YearMyVO data) {
        // A null payload or map leaves the views as they were.
        if (data == null || data.map == null){
            return;
        }
        YearMyVO.MapBean map = data.map;
        ImageDisplayUtil.displayImage(data.map.userHead,img_icon);
        tv_name.setText(data.map.username);
        // Marks the lock view selected once in_money reaches yearMoney.
        tv_lock.setSelected(map.in_money >= map.yearMoney);
        // begin_day and end_day go through new Date, so they are read as milliseconds since the
        // epoch.
        tv_time.setText("年度考核计算周期："+DateUtil.getDateYear6(new Date(map.begin_day)) + "-" + DateUtil.getDateYear6(new Date(map.end_day)));
        // Only role 3 gets the fixed target explanation; other roles hide tv_info.
        if (map.roleType == 3){
            tv_info.setText("说明：年度业绩目标六十万元，业绩不达标系统将自动降级并扣除保证金！");
        }else {
            tv_info.setVisibility(View.GONE);
        }

        // prs is the share of the target already earned. With in_money equal to yearMoney it is 1,
        // the bar shows 100 and leftP is 0. Above the target prs exceeds 1, and ProgressBar clamps
        // the value to its max.
        double prs = map.in_money / map.yearMoney;
        double leftP = 1 - prs;
        progressbar1.setProgress((int) (100*prs));
        tv_price.setText("金额 " + (int)map.in_money);
        // A width of 0 with a weight lets the parent LinearLayout divide the row by prs against
        // leftP. A negative leftP is clamped to 0, so vw_prs0 takes the whole row once the target
        // is passed.
        vw_prs0.setLayoutParams(new LinearLayout.LayoutParams(0, 1, (float) prs));
        vw_prs1.setLayoutParams(new LinearLayout.LayoutParams(0, 1, (float) (leftP<0?0:leftP)));

    }

    /**
     * Position 0 builds YearGroupListFragment.newInstance(1, "") and every other position
     * newInstance(2, ""). getCount returns PAGE_COUNT, which is at most 2, so getPageTitle stays
     * inside TABNAMES.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0){
                return YearGroupListFragment.newInstance(1,"");
            }
            return YearGroupListFragment.newInstance(2,"");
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
