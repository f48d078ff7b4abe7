/*
 * Shows an orders screen as a tab strip over a ViewPager of UI2OrderListFragment pages. onCreate
 * reads the screen type from the fragment arguments and the first tab and VIP flag from the
 * activity intent. It then builds tablist from the type and the current user's roleType. The pager
 * adapter creates one list page per TabBean, passing that tab's id as the status to show. Page
 * changes send a throttled refresh event, plus a show-all flag that depends on the type, the shop
 * type and the position.
 */
package com.telvivo.lady.fish.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.bean.TabBean;
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Mine - 订单
 */
public class UI2MineOrderFragment extends LadyBaseFragment {

    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    private int mSelect;
    private ViewPagerAdapter mViewPagerAdapter;

    private String mTabs[] = {"全部", "待付款", "待结算", "待核对", "待审批", "已完成"};
    private int[] mTabStatus = {0, 1, 2, 3, 4, 5};

    private List<TabBean> tablist = new ArrayList<>();

    private int mTypes[] = {1, 2, 3};
    /**
     * Chooses the tab set in initTabList: 1, 2 or 3; any other value leaves tablist empty and the
     * pager with no pages.
     */
    private int mType = 1;

    //vip
    private int noVip = 1;

    /**
     * The type is stored under key_type and read back in onCreate, which falls back to 1.
     */
    public static UI2MineOrderFragment newInstance(int type) {
        UI2MineOrderFragment fragment = new UI2MineOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt("key_type", 1);
        // A page index into tablist, not a TabBean id.
        mSelect = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        noVip = getBaseActivity().getIntent().getIntExtra("key_vip", 1);

        // Runs before initView creates the adapter, whose getCount and getPageTitle read tablist.
        initTabList();
    }

    private void initTabList() {

        // Role 11 gets its own tab set for types 1 and 2; type 3 ignores the role.
        float roleType = AccountUtil.getInstance().getUserInfoRui().roleType;
        tablist.clear();
        if (mType == 1) {
            if (roleType == 11) {
                // TabBean ids are the statuses passed to the list pages and differ from the
                // positions: for role 11, the "待付款" tab at position 1 has id 3.
                tablist.add(new TabBean(1, "待核对"));
                tablist.add(new TabBean(3, "待付款"));
                tablist.add(new TabBean(4, "待审批"));
                tablist.add(new TabBean(5, "已完成"));
            } else {

                tablist.add(new TabBean(1, "待付款"));
                tablist.add(new TabBean(2, "待结算"));
                tablist.add(new TabBean(3, "待核对"));
                tablist.add(new TabBean(4, "待审批"));
                tablist.add(new TabBean(5, "已完成"));
            }
        } else if (mType == 2) {
            if (roleType == 11) {
                tablist.add(new TabBean(1, "待核对"));
                tablist.add(new TabBean(2, "待审批"));
                tablist.add(new TabBean(3, "已完成"));
                tablist.add(new TabBean(4, "已驳回"));
            } else {
                tablist.add(new TabBean(1, "待核对"));
                tablist.add(new TabBean(2, "审核中"));
                tablist.add(new TabBean(3, "已通过"));
                tablist.add(new TabBean(4, "已驳回"));
            }
        } else if (mType == 3) {
            // Type 3 ids start at 5, so its first page asks for status 5.
            tablist.add(new TabBean(5, "待发货"));
            tablist.add(new TabBean(6, "待收货"));
            tablist.add(new TabBean(7, "已完成"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_order_list, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View parent) {
        {
            tab_layout = Views.find(parent, R.id.tab_layout);
            viewpager_content = Views.find(parent, R.id.viewpager_content);

            mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
            viewpager_content.setAdapter(mViewPagerAdapter);
            // ViewPager treats any limit below 1 as 1, so neighbouring pages are still created in
            // advance.
            viewpager_content.setOffscreenPageLimit(0);
            tab_layout.setupWithViewPager(viewpager_content);

            viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Time of the last refresh sent; it starts at 0, so the first selection always
                // sends one.
                long timeCurr;

                @Override
                public void onPageSelected(int position) {
                    // 滚动时, 防抖处理: 产生请求前
                    if (System.currentTimeMillis() - timeCurr > 2500) {
                        // Selections within 2500 ms of the last refresh send nothing: swiping
                        // through three tabs in one second triggers one refresh.
                        timeCurr = System.currentTimeMillis();
                        UI2DispatchEventBusUtils.sendRefreshOrderList();
                    }

                    // The check uses the position, not the tab id: for type 1 and non-shop users,
                    // position 1 is "待结算" for most roles but "待付款" for role 11.
                    if (mType == 1 && !AccountUtil.getInstance().getUserInfoRui().isShopType() && position == 1) {
                        UI2DispatchEventBusUtils.sendSetterShowAll(true);
                    } else {
                        UI2DispatchEventBusUtils.sendSetterShowAll(false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Set after the adapter is attached; ViewPager clamps an index beyond the last page to
            // the last page.
            viewpager_content.setCurrentItem(mSelect);
            if (mType == 1) {
                tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
    }

    /**
     * Only works after initView, because viewpager_content is null before then.
     */
    public void setSelect(int select) {
        this.mSelect = select;
        viewpager_content.setCurrentItem(mSelect);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the screen type, its tab's status id and the VIP flag read in
            // onCreate.
            return UI2OrderListFragment.newInstance(mType, tablist.get(position).id, noVip);
        }

        @Override
        public int getCount() {
            return tablist.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tablist.get(position).name;
        }


        @Override
        public int getItemPosition(Object object) {
            //process every fragment. without this, adapter won't call getItem if notifyDataSetChanged is called
            return POSITION_NONE;
        }
    }

    @Override
    public void loadData() {

    }
}
