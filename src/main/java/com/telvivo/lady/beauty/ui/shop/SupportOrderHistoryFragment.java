/*
 * Shows a two-page order history screen whose pages are switched from a filter popup anchored to
 * the title bar. initView finds the views and sets a SectionsPagerAdapter on the child fragment
 * manager. It builds one OrderSupportFilterPopup that holds the radio-group listener; tapping
 * tv_filter shows that popup. Checking a radio button relabels tv_filter, jumps the pager to the
 * matching page without animation and dismisses the popup, while the back view finishes the
 * hosting activity.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.OrderSupportFilterPopup;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupportOrderHistoryFragment extends LadyBaseFragment {
    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SupportOrderHistoryFragment.
     */
    public static SupportOrderHistoryFragment newInstance() {
        return new SupportOrderHistoryFragment();
    }

    private ViewPager mViewPager;
    private TextView tv_filter;
    private RelativeLayout rl_title;
    /**
     * Created once in initView and reused for every tap on tv_filter. The checked-change listener
     * calls dismiss on it, so it must be assigned before any radio button can be checked, which
     * holds because the popup is only shown after initView finishes.
     */
    private OrderSupportFilterPopup mPop;
    private RadioGroup.OnCheckedChangeListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, then passed to the base class's onCreateView in
        // place of the container argument; whatever the base class returns is the fragment's view.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_support_order_history, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mViewPager = Views.find(view, R.id.viewPager);
        tv_filter = Views.find(view, R.id.tv_filter);
        rl_title = Views.find(view, R.id.rl_title);

        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        // With only two pages, a limit of one keeps both list fragments alive, so switching
        // between them does not recreate either page.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);

        mListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int i = group.indexOfChild(group.findViewById(checkedId));
                // Matches on the checked view's id; any id other than rb1 or rb2 leaves the label,
                // the page and the popup unchanged.
                switch (checkedId) {
                    case R.id.rb1:
                        tv_filter.setText("下级订单");
                        // Passing false skips the smooth-scroll animation, so the first page
                        // appears at once; the rb2 branch does the same for page 1.
                        mViewPager.setCurrentItem(0, false);
                        mPop.dismiss();
                        break;
                    case R.id.rb2:
                        tv_filter.setText("补货订单");
                        mViewPager.setCurrentItem(1, false);
                        mPop.dismiss();
                        break;
                }
            }
        };
        // The popup gets a dimmed background and is positioned relative to rl_title. asCustom
        // returns the popup it was given, which is why the cast to OrderSupportFilterPopup holds.
        mPop = (OrderSupportFilterPopup) new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .atView(rl_title)
                .asCustom(new OrderSupportFilterPopup(getContext(), mListener));

        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.show();

            }
        });
        Views.find(view, R.id.tv_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole hosting activity rather than popping just this fragment.
                getBaseActivity().finish();
            }
        });
    }

    @Override
    public void loadData() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        if (message.getType().equals("login")) {
        } else if (message.getType().equals("logout")) {
        }
    }


    /**
     * Supplies the two list pages. FragmentPagerAdapter keeps each created fragment in the
     * fragment manager and reuses it on later visits instead of calling getItem again.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    // Both pages are SupplyOrderListFragment instances that differ only in the
                    // first argument: 9 for page 0 and 11 for page 1. Both pass true as the second
                    // argument.
                    return SupplyOrderListFragment.newInstance(9, true);
                case 1:
                    return SupplyOrderListFragment.newInstance(11, true);
                default:
                    // Not reached while getCount returns 2, because ViewPager only asks for
                    // positions 0 and 1.
                    return AsDemoEmptyFragment.newInstance();
            }

        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }
    }
}
