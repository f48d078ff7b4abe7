/*
 * Shows the course-training home page as tabs over a ViewPager, with one CourseListFragment per
 * course category. loadData asks the appointer for the category list, and respCourseTypeListVo
 * stores it in typeList with an All entry added first, then calls setViewPager, which attaches
 * ViewPagerAdapter2 and links the tabs to it. The adapter, the search button and setViewPager all
 * read typeList, so it must be set before any of them runs. respGoodFirstTypeListVO shows the
 * first parent type's picture and rebuilds the pager from that same typeList.
 */
package com.telvivo.lady.beauty.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseTypeListVo;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * @Description 课堂培训 首页
 */
public class CourseTrainFragment extends LadyBaseFragment {

    /**
     * Fixed tab titles read by ViewPagerAdapter; their order matches the position switch in its
     * getItem.
     */
    private static final String TABNAMES[] = {"全部", "视频教程", "音频教程", "图文教程"};
    private ViewPager viewpager_content;
    private TabLayout tab_layout;
    private ViewPagerAdapter2 mViewPagerAdapter;
    private List<GoodFirstTypeListVO.ListBean> mTypelist;
    /**
     * Course categories from the server with an added All entry at index 0; pager page n shows
     * typeList entry n.
     */
    private List<CourseTypeListVo.ListBean> typeList;

    private ImageView img_type;

    private CourseTrainAppointer appointer = new CourseTrainAppointer(this);
    /**
     * mUpdateRoleType and needBackClick are filled from the arguments in onCreate; the no-argument
     * factory leaves them null and false.
     */
    private String mUpdateRoleType;
    private boolean needBackClick;
    private TextView tv_back2;

    public static CourseTrainFragment newInstance() {
        return new CourseTrainFragment();
    }

    /**
     * Both argument factories store isBack; the second also stores roleType, and onCreate reads
     * both keys.
     */
    public static CourseTrainFragment newInstance(boolean isBack) {
        CourseTrainFragment fragment = new CourseTrainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", isBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CourseTrainFragment newInstance(boolean isBack, String roleType) {
        CourseTrainFragment fragment = new CourseTrainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", isBack);
        bundle.putString("roleType", roleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Fragments made by the no-argument newInstance have no bundle, so these fields keep their
        // defaults.
        if (bundle != null) {
            needBackClick = bundle.getBoolean("isBack");
            mUpdateRoleType = bundle.getString("roleType");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_train, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        img_type = (ImageView) Views.find(contentView, R.id.img_type);
        tab_layout = (TabLayout) Views.find(contentView, R.id.tab_layout);
        viewpager_content = (ViewPager) Views.find(contentView, R.id.viewpager_content);
        Views.find(contentView, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the category list arrives, the search button does nothing.
                if (typeList == null) {
                    return;
                }
                // The current page index selects the category directly because pages and typeList
                // entries share positions; on the All page this passes the id of the entry that
                // respCourseTypeListVo created, which it never assigns.
                int currentItem = viewpager_content.getCurrentItem();
                AppPageDispatch.beginSearchCourseActivity(getContext(), typeList
                        .get(currentItem).id);
            }
        });

        tv_back2 = (TextView) Views.find(contentView, R.id.tv_back2);
        tv_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tap to the host activity's back handling.
                getBaseActivity().onBackPressed();
            }
        });
    }


    public void setViewPager() {
        // A new adapter replaces any earlier one, so calling this again rebuilds every tab.
        mViewPagerAdapter = new ViewPagerAdapter2(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // Keeps every page except the current one alive off screen: four categories plus All give
        // five pages and a limit of four.
        viewpager_content.setOffscreenPageLimit(typeList.size() - 1);
        // setupWithViewPager takes the tab titles from the adapter's getPageTitle.
        tab_layout.setupWithViewPager(viewpager_content);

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
    }

    @Override
    public void loadData() {
        appointer.course_type_list();
    }

    public void respGoodFirstTypeListVO(GoodFirstTypeListVO goodFirstTypeListVO) {
        // This local typeList shadows the field; setViewPager below still reads the
        // course-category field, not this list.
        List<GoodFirstTypeListVO.ListBean> typeList = goodFirstTypeListVO.list;
        mTypelist = typeList;
        if (mTypelist != null && mTypelist.size() > 0) {
            // Only the first parent type's mainPic is shown.
            ImageDisplayUtil.displayImageFitxy(mTypelist.get(0).mainPic, img_type);
        }
        setViewPager();
    }

    private class ViewPagerAdapter2 extends FragmentPagerAdapter {
        public ViewPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives the category id at its position; index 0 is the All entry.
            return CourseListFragment.newInstance(typeList.get(position).id);
        }

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return typeList.get(position).title;
        }
    }

    public void respCourseTypeListVo(CourseTypeListVo courseTypeListVo) {
        if (courseTypeListVo == null) {
            return;
        }
        // The list object from the response is kept and then changed in place.
        typeList = courseTypeListVo.list;
        if (typeList == null) {
            return;
        }
        CourseTypeListVo.ListBean listBean = new CourseTypeListVo.ListBean();
        listBean.title = "全部";
        // Example: a reply with categories A and B becomes All, A, B, giving three tabs with All
        // at position 0.
        typeList.add(0, listBean);
        if (typeList == null || typeList.size() == 0) {
            return;
        }
        setViewPager();
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps tab positions to list types: 0 and any other position map to 0, 1 to 3, 2 to 2
            // and 3 to 1; for example, the second tab opens CourseListFragment with type 3.
            int type = 0;
            switch (position) {
                case 0:
                default:
                    type = 0;
                    break;
                case 1:
                    type = 3;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 1;
                    break;
            }
            return CourseListFragment.newInstance(type);
        }

        @Override
        public int getCount() {
            return TABNAMES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TABNAMES[position];
        }
    }
}
