/*
 * Shows the current user's quarterly assessment. The screen has a label for the current quarter's
 * months, the user's avatar and name, and progress bars toward store targets of 9 own stores and
 * 45 team stores. For higher roles, tabs list direct and non-direct members through
 * UI3YearGroupListFragment. loadData writes the period label and asks the appointer for the
 * quarter's figures, and respYearMine fills the header according to the account's role name.
 * PAGE_COUNT is static and is set from roleType in initView before the adapter is attached.
 */
package com.telvivo.lady.hengboshi.ui.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.YearMyVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 季度考核
 */
public class UI3MineYearGroupFragment extends LadyBaseFragment {
    private UI3MineYearGroupAppointer appointer = new UI3MineYearGroupAppointer(this);
    private TextView tv_time;
    private ViewPager viewpager_content;
    private TabLayout tab_layout;
    private boolean isTwo;
    private ImageView img_icon;
    private TextView tv_lock;
    private TextView tv_name;
    private TextView tv_info;
    private TextView tv_price;
    private TextView tv_ceo;
    private ProgressBar progressbar1;
    private ProgressBar progressbar2;
    private LinearLayout llRole2;
    private RelativeLayout rlRole2;
    private View vw_prs0;
    private View vw_prs1;
    private View vw_prs2;
    private View vw_prs3;

    public static UI3MineYearGroupFragment newInstance() {
        return new UI3MineYearGroupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTwo = getActivity().getIntent().getBooleanExtra("key_flag", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_mine_yeargroup, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        img_icon = Views.find(rootView, com.telvivo.base.lib.R.id.img_icon);
        tv_name = Views.find(rootView, R.id.tv_name);
        tv_lock = Views.find(rootView, R.id.tv_lock);
        tv_time = Views.find(rootView, R.id.tv_time);
        tv_info = Views.find(rootView, com.telvivo.base.lib.R.id.tv_info);
        progressbar1 = Views.find(rootView, R.id.progressbar1);
        progressbar2 = Views.find(rootView, R.id.progressbar2);
        llRole2 = Views.find(rootView, R.id.line_role_2);
        rlRole2 = Views.find(rootView, R.id.rl_role_2);
        tv_price = Views.find(rootView, R.id.tv_price);
        tv_ceo = Views.find(rootView, R.id.tv_ceo);
        vw_prs0 = Views.find(rootView, R.id.vw_prs0);
        vw_prs1 = Views.find(rootView, R.id.vw_prs1);
        vw_prs2 = Views.find(rootView, R.id.vw_prs2);
        vw_prs3 = Views.find(rootView, R.id.vw_prs3);

        tab_layout = Views.find(rootView, R.id.tab_layout);
        viewpager_content = Views.find(rootView, R.id.viewpager_content);
        // roleType below 2 hides the tabs and pager and returns before any adapter is set; exactly
        // 2 gives one tab (direct only), anything above gives both.
        float roleType = AccountUtil.getInstance().getUserInfoHeng().roleType;
        if (roleType < 2) {
            tab_layout.setVisibility(View.GONE);
            viewpager_content.setVisibility(View.GONE);
            return;
        }
        // Must run before setAdapter, since getCount reads it; being static, the value is shared
        // by every instance of this fragment.
        PAGE_COUNT = roleType == 2 ? 1 : 2;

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
        // ViewPager treats any limit below 1 as 1, so with two pages both stay loaded.
        viewpager_content.setOffscreenPageLimit(0);
        tab_layout.setupWithViewPager(viewpager_content);
    }

    /**
     * Formats with the pattern year-dash-two-digit-month in the default locale.
     */
    public String getCurrentDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1. Example: a month value of 7 gives 8, which falls
     * in 7 to 9 and returns quarter 3; any month above 9 lands in the final else as 4.
     */
    public int getCurrentQuarter() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int quarter = 0;

        if (month >= 1 && month <= 3) {
            //第一季度
            quarter = 1;
        } else if (month >= 4 && month <= 6) {
            //第二季度
            quarter = 2;
        } else if (month >= 7 && month <= 9) {
            //第三季度
            quarter = 3;
        } else {
            //第四季度
            quarter = 4;
        }
        return quarter;
    }

    @Override
    public void loadData() {
        // 根据季度显示周期时间
        int year = DateUtil.getCurrentDate_Year();
        // Branches below assume a 1 to 12 month; a value outside that range leaves tv_time
        // unchanged.
        int month = DateUtil.getCurrentDate_MM();
        // 第一季度
        if (month >= 1 && month <= 3) {
            tv_time.setText(String.format("季度考核计算周期：%s年01月-%s年03月", year + "", year + ""));
        }
        // 第二季度
        else if (month >= 4 && month <= 6) {
            tv_time.setText(String.format("季度考核计算周期：%s年04月-%s年06月", year + "", year + ""));
        }
        // 第三季度
        else if (month >= 7 && month <= 9) {
            tv_time.setText(String.format("季度考核计算周期：%s年07月-%s年09月", year + "", year + ""));
        }
        // 第四季度
        else if (month >= 10 && month <= 12) {
            tv_time.setText(String.format("季度考核计算周期：%s年10月-%s年12月", year + "", year + ""));
        }

        // The quarter is a single digit, so "-0" always yields two digits: quarter 2 gives year +
        // "-02". The year comes from DateUtil, while the quarter comes from Calendar.
        appointer.year_my(year + "-0" + getCurrentQuarter());
    }

