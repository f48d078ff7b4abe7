/*
 * Complaint list screen: a tab layout over a view pager with three pages, each a
 * DistrictComplainListFragment for status code 0, 1 or 2 and the user id from the intent's
 * "key_id" extra. getFragment returns null, and the screen's layout is inflated into
 * fragmentContainer in initBaseActView instead. The offscreen limit equals the page count, so the
 * pager keeps every page's fragment once created. The tabs are built from the adapter's page
 * titles.
 */
package com.telvivo.lady.beauty.ui.district;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.google.android.material.tabs.TabLayout;

public class DistrictComplainListActivity extends LadyBaseActivity {

    /**
     * Tab titles, indexed by position in getPageTitle; the array needs at least PAGE_COUNT entries
     * or a title lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] TABNAMES = new String[]{"全部", "待处理", "处理中"};
    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    private View frameContent;
    private int type;

    private String month;
    private int userId ;
    /**
     * Number of pages; used both as the adapter's count and as the offscreen page limit.
     */
    private static final int PAGE_COUNT = 3;

    private String code;
    private float roleType;

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "投诉列表";
    }

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }
    @Override
    public void initBaseActView() {
        super.initBaseActView();
        // Read before the adapter is created, because getItem passes it to every page.
        userId = getIntent().getIntExtra("key_id", 0);

        // Inflates the tab and pager layout straight into fragmentContainer, which takes the place
        // of the single fragment that other activities return from getFragment.
        frameContent = View.inflate(this, R.layout.activity_district_complain_list, (FrameLayout) Views.find(this, R.id.fragmentContainer));

        tab_layout = Views.find(frameContent, R.id.tab_layout);
        viewpager_content = Views.find(frameContent, R.id.viewpager_content);
        tab_layout = Views.find(frameContent, R.id.tab_layout);
        viewpager_content = Views.find(frameContent, R.id.viewpager_content);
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

        viewpager_content.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // With 3 pages and a limit of 3, every page stays alive after it is first created, so
        // switching tabs does not recreate the fragments.
        viewpager_content.setOffscreenPageLimit(PAGE_COUNT);
        // Builds one tab per adapter page, titled from getPageTitle.
        tab_layout.setupWithViewPager(viewpager_content);

        loadData();
    }

    @Override
    protected Fragment getFragment() {
        // Returns null because this activity supplies its own pager content.
        return null;
    }

    public void loadData() {
    }


    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 map to status codes 0, 1 and 2, each with the same user id.
            if (position == 0) {
                return DistrictComplainListFragment.newInstance(0,userId);//全部
            } else if (position == 1) {
                return DistrictComplainListFragment.newInstance(1,userId);//待处理
            } else if (position == 2) {
                return DistrictComplainListFragment.newInstance(2,userId);//处理中
            } else if (position == 3) {
                return DistrictComplainListFragment.newInstance(0,userId);
            }else {
                return DistrictComplainListFragment.newInstance(0,userId);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from TABNAMES by position.
            return TABNAMES[position];
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
