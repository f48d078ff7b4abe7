/*
 * Shows the user's progress toward stepped money targets, reusing the fragment_mine_yeargroup
 * layout and the same role-based tab pager as MineYearGroupFragment. loadData starts
 * QuarterAppointer.year_my, whose success path calls respYearMine. respYearMine picks the current
 * step target from a comma-separated list. It then drives the progress bar, the target and amount
 * texts and two weighted views that split a row between done and remaining. PAGE_COUNT is a static
 * field written in initView and read by the adapter, so it is shared by all instances.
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
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.YearMyVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuarterFragment extends LadyBaseFragment {
    private static final String[] TABNAMES = new String[]{"直属" , "非直属"};
    private static int PAGE_COUNT = 2;

    private QuarterAppointer appointer = new QuarterAppointer(this);



    /**
     * Read from the activity intent extra key_flag, defaulting to false.
     */
    private boolean isTwo;

    private ImageView img_icon;

    private TextView tv_stepword;

    private TextView tv_name;

    private TextView tv_lock;

    private TextView tv_time;

    private TextView tv_info;

    private ProgressBar progressbar1;

    private TextView tv_price;

    private TextView tv_total;

    private View vw_prs0;
    private View vw_prs1;

    private TabLayout tab_layout;
    private ViewPager viewpager_content;


    public static QuarterFragment newInstance() {
        return new QuarterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        isTwo = intent.getBooleanExtra("key_flag",false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is handed to the base onCreateView in place of the container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_mine_yeargroup, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        tv_stepword = Views.find(parentView,R.id.tv_stepword);
        img_icon = Views.find(parentView,R.id.img_icon);
        tv_name = Views.find(parentView,R.id.tv_name);
        tv_lock = Views.find(parentView,R.id.tv_lock);
        tv_time = Views.find(parentView,R.id.tv_time);
        tv_info = Views.find(parentView,R.id.tv_info);
        progressbar1 = Views.find(parentView,R.id.progressbar1);
        tv_price = Views.find(parentView,R.id.tv_price);
        tv_total = Views.find(parentView,R.id.tv_total);
        vw_prs0 = Views.find(parentView,R.id.vw_prs0);
        vw_prs1 = Views.find(parentView,R.id.vw_prs1);

        tab_layout = Views.find(parentView,R.id.tab_layout);
        viewpager_content = Views.find(parentView,R.id.viewpager_content);

        float roleType = AccountUtil.getInstance().getUserInfo().roleType;
        // Roles below 2 see no tabs, and the method returns before an adapter is attached.
        if (roleType < 2){
            tab_layout.setVisibility(View.GONE);
            viewpager_content.setVisibility(View.GONE);
            return;
        }

        // Role 2 shows only the first tab; higher roles show one tab per TABNAMES entry, which is
        // 2.
        if (roleType == 2){
            PAGE_COUNT = 1;
        } else {
            PAGE_COUNT = TABNAMES.length;
        }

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
        // ViewPager raises any limit below 1 to 1, so one adjacent page is still retained.
        viewpager_content.setOffscreenPageLimit(0);
        tab_layout.setupWithViewPager(viewpager_content);


        // Exact float matches on 5.2f or 4.2f hide the tabs and pager after the adapter is set.
        if (AccountUtil.getInstance().getUserInfo().roleType == 5.2f || AccountUtil.getInstance().getUserInfo().roleType == 4.2f){
            tab_layout.setVisibility(View.GONE);
            viewpager_content.setVisibility(View.GONE);
            return;
        }
    }

    public String getCurrentDate(Date date)
    {
        // Builds a new formatter on each call and returns year and month joined by a hyphen.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        return dateFormat.format(date);
    }

    public String getCurrentDate2(Date date)
    {
        // Like getCurrentDate, with the Chinese year and month characters as separators.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
        return dateFormat.format(date);
    }

    @Override
    public void loadData() {
        appointer.year_my();
    }

    public void respYearMine(YearMyVO data) {
        // Nothing is updated when the result or its map is null.
        if (data == null || data.map == null){
            return;
        }
        YearMyVO.MapBean map = data.map;
        ImageDisplayUtil.displayImage(data.map.userHead,img_icon);
        tv_name.setText(data.map.username);
        // Cleared first; it is selected again below only when the finished amount reaches the
        // chosen step.
        tv_lock.setSelected(false);
        // begin and end are shown as received, joined by a double dash.
        tv_time.setText("年度考核计算周期："+map.begin + " -- " + map.end);
        if (map.roleType == 3){
            tv_info.setText("说明：年度业绩目标六十万元，业绩不达标系统将自动降级并扣除保证金！");
        }else {
            tv_info.setVisibility(View.GONE);
        }

        String stepMoney = data.map.stepMoney;
        float fin = data.map.finishM;
        float yam = 0;
        // 取第一个高于已完成金额的阶梯目标，全部达到时取最后一个
        String[] split = stepMoney.split(",");
        // Example: stepMoney "100,200,300" with finishM 150 skips 100, stops at 200 and sets yam
        // to 200. With finishM 350 no step is higher, so the last index assigns 300. A null
        // stepMoney or a non-numeric entry makes split or Float.parseFloat throw.
        for (int i=0;i<split.length;i++){
            float f = Float.parseFloat(split[i]);
            if (fin < f ) {
                yam = f;
                break;
            }
            if (i == split.length -1){
                yam = f;
            }
        }

        double prs;
        // Dividing only while fin is below yam keeps prs under 1 and avoids dividing by a yam of 0
        // when fin is also 0. Otherwise the lock is selected and the bar filled. For fin 150 and
        // yam 200, prs is 0.75, the bar shows 75 and leftP is 0.25.
        if (fin < yam) {
            prs = fin / yam;
        }else{
            tv_lock.setSelected(true);
            prs = 1;
        }
        double leftP = 1 - prs;
        progressbar1.setProgress((int) (100*prs));
        // Concatenating a float prints a fraction, so a yam of 200 shows as 200.0; fin is printed
        // the same way.
        tv_total.setText(yam + "");
        tv_price.setText("金额 " + fin);
        // stepWord is shown after a fixed heading and a line break.
        tv_stepword.setText("说明:\n" + data.map.stepWord);
        // Zero widths let the parent LinearLayout share the row by the weight of prs against
        // leftP; leftP reaches 0 once the step is met.
        vw_prs0.setLayoutParams(new LinearLayout.LayoutParams(0, 1, (float) prs));
        vw_prs1.setLayoutParams(new LinearLayout.LayoutParams(0, 1, (float) (leftP<0?0:leftP)));

    }

    /**
     * Position 0 builds YearGroupListFragment.newInstance(1, "") and any other position
     * newInstance(2, ""); the tab count comes from the shared PAGE_COUNT.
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