    public void respYearMine(YearMyVO vo) {
        // A missing result leaves the header as it was.
        if (vo == null || vo.map == null) {
            return;
        }

        YearMyVO.MapBean mapBean = vo.map;
        String ico = AccountUtil.getInstance().getUserInfoHeng().userHead;
        // Falls back to the account's stored avatar when the reply's userHead is empty.
        ImageDisplayUtil.displayImage(TextUtils.isEmpty(vo.map.userHead) ? ico : vo.map.userHead, img_icon);
        tv_name.setText(vo.map.username);
        // Selected when in_money reaches yearMoney, equal amounts included.
        tv_lock.setSelected(mapBean.in_money >= mapBean.yearMoney);
        // Only the two role names below change the progress views; any other name leaves the bars
        // and store labels untouched.
        String roleName = AccountUtil.getInstance().getUserInfoHeng().getRoleName();

        float progress1;
        float progress2;
        // For this role the second target row is hidden, and the avatar and name set above are
        // replaced with the account's own values.
        if (roleName.equals("首席")) {
            rlRole2.setVisibility(View.GONE);
            llRole2.setVisibility(View.GONE);

            UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
            ImageDisplayUtil.displayImage(userInfoHeng.userHead, img_icon);
            tv_name.setText(userInfoHeng.username);
            // 发展门店 1 / 9
            tv_price.setText("开发门店：" + vo.map.shopNum);
            // Percent is rounded up: shopNum 4 gives 4/9*100 = 44.4, shown as 45.
            int targetShopNumProgress = (int) Math.ceil((Integer.valueOf(vo.map.shopNum) / 9D) * 100);
            progressbar1.setProgress(targetShopNumProgress);
            progress1 = Integer.valueOf(vo.map.shopNum) / 9F;
            // The two weights split one bar row into filled and empty parts, capped at full:
            // shopNum 3 gives 0.333 and 0.667, while shopNum 12 gives 1 and 0.
            vw_prs0.setLayoutParams(new LinearLayout.LayoutParams(0, 1, progress1 < 1 ? progress1 : 1));
            vw_prs1.setLayoutParams(new LinearLayout.LayoutParams(0, 1, progress1 < 1 ? 1 - progress1 : 0));

        } else if (roleName.equals("开发总监")) {
            rlRole2.setVisibility(View.VISIBLE);
            llRole2.setVisibility(View.VISIBLE);

            // 发展门店   1 / 9
            tv_price.setText("开发门店：" + vo.map.shopNum);
            // 团队门店 1 / 45
            tv_ceo.setText("团队门店:" + vo.map.topNum);

            int targetShopNumProgress = (int) Math.ceil((Integer.valueOf(vo.map.shopNum) / 9D) * 100);
            // Team target is 45 stores: topNum 9 gives 20 percent.
            int targetTopNumProgress = (int) Math.ceil((Integer.valueOf(vo.map.topNum) / 45D) * 100);
            progressbar1.setProgress(targetShopNumProgress);
            progressbar2.setProgress(targetTopNumProgress);

            progress1 = Integer.valueOf(vo.map.shopNum) / 9F;
            vw_prs0.setLayoutParams(new LinearLayout.LayoutParams(0, 1, progress1 < 1 ? progress1 : 1));
            vw_prs1.setLayoutParams(new LinearLayout.LayoutParams(0, 1, progress1 < 1 ? 1 - progress1 : 0));

            // Same split as the first bar, using the team ratio for vw_prs2 and vw_prs3.
            progress2 = Integer.valueOf(vo.map.topNum) / 45F;
            vw_prs2.setLayoutParams(new LinearLayout.LayoutParams(0, 1, progress2 < 1 ? progress2 : 1));
            vw_prs3.setLayoutParams(new LinearLayout.LayoutParams(0, 1, progress2 < 1 ? 1 - progress2 : 0));

        }
    }

    /**
     * Overwritten in initView with 1 or 2 depending on roleType.
     */
    private static int PAGE_COUNT = 2;
    private static final String[] TABNAMES = new String[]{"直属", "非直属"};

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 lists type 1 and position 1 lists type 2, each with an empty second
            // argument.
            return position == 0 ? UI3YearGroupListFragment.newInstance(1, "") :
                    UI3YearGroupListFragment.newInstance(2, "");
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
