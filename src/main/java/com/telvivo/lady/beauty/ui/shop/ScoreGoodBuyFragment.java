/*
 * Shows shop categories as a row of tabs over swipeable pages, with a header image for the current
 * category. loadData asks the appointer for the first-level type list. respGoodFirstTypeListVO
 * stores that list in mTypelist, shows the first entry's picture and calls setViewPager. The
 * adapter and the page listener both index into mTypelist live, so it must stay the same list the
 * pager was built from. The arguments read in onCreate decide whether the back button shows, and
 * they supply the role type passed to every category page.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.ScreenUtils;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.List;

public class ScoreGoodBuyFragment extends LadyBaseFragment {

    private static final String[] TABNAMES = {"全部", "减肥系列", "盆腔系列", "面部系列", "养生系列"};
    /**
     * Built at field initialisation with this fragment as its view; loadData only triggers its
     * good_first_type_list request.
     */
    private ScoreGoodBuyAppointer appointer = new ScoreGoodBuyAppointer(this);

    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    private ImageView img_type;
    private TextView tv_back2;

    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Null until respGoodFirstTypeListVO runs; tab count, page titles, page contents and header
     * images are all read from it by position.
     */
    private List<GoodFirstTypeListVO.ListBean> mTypelist;
    /**
     * Stays false when there are no arguments, so the back button is hidden.
     */
    private boolean needBackClick;
    /**
     * Null unless the two-argument factory was used; forwarded unchanged to each
     * ScoreCategoryListFragment.
     */
    private String mUpdateRoleType;

    public static ScoreGoodBuyFragment newInstance() {
        return new ScoreGoodBuyFragment();
    }

    /**
     * The "isBack" key here must match the one read in onCreate.
     */
    public static ScoreGoodBuyFragment newInstance(final boolean otherParam) {
        ScoreGoodBuyFragment fragment = new ScoreGoodBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", otherParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ScoreGoodBuyFragment newInstance(final boolean otherParam, String updateRoleType) {
        ScoreGoodBuyFragment fragment = new ScoreGoodBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", otherParam);
        bundle.putString("roleType", updateRoleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the no-argument factory this is null and both fields keep their defaults; a missing
        // "isBack" key reads as false and a missing "roleType" as null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            needBackClick = arguments.getBoolean("isBack");
            mUpdateRoleType = arguments.getString("roleType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contantView = inflater.inflate(R.layout.fragment_score_good_buy, container, false);
        // The inflated layout is not attached here; it is handed to the base class as the
        // container argument.
        return super.onCreateView(inflater, (ViewGroup) contantView, savedInstanceState);
    }

    @Override
    protected void initView(View containerView) {
        img_type = Views.find(containerView, R.id.img_type);
        tab_layout = Views.find(containerView, R.id.tab_layout);
        viewpager_content = Views.find(containerView, R.id.viewpager_content);
        // The search entry is hidden, and its listener does nothing.
        Views.find(containerView, R.id.tv_search).setVisibility(View.GONE);
        Views.find(containerView, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_back2 = Views.find(containerView, R.id.tv_back2);
        tv_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        // onCreate runs before the view is built, so needBackClick already holds the argument
        // value here.
        tv_back2.setVisibility(needBackClick ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires mTypelist to be non-null, because getCount and the offscreen limit dereference it.
     */
    public void setViewPager() {
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // A limit of size minus one keeps every page alive: 5 categories give a limit of 4, so all
        // 5 pages stay attached. For 0 or 1 categories the value is below 1, and ViewPager falls
        // back to its default of 1.
        viewpager_content.setOffscreenPageLimit(mTypelist.size() - 1);
        // Tabs are created from the adapter, so their labels come from getPageTitle, which returns
        // each category's title.
        tab_layout.setupWithViewPager(viewpager_content);
        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mTypelist != null) {
                    // The header image follows the selected category. Page 0's image is set in
                    // respGoodFirstTypeListVO because no selection event fires for the initial
                    // page.
                    ImageDisplayUtil.displayImage(mTypelist.get(position).mainPic, img_type);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * FragmentPagerAdapter creates each position's fragment once and then reuses it from the child
     * FragmentManager, so getItem runs only for positions not yet created.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ScoreCategoryListFragment.newInstance(mUpdateRoleType, mTypelist.get(position).id);
        }

        @Override
        public int getCount() {
            return mTypelist.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTypelist.get(position).title;
        }
    }

    @Override
    public void loadData() {
        appointer.good_first_type_list();
    }

    /**
     * A null list skips pager setup entirely. An empty list still builds a pager with zero pages
     * but shows no header image.
     */
    public void respGoodFirstTypeListVO(GoodFirstTypeListVO vo) {
        mTypelist = vo.list;
        if (mTypelist != null && mTypelist.size() > 0) {
            ImageDisplayUtil.displayImageFitxy(mTypelist.get(0).mainPic, img_type);
        }
        if (mTypelist != null) {
            setViewPager();
        }
    }

    /**
     * 设置自定义Tab之间的间距
     *
     * @param leftM tab之间间距
     */
    public void setIndicator(TabLayout tabs, int leftM, int rightM) {
        // Relies on TabLayout declaring a private field named mTabStrip that holds the
        // LinearLayout of tab views.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels using system display metrics, for example 10 dp at density 3.0
        // gives 30 px, truncated by the int cast.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftM, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightM, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally among all tabs before the margins are
            // applied.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Sizes each tab to the width of its text, with one dp2px(1) margin on each side, by
     * reflecting into the private mTabStrip and mTextView fields. It is meant to run after layout,
     * so the text widths are already known.
     */
    public class TabTextWidth implements Runnable {
        @Override
        public void run() {
            try {
                Field mTabStrip = tab_layout.getClass().getDeclaredField("mTabStrip");
                mTabStrip.setAccessible(true);
                // 获取mTabStrip成员变量
                LinearLayout mTabStripInstance = (LinearLayout) mTabStrip.get(tab_layout);
                // dp2px(getContext(), 1) gives the margin used on both sides of every tab.
                int padding = ScreenUtils.dp2px(getContext(), 1);
                for (int i = 0; i < mTabStripInstance.getChildCount(); i++) {
                    View mTabViewInstance = mTabStripInstance.getChildAt(i);
                    // 获取mTextView成员变量
                    Field mTextView = mTabViewInstance.getClass().getDeclaredField("mTextView");
                    mTextView.setAccessible(true);
                    TextView mTextViewInstance = (TextView) mTextView.get(mTabViewInstance);
                    mTabViewInstance.setPadding(0, 0, 0, 0);
                    // 因为我想要的效果是： 字多宽线就多宽，所以测量mTextView的宽度
                    int width = mTextViewInstance.getWidth();
                    if (width == 0) {
                        // measure(0, 0) passes UNSPECIFIED specs, so the TextView reports its
                        // natural text width when it has not been laid out yet.
                        mTextViewInstance.measure(0, 0);
                        width = mTextViewInstance.getMeasuredWidth();
                    }
                    // 设置宽度
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabViewInstance.getLayoutParams();
                    // For example, text measured at 84 px gives a tab 84 px wide plus the two
                    // margins.
                    params.width = width;
                    params.leftMargin = padding;
                    params.rightMargin = padding;
                    mTabViewInstance.setLayoutParams(params);
                    mTabViewInstance.invalidate();
                }

            } catch (NoSuchFieldException e) {
                // An exception stops the loop, so tabs resized before the failure keep their new
                // size and the rest are unchanged.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
