/*
 * Shows a team summary screen for the user id passed in the launching intent: a header with group
 * and sales totals, and two tabs in a ViewPager listing direct and non-direct members through
 * UI3TeamListFragment. Totals are requested through the appointer with type 1 (direct) or 2
 * (non-direct), both at load and whenever a tab is selected. respGroupCountTotal applies a reply
 * only if its type matches the tab now showing, so an earlier request cannot overwrite the header
 * after a switch. A complaint button appears only when the viewed user is not the logged-in one. A
 * search menu item opens team search.
 */
package com.telvivo.lady.hengboshi.ui.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupCountTotalVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的团队
 */
public class UI3MineTeamFragment extends LadyBaseFragment {
    /**
     * Created with this fragment as its view; requests for totals go through it with a member type
     * and the viewed user id.
     */
    private UI3MineTeamAppointer appointer = new UI3MineTeamAppointer(this);

    private TextView tv_group;
    private TextView tv_first;
    private TextView tv_second;
    private TextView tv_first_add;
    private TextView tv_total_sale;
    private TextView tv_total;
    private View btn_complain;
    private ViewPager viewpager_content;
    private TabLayout tab_layout;
    /**
     * When true, the pager opens on the second (non-direct) tab.
     */
    private boolean isTwo;
    /**
     * Id of the user whose team is shown; 0 when the intent lacks the extra, which loadData treats
     * the same as viewing one's own team.
     */
    private int userId;

    public static UI3MineTeamFragment newInstance() {
        return new UI3MineTeamFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search item does not appear.
        setHasOptionsMenu(true);

        isTwo = getActivity().getIntent().getBooleanExtra("key_flag", false);
        userId = getActivity().getIntent().getIntExtra("userId", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_mine_team, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        setThemeTransparent();

        tv_group = Views.find(rootView, R.id.tv_group);
        tv_first = Views.find(rootView, R.id.tv_first);
        tv_second = Views.find(rootView, R.id.tv_second);
        tv_first_add = Views.find(rootView, R.id.tv_first_add);
        tv_total_sale = Views.find(rootView, R.id.tv_total_sale);
        tv_total = Views.find(rootView, R.id.tv_total);
        btn_complain = Views.find(rootView, R.id.btn_complain);
        tab_layout = Views.find(rootView, R.id.tab_layout);
        viewpager_content = Views.find(rootView, R.id.viewpager_content);
        // Registered before the adapter and setCurrentItem below, so the jump to tab 1 still fires
        // onPageSelected and requests type-2 totals.
        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page position maps to member type: position 0 is type 1, any other position is
                // type 2; the footer label changes to match.
                if(position == 0){
                    appointer.group_count_total(1, userId);
                    tv_total.setText("本月直属成员业绩总计：");
                }else {
                    appointer.group_count_total(2, userId);
                    tv_total.setText("本月非直属成员业绩总计：");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_content.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // With only two pages, a limit of 1 keeps both list fragments alive while switching.
        viewpager_content.setOffscreenPageLimit(1);
        // Tab titles come from the adapter's getPageTitle.
        tab_layout.setupWithViewPager(viewpager_content);
        if(isTwo){
            // Moving from page 0 to 1 triggers onPageSelected, which asks for type-2 totals.
            viewpager_content.setCurrentItem(1);
        }
    }

    @Override
    public void loadData() {
        // Always asks for type 1 first; if the pager already sits on tab 1, this reply arrives
        // with flag 1 while the expected flag is 2, so respGroupCountTotal drops it.
        appointer.group_count_total(1, this.userId);

        int currentId = AccountUtil.getInstance().getUserId();
        // Example: opened without a userId (0), or with the current account's own id, hides the
        // button; any other id shows it and opens the complaint list for that user.
        if (userId == 0 || currentId == userId) {
            btn_complain.setVisibility(View.GONE);
        } else {
            btn_complain.setVisibility(View.VISIBLE);
            btn_complain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppPageDispatch.beginDistrictComplainListActivity(getBaseActivity(), userId);
                }
            });
        }
    }

    /**
     * Toolbar background becomes transparent, and the back icon and title text turn white.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * flag is the member type requested (1 direct, 2 non-direct); a reply for the other tab's type
     * is ignored. It picks the wording of the monthly-new label. A null vo or map leaves the
     * previous figures on screen. Example: saleTotal 1234.5 shows as ￥1234.50.
     */
    public void respGroupCountTotal(int flag, GroupCountTotalVO vo) {
        // Expected flag is the pager index plus one: on index 1 only a flag-2 reply gets through.
        if (flag != viewpager_content.getCurrentItem() + 1) {
            return;
        }
        if (vo != null && vo.map != null) {
            tv_group.setText("" + vo.map.groupTotal);
            tv_first.setText("" + vo.map.firstT);
            tv_second.setText("" + vo.map.secondT);

            tv_first_add.setText((flag == 1 ? "本月新增直属：" : "本月新增非直属：") + vo.map.monthIn);
            tv_total_sale.setText(String.format("￥%.2f", vo.map.saleTotal));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu that holds action_search, handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled here; every item still falls through to the base class
        // result.
        if (item.getItemId() == R.id.action_search) {
            AppPageDispatch3.beginTeamSearchActivity(getContext());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Indexed by page position, so it needs at least PAGE_COUNT entries.
     */
    private static final String[] TABNAMES = new String[]{"直属成员", "非直属成员"};
    private static final int PAGE_COUNT = 2;

    /**
     * Builds one list fragment per position: 0 gets type 1 and 1 gets type 2, both for userId;
     * getItem runs only when the FragmentManager has no fragment for that position yet.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? UI3TeamListFragment.newInstance(1, userId) :
                    UI3TeamListFragment.newInstance(2, userId);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TABNAMES[position];
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

    }
}
