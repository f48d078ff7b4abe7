/*
 * Builds a tabbed pager of material lists: it asks its appointer for the type list, puts a
 * synthetic entry with id 0 in front, and creates one MaterialCenterListFragment per entry. The
 * recommend value from the arguments is passed on to every tab. The pager is only set up after the
 * type list arrives, because the adapter reads mTypelist for its count and titles.
 */
package com.telvivo.lady.beauty.ui.material;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MaterialCenterSubFragment extends LadyBaseFragment {

    private MaterialCenterSubAppointer appointer = new MaterialCenterSubAppointer(this);
    private static final String[] TABNAMES = new String[]{"全部", "公司文化", "盆腔系列", "面部系列", "养生系列"};
    private ViewPager viewpager_content;
    private TabLayout tab_layout;
    /**
     * Recommend value read from the "key_id" argument and forwarded to every list tab.
     */
    private int mRecommend;
    /**
     * Read from the host activity's intent; when true the pager opens on the second tab.
     */
    private boolean isTwo;
    /**
     * Type entries backing the tabs; null until respGoodFirstTypeListVO runs.
     */
    private List<GoodFirstTypeListVO.ListBean> mTypelist;

    public static MaterialCenterSubFragment newInstance(int type) {
        MaterialCenterSubFragment materialCenterFragment = new MaterialCenterSubFragment();
        Bundle args = new Bundle();
        args.putInt("key_id", type);
        materialCenterFragment.setArguments(args);
        return materialCenterFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mRecommend = arguments.getInt("key_id", 0);
        // Reads the flag from the host activity, not from the fragment arguments.
        isTwo = getActivity().getIntent().getBooleanExtra("key_flag", false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewRoot = (ViewGroup) inflater.inflate(R.layout.fragment_material_center_sub, container, false);
        return super.onCreateView(inflater, viewRoot, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tab_layout = (TabLayout) Views.find(view, R.id.tab_layout);
        viewpager_content = (ViewPager) Views.find(view, R.id.viewpager_content);
    }

    @Override
    public void loadData() {
        appointer.good_first_type_list();
    }


    public void setViewPager() {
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
        // Keeps one page on each side of the current one alive.
        viewpager_content.setOffscreenPageLimit(1);
        // Tab titles come from the adapter's getPageTitle.
        tab_layout.setupWithViewPager(viewpager_content);
        if (isTwo) viewpager_content.setCurrentItem(1);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab gets a list fragment filtered by its entry's id; tab 0, the inserted entry,
            // gets id 0.
            return MaterialCenterListFragment.newInstance(mRecommend,mTypelist.get(position).id);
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
     * Inserts an id-0 entry at index 0 of the received list, so a server list of 4 types yields 5
     * tabs, then builds the pager.
     */
    public void respGoodFirstTypeListVO(GoodFirstTypeListVO vo) {
        mTypelist = vo.list;
        GoodFirstTypeListVO.ListBean listBean = new GoodFirstTypeListVO.ListBean();
        listBean.id = 0;
        listBean.title = "全部";
        mTypelist.add(0, listBean);
        setViewPager();
    }
}
