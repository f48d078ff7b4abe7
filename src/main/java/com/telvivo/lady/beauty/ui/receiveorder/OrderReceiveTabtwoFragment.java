/*
 * Shows two order lists as swipeable pages under a TabLayout. onCreate reads the start page flag
 * from the host activity's intent. initView then sets a FragmentPagerAdapter on the ViewPager,
 * binds the tabs to it and selects the start page last. The adapter builds the list fragments on
 * demand and takes their titles from TABNAMES. setIndicator and TabTextWidth both reach the
 * TabLayout's private tab strip through reflection and resize its tab children: one spreads them
 * evenly with fixed margins, the other shrinks each tab to its label's width.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.ScreenUtils;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class OrderReceiveTabtwoFragment extends LadyBaseFragment {

    /**
     * Indexed by page position in getPageTitle, so its length must stay at least PAGE_COUNT.
     */
    private static final String[] TABNAMES = new String[]{"我发布的", "我接受的"};

    private static final int PAGE_COUNT = 2;

    private ViewPager viewpager_content;
    private TabLayout tab_layout;
    private int mSwichPosi;

    public static OrderReceiveTabtwoFragment newInstance() {
        return new OrderReceiveTabtwoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation; when the intent has no key_flag extra the default 0 is used,
        // which opens the first page.
        mSwichPosi = getActivity().getIntent().getIntExtra("key_flag", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_order_receive_tabtwo, rootView, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tab_layout = Views.find(view, R.id.tab_layout);
        viewpager_content = Views.find(view, R.id.viewpager_content);
        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        viewpager_content.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // A limit of one keeps the neighbouring page alive, so with only two pages both list
        // fragments stay created while swiping.
        viewpager_content.setOffscreenPageLimit(1);
        tab_layout.setupWithViewPager(viewpager_content);
        // Only the value 11 opens the second page; any other value, including the default 0, opens
        // the first.
        if(mSwichPosi == 11) {
            viewpager_content.setCurrentItem(1);
        } else {
            viewpager_content.setCurrentItem(0);
        }
    }

    /**
     * 设置tab的两边宽度
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        java.lang.reflect.Field tabStrip = null;
        try {
            // getDeclaredField looks only at the exact runtime class of tabs, not at its
            // superclasses.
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

        // Dip values become pixels with the system display density, e.g. 10 dip at density 3.0
        // gives 30 px; the int cast truncates any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip whatever its label
            // length, and the margins are taken out of that share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }

    @Override
    public void loadData() {

    }

    /**
     * 动态显示tab的宽度等于文字的宽度
     */
    public class TabTextWidth implements Runnable{

        @Override
        public void run() {
            try {
                Field tabStrip = tab_layout.getClass().getDeclaredField("mTabStrip");
                tabStrip.setAccessible(true);
                LinearLayout llTab = (LinearLayout) tabStrip.get(tab_layout);
                int w = ScreenUtils.dp2px(getContext(),1);
                for (int i = 0; i < llTab.getChildCount(); i++) {
                    View child = llTab.getChildAt(i);
                    Field mTextView = child.getClass().getDeclaredField("mTextView");
                    mTextView.setAccessible(true);
                    TextView mtextview = (TextView) mTextView.get(child);
                    child.setPadding(0, 0, 0, 0);
                    // getWidth is 0 before the first layout pass; measuring with 0, 0 (an
                    // unspecified spec) then yields the label's natural width.
                    int mTextWidth = mtextview.getWidth();
                    if (mTextWidth == 0) {
                        mtextview.measure(0, 0);
                        mTextWidth = mtextview.getMeasuredWidth();
                    }
                    // Reuses the tab's existing LinearLayout params so its other settings survive
                    // and only the width and margins change.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    params.width = mTextWidth;
                    params.leftMargin = w;
                    params.rightMargin = w;
                    child.setLayoutParams(params);
                    child.invalidate();
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives OrderReceiveListMineFragment and any other position
            // OrderReceiveListAcceptFragment; a fresh instance is built each time the pager asks
            // for one.
            if(position == 0) {
                return OrderReceiveListMineFragment.newInstance();
            } else {
                return OrderReceiveListAcceptFragment.newInstance();
            }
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
