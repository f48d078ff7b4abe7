/*
 * Shows a product-category screen with a header image, a TabLayout tied to a ViewPager holding one
 * Ui3CategoryListFragment per category, a search link and an optional back link. onCreate copies
 * the launch arguments into fields and derives mBuyType from mAction, and initView binds the views
 * and sets their visibility from those fields. loadData passes mSuType and the province type to
 * the appointer's good_first_type_list. respGoodFirstTypeListVO stores the returned list and then
 * builds the pager. The category list mTypelist is shared by the adapter, the page listener and
 * the header image, so setViewPager must not run before it is set.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.ui.shop.Ui3CategoryListFragment;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.List;

public class Ui3NaviTabTwoFragment extends LadyBaseFragment {
    private static final String[] TABNAMES = {"全部", "减肥系列", "盆腔系列", "面部系列", "养生系列"};
    private String mUpdateRoleType;
    private String mUpdateProvinceType;
    private boolean needBackClick;
    /**
     * Purchase mode passed on to search and to every category page: onCreate sets 2 when mAction
     * equals either of the two literals it checks and 3 otherwise, and fragments built without
     * arguments keep this 3.
     */
    private int mBuyType = 3;
    private String mAction;

    private Ui3NaviTabTwoAppointer appointer = new Ui3NaviTabTwoAppointer(this);

    private ImageView img_type;
    private List<GoodFirstTypeListVO.ListBean> mTypelist;
    private ViewPagerAdapter mViewPagerAdapter;
    private TabLayout tab_layout;
    private TextView tv_back2;

    /**
     * No arguments are set, so onCreate leaves every field at its default: mAction and the role
     * and province types are null, mSuType is 0 and the back link stays hidden.
     */
    public static Ui3NaviTabTwoFragment newInstance() {
        return new Ui3NaviTabTwoFragment();
    }

    /**
     * The second argument is stored under "KEY_ACTION", so it ends up in mAction and not in
     * mUpdateRoleType, which stays null; for example newInstance(true, "立即升级") gives a visible
     * back link, a hidden tab row and mBuyType 2.
     */
    public static Ui3NaviTabTwoFragment newInstance(boolean isBack, String roleType) {
        Ui3NaviTabTwoFragment instance = new Ui3NaviTabTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", isBack);
        bundle.putString("KEY_ACTION", roleType);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * No "KEY_ACTION" entry is written, so mAction is null and mBuyType stays 3, and the tab row
     * keeps whatever visibility the layout declares.
     */
    public static Ui3NaviTabTwoFragment newInstance(boolean isBack, String roleType, String provinceType, int suType) {
        Ui3NaviTabTwoFragment instance = new Ui3NaviTabTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", isBack);
        bundle.putString("roleType", roleType);
        bundle.putString("provinceType", provinceType);
        bundle.putInt("suType", suType);

        instance.setArguments(bundle);
        return instance;
    }

    private ViewPager viewpager_content;
    private int mSuType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            needBackClick = bundle.getBoolean("isBack");
            mUpdateRoleType = bundle.getString("roleType");
            mUpdateProvinceType = bundle.getString("provinceType");
            // A missing "suType" reads as 0, which is then what loadData sends.
            mSuType = bundle.getInt("suType", 0);
            mAction = bundle.getString("KEY_ACTION");

            // The literals come first in the comparison, so a null mAction falls through to the
            // else branch without an exception.
            if ("购进商品".equals(mAction) || "立即升级".equals(mAction)) {
                mBuyType = 2;
            } else {
                mBuyType = 3;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_navi_tab_two, container, false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        img_type = Views.find(view, R.id.img_type);
        tab_layout = Views.find(view, R.id.tab_layout);
        // Visibility is only changed when an action is present; with a null or empty mAction the
        // tab row keeps its layout default.
        if (!TextUtils.isEmpty(mAction)) {
            if (mAction.equals("购进商品") || mAction.equals("立即升级")) {
                tab_layout.setVisibility(View.GONE);
            } else {
                tab_layout.setVisibility(View.VISIBLE);
            }
        }
        viewpager_content = Views.find(view, R.id.viewpager_content);
        Views.find(view, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields when the click happens, so the search screen gets the same
                // role, province, suType, buy type and action as the category pages.
                AppPageDispatch3.beginNaviSearchActivity(getContext(), mUpdateRoleType, mUpdateProvinceType, mSuType, mBuyType, mAction);
            }
        });
        // 顶部的返回
        tv_back2 = Views.find(view, R.id.tv_back2);
        tv_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole hosting activity rather than only removing this fragment.
                getBaseActivity().finish();
            }
        });
        tv_back2.setVisibility(needBackClick ? View.VISIBLE : View.GONE);
    }


    /**
     * Needs initView to have run, for the pager and tab views, and mTypelist to be non-null,
     * because the adapter's count and titles read it directly.
     */
    public void setViewPager() {
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // Keeps every category page alive: with 5 categories the limit is 4, so all 5 pages stay
        // in memory. An empty list gives -1, which ViewPager raises to its default of 1.
        viewpager_content.setOffscreenPageLimit(mTypelist.size() - 1);
        // Builds the tabs from the adapter, so each tab's text is the getPageTitle value for that
        // category.
        tab_layout.setupWithViewPager(viewpager_content);

        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mTypelist != null) {
                    // The header follows the selected category's mainPic; the first page's image
                    // is set separately in respGoodFirstTypeListVO because the pager opens on page
                    // 0 without a selection change.
                    ImageDisplayUtil.displayImage(mTypelist.get(position).mainPic, img_type);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void loadData() {
        appointer.good_first_type_list(mSuType,mUpdateProvinceType);
    }

    /**
     * The first type's image is shown only when the list has entries, and setViewPager runs only
     * when there is a list.
     */
    public void respGoodFirstTypeListVO(GoodFirstTypeListVO result) {
        mTypelist = result.list;
        if (mTypelist != null && mTypelist.size() > 0) {
            // Index 0 matches the page the pager shows first, and this first image uses the fit-xy
            // display call rather than the one used on later page changes.
            ImageDisplayUtil.displayImageFitxy(mTypelist.get(0).mainPic, img_type);
        }
        if (mTypelist != null) {
            setViewPager();
        }
    }

    /**
     * Finds the private "mTabStrip" field declared on the TabLayout's runtime class, converts both
     * dip margins to pixels with the system display metrics, then gives every tab zero padding, an
     * equal weighted share of the width and the given side margins.
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The cast truncates: 10 dip at a density of 2.75 is 27.5 px and becomes 27.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab the same width, each taking an equal share of
            // the strip's free space.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    /**
     * Sets each tab to the width of its own text with 1 dp on each side. It reads "mTabStrip" and
     * each tab's "mTextView" by reflection, and either reflection exception is only printed, which
     * leaves the remaining tabs unchanged.
     */
    public class TabTextWidth implements Runnable {

        @Override
        public void run() {
            try {
                Field field = tab_layout.getClass().getDeclaredField("mTabStrip");
                field.setAccessible(true);
                LinearLayout ll = (LinearLayout) field.get(tab_layout);
                int dpValue = ScreenUtils.dp2px(getContext(), 1);
                for (int i = 0; i < ll.getChildCount(); i++) {
                    View child = ll.getChildAt(i);
                    Field mTextField = child.getClass().getDeclaredField("mTextView");
                    mTextField.setAccessible(true);

                    TextView mTextView = (TextView) mTextField.get(child);

                    child.setPadding(0, 0, 0, 0);

                    //宽度为字体宽度
                    int width = mTextView.getWidth();
                    // A width of 0 means the text view has not been laid out yet; measure(0, 0)
                    // passes UNSPECIFIED for both sides, so the measured width is the text's
                    // natural width.
                    if (width == 0) {
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth();
                    }

                    //设置宽度和左右外间距
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    params.width = width;
                    params.leftMargin = dpValue;
                    params.rightMargin = dpValue;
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

    /**
     * Backed by mTypelist for page count, titles and category ids. FragmentPagerAdapter keeps
     * fragments it has already created, so getItem runs only once for each position.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the list entry's id together with the fields this fragment read from
            // its launch arguments.
            return Ui3CategoryListFragment.newInstance(mUpdateRoleType, mUpdateProvinceType, mSuType, mTypelist.get(position).id, mBuyType, mAction);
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

}
