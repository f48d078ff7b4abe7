/*
 * Shows orders of three types on a ViewPager and switches between them with a popup filter
 * anchored to the title bar. Tapping the filter text shows the popup. The popup carries a radio
 * listener, and choosing rb1, rb2 or rb3 sets the filter label, jumps to page 0, 1 or 2 and closes
 * the popup. Each page is a MineOrderFragment for order type 1, 2 or 3. The back text finishes the
 * host activity.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.OrderInquireFilterPopup;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单查询
 */
public class OrderInquireFragment extends LadyBaseFragment {
    private ViewPager mViewPager;
    private TextView tv_filter;
    /**
     * The listener is created before mPop is assigned but reads mPop only when a radio button is
     * checked, after initView has finished.
     */
    private RadioGroup.OnCheckedChangeListener mListener;
    private OrderInquireFilterPopup mPop;
    private RelativeLayout rl_title;

    public static OrderInquireFragment newInstance() {
        return new OrderInquireFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //상단의 옵션막대를 띄운다(옵션막대의 요소들은 onCreateOptionsMenu()호출 또는 새롭게 invalidateOptionsMenu()호출되여야 현시한다)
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
        View contentView = inflater.inflate(R.layout.fragment_order_inquire, container, false);
        // The inflated layout is passed to the base fragment's onCreateView in place of the
        // original container.
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View view_content) {
        mViewPager = Views.find(view_content, R.id.viewPager);
        tv_filter = Views.find(view_content, R.id.tv_filter);
        rl_title = Views.find(view_content, R.id.rl_title);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        // A limit of 1 keeps one page on each side of the current one; from the middle page all
        // three stay alive, while from page 0 page 2 may be destroyed.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);

        mListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                // Each radio id maps to a page index that matches the adapter positions: for
                // example rb2 selects page 1, which holds MineOrderFragment type 2.
                switch (checkedId) {
                    case R.id.rb1:
                        tv_filter.setText("发货订单");
                        // Passing false switches pages immediately, with no scroll animation.
                        mViewPager.setCurrentItem(0, false);
                        mPop.dismiss();
                        break;
                    case R.id.rb2:
                        tv_filter.setText("批发销售");
                        mViewPager.setCurrentItem(1, false);
                        mPop.dismiss();
                        break;
                    case R.id.rb3:
                        tv_filter.setText("批发采购");
                        mViewPager.setCurrentItem(2, false);
                        mPop.dismiss();
                        break;
                }
            }
        };

        // The popup gets a shadowed background and is placed relative to rl_title. The builder
        // returns the library's base popup type, so the result is cast back to
        // OrderInquireFilterPopup.
        mPop = (OrderInquireFilterPopup) new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .atView(rl_title)
                .asCustom(new OrderInquireFilterPopup(getContext(), mListener));

        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same popup instance built in initView is shown again on each tap.
                mPop.show();
            }
        });
        Views.find(view_content, R.id.tv_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });

    }

    //  --------------------------------------------------------------------------
    //  描述：EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage loginStatusEvent) {
        if (loginStatusEvent.getType().equals("login")) {

        } else if (loginStatusEvent.getType().equals("logout")) {

        }
    }

    @Override
    public void loadData() {
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // 页面位置对应订单类型 1、2、3
            switch (position) {
                case 0:
                    fragment = MineOrderFragment.newInstance(1);
                    break;
                case 1:
                    fragment = MineOrderFragment.newInstance(2);
                    break;
                case 2:
                    fragment = MineOrderFragment.newInstance(3);
                    break;
                default:
                    // Any position outside 0 to 2 falls back to an empty fragment; because
                    // getCount returns 3, the pager asks only for 0, 1 and 2.
                    fragment = AsDemoEmptyFragment.newInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // This fixed count has to match the three cases in getItem and the three radio buttons
            // handled in initView.
            return 3;
        }
    }
}
