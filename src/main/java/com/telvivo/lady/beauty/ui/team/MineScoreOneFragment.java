/*
 * Shows the user's score summary above two tabbed lists of same-level members. Each onResume asks
 * the appointer for the inner score and for the group's total sale, keyed by the logged-in user's
 * id. Replies are handed to respMyInnerScore and respGroupTotalSale, which write them into the
 * header views. The submit button's target is chosen at click time from mTopStatus, which the
 * latest inner-score reply sets. A TabLayout drives a two-page ViewPager of ScoreUserListFragment
 * pages, type 1 for direct and type 2 for non-direct members.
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
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MyInnerScoreVO;
import com.telvivo.lady.beauty.model.bean.MygroupTotalSaleVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.math.BigDecimal;

/**
 * @describe MineScore1
 */
public class MineScoreOneFragment extends LadyBaseFragment {

    /**
     * getPageTitle indexes this array by page position, so its length must stay equal to
     * PAGE_COUNT and its order must match the types returned by getItem.
     */
    private static final String[] TABNAMES = {"同级直属", "同级非直属"};
    private static final int PAGE_COUNT = 2;
    /**
     * Built at field initialisation with this fragment as its view, so it exists before any
     * lifecycle callback that uses it.
     */
    private MineScoreOneAppointer appointer = new MineScoreOneAppointer(this);

    private boolean isTwo;
    private TextView tv_rank;
    private TextView tv_score_group;
    private TextView tv_score_mine;
    private TextView tv_score_left;
    private TextView tv_score_submit;
    private TextView tv_group_score_all;
    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    public static MineScoreOneFragment newInstance() {
        return new MineScoreOneFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout inflated here is passed to the base class in the container argument instead
        // of the activity's container.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_mine_score_one, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_rank = Views.find(view, R.id.tv_rank);
        tv_score_group = Views.find(view, R.id.tv_score_group);
        tv_score_mine = Views.find(view, R.id.tv_score_mine);
        tv_score_left = Views.find(view, R.id.tv_score_left);
        tv_score_submit = Views.find(view, R.id.tv_score_submit);
        tv_group_score_all = Views.find(view, R.id.tv_group_score_all);
        tab_layout = Views.find(view, R.id.tab_layout);
        viewpager_content = Views.find(view, R.id.viewpager_content);
        // Every callback is empty, so switching tabs triggers no reload here; the header figures
        // do not depend on the selected tab.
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
        // The child fragment manager ties both pages to this fragment's lifecycle rather than the
        // activity's.
        viewpager_content.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // With only two pages, a limit of 1 keeps both pages alive once each has been created.
        viewpager_content.setOffscreenPageLimit(1);
        tab_layout.setupWithViewPager(viewpager_content);
        Views.find(view, R.id.ll_score_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the score record screen in mode 2; the second fragment uses mode 1 for its
                // own record link.
                AppPageDispatch.beginScoreRecordActivity(getBaseActivity(), null, 2);
            }
        });
        Views.find(view, R.id.ll_score_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同级
                AppPageDispatch.beginScoreUserListActivity(getBaseActivity());
            }
        });
        Views.find(view, R.id.tv_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginScoreHistoryActivity(getBaseActivity());

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so the figures refresh when the user returns from the
        // take or give screens.
        appointer.my_inner_score();
        // The numeric user id is concatenated with an empty string so it can be passed as text.
        appointer.my_group_total_sale(AccountUtil.getInstance().getUserInfo().id+"");
    }

    @Override
    public void loadData() {
        // Only the progress indicator starts here; the data itself is requested in onResume.
        showProgress();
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

    /**
     * Holds the latest top_status so that the submit listener reads the current value when tapped,
     * not the value at the moment it was attached.
     */
    public int mTopStatus;
    public void respMyInnerScore(MyInnerScoreVO.MapBean map) {
        tv_rank.setText("同级别业绩排行："+map.rank+"名");
        // A rank of -1 hides the rank line completely instead of showing "-1名".
        tv_rank.setVisibility(map.rank==-1?View.GONE:View.VISIBLE);
        float fMy = DateUtil.isFloat(map.my_score);
        float fGroup = DateUtil.isFloat(map.group_score);
        BigDecimal myScore = new BigDecimal(map.my_score);
        BigDecimal groupScore = new BigDecimal(map.group_score);
        // Decimal addition keeps the combined score exact; for example, my_score 12.5 and
        // group_score 7.25 give 19.75 in the header.
        BigDecimal totalScore = myScore.add(groupScore);
        tv_score_group.setText(totalScore.toString());
        tv_score_mine.setText(map.my_score + "");
        tv_score_left.setText(map.group_score + "");
        mTopStatus = map.top_status;
        // A top_status of 1 labels the button "提取" (take) and sends the user's own score to the
        // take screen. Any other value labels it "提交" (submit) and opens the give screen aimed at
        // top_name; both screens use mode 2.
        tv_score_submit.setText(map.top_status==1?"提取":"提交");
        // The listener is replaced on every reply and captures that reply's map, so my_score and
        // top_name always come from the most recent response.
        tv_score_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTopStatus==1){
                    AppPageDispatch.beginTakeScoreActivity(getBaseActivity(), 2,map.my_score);
                    return;
                }
               AppPageDispatch.beginGiveScoreActivity(getBaseActivity(),map.top_name,2);
            }
        });
    }

    public void respGroupTotalSale(MygroupTotalSaleVO vo) {
        // A null reply or a null map leaves the previous sale total on screen.
        if(vo==null)return;
        if(vo.map==null)return;
        // The value is shown exactly as received, after a yuan sign.
        tv_group_score_all.setText("￥"+vo.map.group_sale);

    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Position 0 maps to list type 1 and any other position maps to type 2, matching the
            // order of TABNAMES.
            if (position == 0) {
                return ScoreUserListFragment.newInstance(1);
            }
            return ScoreUserListFragment.newInstance(2);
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

    /**
     * The search action opens team search, and the item is still passed to the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            AppPageDispatch.beginTeamSearchActivity(getContext());
        }
        return super.onOptionsItemSelected(item);
    }

}
