/*
 * Builds the material center screen: three pages in a ViewPager, paired with three radio buttons,
 * and a publish button. Choosing a radio button sets the toolbar title and moves the pager.
 * Selecting a page by swiping checks the matching radio button, which in turn runs the same title
 * update. The pager adapter maps the three positions to MaterialCenterSubFragment instances in
 * reverse argument order. Login status events are received on the main thread through EventBus.
 */
package com.telvivo.lady.beauty.ui.material;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 素材中心
 * 分类
 * 置顶
 * 我发布的
 */
public class MaterialCenterFragment extends LadyBaseFragment {
    private boolean hasNewMsg;
    private ViewPager mViewPager;
    private RadioGroup mGroup;
    private MaterialCenterAppointer appointer= new MaterialCenterAppointer(this);
    public static MaterialCenterFragment newInstance() {
        return new MaterialCenterFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_material_center, container, false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    protected void initView(View root) {
        mViewPager = Views.find(root, R.id.viewPager);
        mGroup = Views.find(root, R.id.group);
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        // A limit of 2 with 3 pages keeps every page attached, so switching tabs does not rebuild
        // a page's view.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe reaches this listener, and checking the radio button then runs the
                // checked-change listener. That listener sets the title and requests the page
                // already shown. Checking a button that is already checked does nothing, because
                // RadioGroup.check returns early for the current id.
                switch (position) {
                    case 0:
                        mGroup.check(R.id.rb_order_one);
                        break;
                    case 1:
                        mGroup.check(R.id.rb_order_two);
                        break;
                    case 2:
                        mGroup.check(R.id.rb_order_three);
                        break;
                }
            }
        });
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = group.indexOfChild(group.findViewById(checkedId));
                // Radio changes drive the pager here. The page-change listener moves the radio
                // group back when the user swipes.
                switch (checkedId) {
                    // Each case sets the toolbar title and jumps without animation: 分类 for page 0,
                    // 置顶 for page 1, 我发布的 for page 2.
                    case R.id.rb_order_one:
                        getBaseActivity().setToolBarTitle("分类");
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rb_order_two:
                        getBaseActivity().setToolBarTitle("置顶");
                        mViewPager.setCurrentItem(1, false);
                        break;
                    case R.id.rb_order_three:
                        getBaseActivity().setToolBarTitle("我发布的");
                        mViewPager.setCurrentItem(2, false);
                        break;
                }
            }
        });
        // The title is set directly as well, because if rb_order_one is already checked, check
        // returns without calling the listener.
        getBaseActivity().setToolBarTitle("分类");
        // Called after both listeners are attached, so a change of checked button here also moves
        // the pager to page 0.
        mGroup.check(R.id.rb_order_one);

        Views.find(root, R.id.img_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publish screen from this fragment's context.
                AppPageDispatch.beginPublishMaterialActivity(getContext());
            }
        });

    }

    public void loadData() {

    }

    /**
     * Creates the page fragments that the pager keeps attached.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The sub-fragment argument runs opposite to the position. For example, the first tab
            // (position 0, 分类) gets argument 2, and the third tab (position 2, 我发布的) gets argument
            // 0.
            switch (position) {
                case 2:
                    return MaterialCenterSubFragment.newInstance(0);
                case 1:
                    return MaterialCenterSubFragment.newInstance(1);
                case 0:
                    return MaterialCenterSubFragment.newInstance(2);
                // Any position outside 0 to 2 gets an empty placeholder fragment; a count of 3
                // keeps the pager from asking for one.
                default:
                    return AsDemoEmptyFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // The count matches the three radio buttons and the three switch cases in both
            // listeners.
            return 3;
        }
    }

    /**
     * Runs on the main thread for each EventLoginStatusMessage posted while this fragment is
     * registered with EventBus. The type is compared against "login" and "logout".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        //登录
        if (message.getType().equals("login")) {

        }
        //退出
        if (message.getType().equals("logout")) {

        }
    }
}
