/*
 * Shows the user's monthly sales totals with a month picker and two tabbed list pages: team,
 * request type 1, and referral, request type 2. A Calendar field holds the chosen month. Each
 * previous/next tap reformats it into mMonth, requests the totals for the current tab's type
 * through the appointer, and broadcasts the month with DispatchEventBusUtils. Switching tabs
 * requests the totals for the new type with the same month. Results come back through
 * respSaleCountTotal, which fills the figure fields and decides whether the rank line is shown,
 * and an intent flag can open the referral tab first.
 */
package com.telvivo.lady.beauty.ui.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.SaleCountTotalVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description 我的业绩
 */
public class MineAchievementFragment extends LadyBaseFragment {

    /**
     * Tab titles in page order: index 0 is the team page and index 1 the referral page, which map
     * to request types 1 and 2 in onPageSelected, setCalendar and getItem.
     */
    private static final String[] TABNAMES = new String[]{"团队业绩", "推荐业绩"};
    private static final int PAGE_COUNT = TABNAMES.length;
    private MineAchievementAppointer appointer = new MineAchievementAppointer(this);

    private TextView tv_monthSaleMoney;
    private TextView tv_monthSaleIn;
    private TextView tv_monthSaleLi;

    private TextView tv_groupTotal, tv_rank;
    private TextView tv_month, tv_group;

    private TextView tv_pre, tv_next;
    /**
     * Month sent to the server and to the list pages, in the yyyy-MM form that getCurrentDate
     * produces; it keeps its initial value until setCalendar or the isTwo branch overwrites it.
     */
    private String mMonth = "2019-12";
    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    /**
     * Holds the selected month; it starts at the current time and the previous/next buttons move
     * it one month at a time.
     */
    private Calendar calendar = Calendar.getInstance();


    /**
     * True when the hosting activity's intent carries key_flag set to true, which opens the
     * fragment on the referral tab.
     */
    private boolean isTwo;

    public static MineAchievementFragment newInstance() {
        return new MineAchievementFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity; a missing extra gives false.
        isTwo = getActivity().getIntent().getBooleanExtra("key_flag", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mine_achievement, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        tv_rank = Views.find(view, R.id.tv_rank);
        tv_group = Views.find(view, R.id.tv_group);
        tv_groupTotal = Views.find(view, R.id.tv_groupTotal);

        tv_pre = Views.find(view, R.id.tv_pre);
        tv_month = Views.find(view, R.id.tv_month);
        tv_next = Views.find(view, R.id.tv_next);

        tv_monthSaleMoney = Views.find(view, R.id.tv_monthSaleMoney);
        tv_monthSaleIn = Views.find(view, R.id.tv_monthSaleIn);
        tv_monthSaleLi = Views.find(view, R.id.tv_monthSaleLi);
        tab_layout = Views.find(view, R.id.tab_layout);
        viewpager_content = Views.find(view, R.id.viewpager_content);

        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page 0 requests team totals (type 1) and any other page requests referral totals
                // (type 2) for the month already chosen, so the figures follow the visible tab.
                if (position == 0) {
                    tv_group.setText("本月团队业绩总计：");
                    appointer.sale_count_total(1, mMonth);
                } else {
                    tv_group.setText("本月推荐业绩总计：");
                    appointer.sale_count_total(2, mMonth);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        viewpager_content.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        //设置能缓冲2个页面
        viewpager_content.setOffscreenPageLimit(TABNAMES.length - 1);
        tab_layout.setupWithViewPager(viewpager_content);

        // mMonth is set to the current month first, so the list fragment the adapter creates and
        // the totals request both use it. The page listener is already attached, so selecting page
        // 1 here sends that request through onPageSelected.
        if (isTwo) {
            mMonth = getCurrentDate(calendar.getTime());
            viewpager_content.setCurrentItem(1);
        }


        Views.find(view, R.id.tv_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.add rolls the year when needed; for example, stepping back from January
                // gives December of the previous year.
                calendar.add(Calendar.MONTH, -1);
                setCalendar();
            }
        });
        Views.find(view, R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar.add(Calendar.MONTH, 1);
                setCalendar();
            }
        });

    }


    public String getCurrentDate(Date date) {
        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM");
        return dFormat.format(date);
    }

    public String getCurrentDate2(Date date) {
        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy年MM月");
        return dFormat.format(date);
    }

    /**
     * Copies the calendar into mMonth (yyyy-MM) and into the label (yyyy年MM月), then requests the
     * totals with the current page's type. Last, it broadcasts the new month so that listeners can
     * reload for it.
     */
    public void setCalendar() {

        mMonth = getCurrentDate(calendar.getTime());
        tv_month.setText(getCurrentDate2(calendar.getTime()));
        appointer.sale_count_total(viewpager_content.getCurrentItem() == 0 ? 1 : 2, mMonth);

        DispatchEventBusUtils.sendAchievementList(mMonth);

    }

    @Override
    public void loadData() {
        setCalendar();
        // The rank line starts hidden; respSaleCountTotal shows it again only for a roleType of 3
        // or more.
        tv_rank.setVisibility(View.GONE);
    }


    /**
     * Fills the summary with the server totals; a null result or a null map leaves the figures
     * already on screen unchanged.
     */
    public void respSaleCountTotal(SaleCountTotalVO saleCountTotalVO) {
        if (saleCountTotalVO == null || saleCountTotalVO.map == null) {
            return;
        }

        // String.format without a Locale uses the device's default locale, so the decimal
        // separator can differ. Each value shows two decimals; for example, 1234.5 becomes
        // 1234.50.
        tv_monthSaleMoney.setText(String.format("%.2f", saleCountTotalVO.map.monthSaleMoney));
        tv_monthSaleIn.setText(String.format("%.2f", saleCountTotalVO.map.monthSaleIn));
        tv_monthSaleLi.setText(String.format("%.2f", saleCountTotalVO.map.monthSaleLi));

        tv_groupTotal.setText(String.format("￥%.2f", saleCountTotalVO.map.groupTotal));

        // The rank is visible only for roleType 3 and above, but its text is set in both cases.
        if (AccountUtil.getInstance().getUserInfo().roleType >= 3) {
            tv_rank.setVisibility(View.VISIBLE);
        } else {
            tv_rank.setVisibility(View.GONE);
        }
        tv_rank.setText("同级别业绩排名：" + saleCountTotalVO.map.rank + "名");

    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            //   1团队业绩列表  2推荐业绩列表
            if (position == 0) {
                // Each list page gets mMonth as it is when the page is created; the adapter does
                // not pass on later month changes, which setCalendar broadcasts instead.
                return AchievementListFragment.newInstance(1, mMonth);
            } else {
                return AchievementListFragment.newInstance(2, mMonth);
            }


        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes TABNAMES directly, so it must stay below PAGE_COUNT.
            return TABNAMES[position];
        }
    }
}
