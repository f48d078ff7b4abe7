/*
 * Shows order lists for one activity id in a two-page pager: page 0 is an OrderListFragment whose
 * arguments depend on the key_type extra, and page 1 is a SecondkillHistoryFragment.
 * initActivityView reads the key_id, key_type and key_flag extras once and keeps them in fields,
 * which the inner adapter reads when it builds pages. A radio group switches pages. When key_flag
 * is orderList, the group is hidden and a title is picked by type. The base toolbar is hidden on
 * every resume, so the layout's own back button and title view take its place.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.shop.OrderListFragment;

//特权详情
public class SecondkillSpecialActivity extends LadyBaseActivity {

    private ViewPager viewpager_content;

    /**
     * acId and type fall back to 0 when the extras are missing, so a missing key_type selects the
     * first order-list variant.
     */
    private int acId, type;

    private TextView tv_title_custom;
    private View rl_radio_group;
    private RadioGroup group;

    private String flag;

    @Override
    protected void initActivityView() {
        acId = getIntent().getIntExtra("key_id", 0);
        type = getIntent().getIntExtra("key_type", 0);
        flag = getIntent().getStringExtra("key_flag");
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(R.layout.activity_second_kill_special);
        initBaseActView();

        Views.find(this, R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_title_custom = Views.find(this,R.id.tv_title_custom);
        rl_radio_group = Views.find(this,R.id.rl_radio_group);
        group = Views.find(this, R.id.group);
        // viewpager_content is assigned further down this method, and this listener only reads it
        // when the checked button changes. rb_one maps to page 0, and any other checked id maps to
        // page 1.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_one) {
                    viewpager_content.setCurrentItem(0);
                } else {
                    viewpager_content.setCurrentItem(1);
                }
            }
        });

        // A null or empty flag gets the generic title. A flag other than orderList (compared
        // ignoring case) sets no title here and leaves the radio group visible.
        if (TextUtils.isEmpty(flag)) {
            tv_title_custom.setText("特权详情");
        } else {
            if (flag.equalsIgnoreCase("orderList")) {//订单列表
                // Types 2 and 3 share one title, and any other type sets none. The radio group is
                // hidden for every type in this branch.
                if (type == 0) {
                    tv_title_custom.setText("特权订单");
                } else if (type == 1) {
                    tv_title_custom.setText("发货订单");
                } else if (type == 2) {
                    tv_title_custom.setText("采购订单");
                } else if (type == 3) {
                    tv_title_custom.setText("采购订单");
                }
                rl_radio_group.setVisibility(View.GONE);
            }
        }


        viewpager_content = Views.find(this, R.id.viewpager_content);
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
        // getItem reads type and acId from the activity fields, which are already set at this
        // point.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager_content.setAdapter(adapter);


    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "特权详情";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the base toolbar stays hidden behind the layout's tv_back and
        // tv_title_custom.
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Fragment getFragment() {
        // Returns null because this screen builds its content with its own ViewPager rather than a
        // single fragment.
        return null;
    }

    /**
     * Fixed two-page adapter that reads the outer type and acId to decide what page 0 shows.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // For example, type 1 gives OrderListFragment(true, acId, 1, 0, 1). Types 2 and 3, or
            // any value other than 0 or 1, fall through to the last branch.
            if (i == 0) {
                if (type == 0) {
                    return OrderListFragment.newInstance(true, acId, 4, 0, 2);
                } else if (type == 1) {
                    return OrderListFragment.newInstance(true, acId, 1, 0, 1);
                } else {
                    return OrderListFragment.newInstance(true, acId, 3, 0, 1);
                }
            }
            return SecondkillHistoryFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because page switching is driven by the radio group.
            return "";
        }
    }
}
