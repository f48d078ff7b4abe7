/*
 * Shows product categories as a tab strip over a pager, with a header image that follows the
 * selected category. Launch options (back button, role type, province type, suType) arrive as
 * arguments and are read in onCreate. loadData asks NaviTabTwoAppointer for the category list, and
 * its callback respGoodFirstTypeListVO stores it in mTypelist and builds the pager with one
 * CategoryListFragment per category. The adapter, the page listener and the EventBus tab switch
 * all read mTypelist directly, so replacing it changes what each of them sees.
 */
package com.telvivo.lady.beauty.ui.navigation;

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

import com.telvivo.base.lib.event.EventChangeTab;
import com.telvivo.base.lib.utils.ScreenUtils;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.shop.CategoryListFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NaviTabTwoFragment extends LadyBaseFragment {

    /**
     * Built by the field initialiser, so it holds this fragment from construction on, before any
     * view exists.
     */
    private NaviTabTwoAppointer appointer = new NaviTabTwoAppointer(this);

    private ImageView img_type;
    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    private static final String[] TABNAMES = {"全部", "减肥系列", "盆腔系列", "面部系列","养生系列"};
    private ViewPagerAdapter mViewPagerAdapter;

    /**
     * Set only from arguments; the no-argument newInstance leaves it false, which hides the back
     * button, and leaves the type fields null and suType 0.
     */
    private boolean needBackClick;
    private TextView tv_back2;
    private String mUpdateRoleType;
    private String mUpdateProvinceType;
    private int mSuType;

    public static NaviTabTwoFragment newInstance() {
        return new NaviTabTwoFragment();
    }

    public static NaviTabTwoFragment newInstance(boolean isBack) {
        NaviTabTwoFragment fragment = new NaviTabTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", isBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static NaviTabTwoFragment newInstance(boolean isBack, String roleType, String provinceType, int suType) {
        NaviTabTwoFragment fragment = new NaviTabTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", isBack);
        bundle.putString("roleType", roleType);
        bundle.putString("provinceType", provinceType);
        bundle.putInt("suType", suType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Registration happens before the view exists and is undone only in onDestroy, so
        // tab-change events can arrive before any list has loaded; the handler returns early in
        // that case.
        EventBus.getDefault().register(this);
        if (bundle != null) {
            needBackClick = bundle.getBoolean("isBack");
            mUpdateRoleType = bundle.getString("roleType");
            mUpdateProvinceType = bundle.getString("provinceType");
            // A missing suType defaults to 0, which the appointer sends as an empty filter.
            mSuType = bundle.getInt("suType",0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is passed to the base class in place of the container; attachToRoot
        // is false, so it is not added to the container here.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_navi_tab_two, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        img_type = Views.find(view, R.id.img_type);
        tab_layout = Views.find(view, R.id.tab_layout);
        viewpager_content = Views.find(view, R.id.viewpager_content);
        Views.find(view, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen gets the same role, province and suType this tab was opened
                // with.
                AppPageDispatch.beginNaviSearchActivity(getContext(),mUpdateRoleType,mUpdateProvinceType,mSuType);
            }
        });
        tv_back2 = Views.find(view, R.id.tv_back2);
        tv_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole host activity instead of popping this fragment.
                getBaseActivity().finish();
            }
        });
        tv_back2.setVisibility(needBackClick ? View.VISIBLE : View.GONE);
    }

    /**
     * Called only after mTypelist is non-null; the adapter reads mTypelist on demand, so the list
     * must be stored first.
     */
    public void setViewPager() {
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // Keeps every category page alive. With five categories the limit is 4, so no page is
        // destroyed while swiping. With one category the value is 0, which ViewPager raises to its
        // minimum of 1.
        viewpager_content.setOffscreenPageLimit(mTypelist.size() - 1);
        // setupWithViewPager builds the tabs from the adapter's page titles, which are the
        // category titles.
        tab_layout.setupWithViewPager(viewpager_content);

        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mTypelist != null) {
                    // The first image is drawn by respGoodFirstTypeListVO with the fit-xy variant;
                    // later selections use displayImage.
                    ImageDisplayUtil.displayImage(mTypelist.get(position).mainPic, img_type);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resizes each tab to the width of its text, with a 1dp margin on each side. It reaches the
     * TabLayout's inner strip and each tab's text view through reflection, using private field
     * names. If a name is not found, the exception is printed and the remaining tabs keep their
     * layout.
     */
    public class TabTextWidth implements Runnable {

        @Override
        public void run() {
            try {
                Field mTabStrip = tab_layout.getClass().getDeclaredField("mTabStrip");
                mTabStrip.setAccessible(true);
                LinearLayout llTab = (LinearLayout) mTabStrip.get(tab_layout);
                int left = ScreenUtils.dp2px(getContext(), 1);
                int right = left;
                for (int i = 0; i < llTab.getChildCount(); i++) {
                    View child = llTab.getChildAt(i);
                    Field mTextView = child.getClass().getDeclaredField("mTextView");
                    mTextView.setAccessible(true);
                    TextView mTextView2 = (TextView) mTextView.get(child);
                    child.setPadding(0, 0, 0, 0);
                    int width = mTextView2.getWidth();
                    // Before layout the text view reports width 0, so it is measured with no
                    // constraints (measure(0, 0) is UNSPECIFIED in both directions) to get its
                    // natural width.
                    if (width == 0) {
                        mTextView2.measure(0, 0);
                        width = mTextView2.getMeasuredWidth();
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    params.width = width;
                    params.leftMargin = left;
                    params.rightMargin = right;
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


    @Override
    public void loadData() {
        // Results come back through respGoodFirstTypeListVO.
        appointer.good_first_type_list(mSuType,mUpdateProvinceType);
    }

    private List<GoodFirstTypeListVO.ListBean> mTypelist;

    public void respGoodFirstTypeListVO(GoodFirstTypeListVO vo) {
        mTypelist = vo.list;
        // The header shows the first category's image, which matches the tab that is selected by
        // default.
        if(mTypelist!= null && mTypelist.size()>0){
            ImageDisplayUtil.displayImageFitxy(mTypelist.get(0).mainPic, img_type);
        }
        // A non-null but empty list still builds the pager, with zero pages.
        if (mTypelist != null) {
            setViewPager();
        }
    }

    /**
     * Creates each page on demand from the category at that position. It passes the category id
     * along with this fragment's role, province and suType; the count and titles also come from
     * mTypelist.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return CategoryListFragment.newInstance(mUpdateRoleType,mUpdateProvinceType,mSuType,mTypelist.get(i).id);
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

    /**
     * Gives every tab an equal share of the strip width (width 0, weight 1), with the given dip
     * margins converted to pixels through the system display metrics. Like TabTextWidth, it finds
     * the strip by reflection on the private field mTabStrip.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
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

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Runs on the main thread. Matching is on the exact title and the first match is selected; an
     * index that matches no title leaves the selection unchanged. For example, titles [A, B, C]
     * and index "B" select tab 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventChangeTab eventBusClose){
        String index = eventBusClose.getIndex();
        if (mTypelist == null) {
            return;
        }
        for (int i = 0; i<mTypelist.size();i++){
            if(index.equals(mTypelist.get(i).title)){
                Objects.requireNonNull(tab_layout.getTabAt(i)).select();
                break;
            }
        }
    }

}
