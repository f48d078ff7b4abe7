/*
 * Shows team totals for the direct or non-direct member tab, either for the logged-in user or for
 * another user whose id arrives in the intent. onCreate reads key_flag and userId from the host
 * activity's intent. loadData requests type 1 totals and decides whether the complaint button
 * appears. Each page selection requests totals for type position + 1 and relabels the summary
 * line. respGroupCountTotal discards any reply whose type no longer matches the selected page, so
 * a slow reply for the other tab cannot overwrite the figures shown. Both pages are
 * TeamListFragment instances built with the same type numbering and userId.
 */
package com.telvivo.lady.beauty.ui.team;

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
import com.google.android.material.tabs.TabLayout;

public class MineTeamFragment extends LadyBaseFragment {

    /**
     * Index 0 corresponds to type 1 and index 1 to type 2 in requests, lists and the reply check.
     */
    private static final String[] TABNAMES = {"直属成员", "非直属成员"};
    private static final int PAGE_COUNT = 2;
    private MineTeamAppointer appointer = new MineTeamAppointer(this);

    private boolean isTwo;
    private TextView tv_group;
    private TextView tv_first;
    private TextView tv_second;
    private TextView tv_first_add;
    private TextView tv_total_sale;
    private View btn_complain;
    /**
     * 0 means no user id was supplied in the intent; it is also sent to the server as an empty
     * value.
     */
    private int userId;
    private TextView tv_total;
    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    public static MineTeamFragment newInstance() {
        return new MineTeamFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, so the search item appears.
        setHasOptionsMenu(true);
        // key_flag true makes initView open the second (non-direct) tab.
        isTwo = getActivity().getIntent().getBooleanExtra("key_flag",false);
        userId  = getActivity().getIntent().getIntExtra("userId",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_mine_team, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Depends on the host activity already existing, since it restyles that activity's
        // toolbar.
        setThemeTransparent();
        tv_group = Views.find(view, R.id.tv_group);
        tv_first = Views.find(view, R.id.tv_first);
        tv_second = Views.find(view, R.id.tv_second);
        tv_first_add = Views.find(view, R.id.tv_first_add);
        tv_total_sale = Views.find(view, R.id.tv_total_sale);
        tv_total = Views.find(view, R.id.tv_total);
        btn_complain = Views.find(view, R.id.btn_complain);
        tab_layout = Views.find(view, R.id.tab_layout);
        viewpager_content = Views.find(view, R.id.viewpager_content);
        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 requests type 1 and labels the line for direct members; position 1
                // requests type 2 for non-direct members.
                if(position==0){
                    appointer.group_count_total(1,userId);
                    tv_total.setText("本月直属成员业绩总计：");
                }else{
                    appointer.group_count_total(2,userId);
                    tv_total.setText("本月非直属成员业绩总计：");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Passing the child fragment manager ties both pages to this fragment's lifecycle.
        viewpager_content.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        viewpager_content.setOffscreenPageLimit(1);
        tab_layout.setupWithViewPager(viewpager_content);
        // Switching to page 1 after the adapter and listener are set fires onPageSelected, which
        // requests type 2. The type 1 reply from loadData is then dropped by respGroupCountTotal.
        if(isTwo){
            viewpager_content.setCurrentItem(1);
        }
    }

    @Override
    public void loadData() {
        // The first request is always type 1, even when key_flag opens the second tab; a
        // mismatched reply is filtered out on arrival.
        appointer.group_count_total(1,userId);
        int owerId = AccountUtil.getInstance().getUserId();
        // The complaint button appears only when another user's team is shown, meaning userId is
        // non-zero and differs from the logged-in user's id.
        if(userId!=0 && owerId!=userId){
            btn_complain.setVisibility(View.VISIBLE);
            btn_complain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//DistrictComplainListActivity
                    AppPageDispatch.beginDistrictComplainListActivity(getBaseActivity(),userId);
                }
            });
        }else {
            btn_complain.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the host toolbar transparent and switches the back icon and title to white so they
     * stay visible against the header background.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    public void respGroupCountTotal(int type, GroupCountTotalVO vo) {
        // Page index plus one equals the type. For example, on page 1 only a type 2 reply is
        // accepted, and a late type 1 reply returns here unchanged.
        if (type != viewpager_content.getCurrentItem() + 1) {
            return;
        }
        tv_group.setText(""+vo.map.groupTotal);
        tv_first.setText(""+vo.map.firstT);
        tv_second.setText(""+vo.map.secondT);
        // The label prefix follows the reply's type, followed by the number of members added this
        // month.
        tv_first_add.setText((type==1?"本月新增直属：":"本月新增非直属：")+vo.map.monthIn);
        // Formatted to two decimals after a yuan sign; for example, a saleTotal of 1234.5 shows
        // "￥1234.50".
        tv_total_sale.setText(String.format("￥%.2f", vo.map.saleTotal));
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            if(position==0){
                // Both pages receive the same userId, so the member lists belong to the same team
                // as the header totals.
                return TeamListFragment.newInstance(1,userId);
            }
            return TeamListFragment.newInstance(2,userId);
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The search action opens team search, and the item is still passed to the superclass
            // afterwards.
            AppPageDispatch.beginTeamSearchActivity(getContext());
        }
        return super.onOptionsItemSelected(item);
    }

}
