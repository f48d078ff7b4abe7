/*
 * Shows the user's orders as three pages of UI2MineOrderFragment (types 1, 2 and 3) in a
 * ViewPager. The page is picked from a popup of radio buttons that opens when the title text is
 * tapped, not from tabs. When an option is checked, the popup's listener moves the pager, relabels
 * the title, closes the popup and resets the chosen page's selection. The fragment stays
 * registered with EventBus from onCreate to onDestroy, so events can toggle the settle button or
 * re-check the popup's first option. loadData reads whether the account is a shop, and that flag
 * gates the later visibility changes of the settle and refund buttons.
 */
package com.telvivo.lady.fish.ui.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.ui.dialog.UI2OrderInquireFilterPopup;
import com.telvivo.lady.fish.ui.order.UI2MineOrderFragment;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2NaviTabThreeFragment extends LadyBaseFragment {
    private UI2NaviTabThreeAppointer appointer = new UI2NaviTabThreeAppointer(this);


    private ViewPager mViewPager;
    /**
     * Page count returned by the adapter. It is 3 in every shown path, and the adapter serves an
     * empty placeholder fragment for any index beyond 2.
     */
    private int tabCnt = 3;
    private RadioGroup.OnCheckedChangeListener mListener;
    private UI2OrderInquireFilterPopup mPop;
    private TextView tv_filter, tv_jiesuan, tv_refund;
    private RelativeLayout rl_title;
    /**
     * These are set only when the adapter's getItem builds the page. They stay null until then,
     * and also when the FragmentManager restores existing pages without calling getItem, so every
     * use checks for null.
     */
    private UI2MineOrderFragment fragment1;
    private UI2MineOrderFragment fragment2;
    private UI2MineOrderFragment fragment3;

    /**
     * False until loadData runs. When true, the radio listener and the show_setter_all event leave
     * the settle and refund buttons as loadData left them, which is hidden.
     */
    private boolean isShopType;

    public static UI2NaviTabThreeFragment newInstance() {
        return new UI2NaviTabThreeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy rather than the view's life, so an event can
        // arrive before initView has found the views; onEventBusListener checks its fields for
        // null for that reason.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_navi_tab_three, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        mViewPager = (ViewPager) Views.find(contentView, R.id.viewPager);
        tv_filter = (TextView) Views.find(contentView, R.id.tv_filter);
        rl_title = (RelativeLayout) Views.find(contentView, R.id.rl_title);
        tv_jiesuan = (TextView) Views.find(contentView, R.id.tv_jiesuan);
        tv_refund = (TextView) Views.find(contentView, R.id.tv_refund);
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // The listener is handed to the popup below and runs when an option there is checked. It
        // refers to mPop, which is assigned before the popup can ever be shown.
        mListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int position = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));

                // Each option maps to a fixed page: rb1 to page 0, rb2 to page 1, rb3 to page 2.
                // For a non-shop account only rb2 shows the refund button. The settle button is
                // hidden on every switch and comes back only through the show_setter_all event.
                // setCurrentItem(..., false) jumps without the swipe animation.
                switch (checkedId) {
                    case R.id.rb1:
                        if(!isShopType){
                            tv_jiesuan.setVisibility(View.GONE);
                            tv_refund.setVisibility(View.GONE);
                        }
                        tv_filter.setText("销售订单");
                        mViewPager.setCurrentItem(0, false);
                        mPop.dismiss();
                        // Resets the page's selection to 0 after the switch. This is skipped when
                        // getItem has not yet built that page.
                        if (fragment1 != null) {
                            fragment1.setSelect(0);
                        }
                        break;
                    case R.id.rb2:
                        if(!isShopType){
                            tv_jiesuan.setVisibility(View.GONE);
                            tv_refund.setVisibility(View.VISIBLE);
                        }
                        tv_filter.setText("售后订单");
                        mViewPager.setCurrentItem(1, false);
                        mPop.dismiss();
                        if (fragment2 != null) {
                            fragment2.setSelect(0);
                        }
                        break;
                    case R.id.rb3:
                        if(!isShopType){
                            tv_jiesuan.setVisibility(View.GONE);
                            tv_refund.setVisibility(View.GONE);
                        }
                        tv_filter.setText("发货订单");
                        mViewPager.setCurrentItem(2, false);
                        mPop.dismiss();
                        if (fragment3 != null) {
                            fragment3.setSelect(0);

                        }
                        break;
                }
            }
        };


        // One popup instance is built, anchored under the title bar with a dimmed background;
        // tapping the title text only shows it again.
        mPop = (UI2OrderInquireFilterPopup) new XPopup.Builder(getContext()).hasShadowBg(true)
                .atView(rl_title)
                .asCustom(new UI2OrderInquireFilterPopup(getContext(), mListener));
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.show();
            }
        });

        tv_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is reachable only while visible, which for non-shop accounts follows
                // the show_setter_all event.
                AppPageDispatch2.beginUI2OrderSettleActivity(getBaseActivity());
            }
        });

        tv_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2OrderRefundListActivity(getBaseActivity());
            }
        });
    }

    @Override
    public void loadData() {
        // Reads the shop flag from AccountUtil's current user info. Both branches below start with
        // the settle and refund buttons hidden.
        isShopType = AccountUtil.getInstance().getUserInfoRui().isShopType();
        if (isShopType) {
            //店铺
            tv_jiesuan.setVisibility(View.GONE);
            tv_refund.setVisibility(View.GONE);
        } else {
            //普通用户
            tabCnt = 3;
            tv_jiesuan.setVisibility(View.GONE);
            tv_refund.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject object) {
        // The show_setter_all payload must be a Boolean, because the cast unboxes it: any other
        // type throws ClassCastException and null throws NullPointerException. Shop accounts
        // ignore the event, as does an event that arrives before initView.
        if (object.getType().equals("show_setter_all")) {
            if(!isShopType && tv_jiesuan != null){
                if ((boolean) object.getObject()) {
                    tv_jiesuan.setVisibility(View.VISIBLE);
                } else {
                    tv_jiesuan.setVisibility(View.GONE);
                }
            }
        } else if (object.getType().equals("settle_order")) {
            if (mPop != null) {
                mPop.setRadio1Check();
            }
        }
    }

    /**
     * FragmentPagerAdapter keeps each built page in the child FragmentManager and only detaches
     * pages that leave the window, so getItem runs once per position unless those fragments are
     * removed.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                // The order type passed to newInstance is the page index plus one: page 0 gives 1,
                // page 1 gives 2, page 2 gives 3.
                case 0:
                    fragment = UI2MineOrderFragment.newInstance(1);
                    fragment1 = (UI2MineOrderFragment) fragment;
                    break;
                case 1:
                    fragment = UI2MineOrderFragment.newInstance(2);
                    fragment2 = (UI2MineOrderFragment) fragment;
                    break;
                case 2:
                    fragment = UI2MineOrderFragment.newInstance(3);
                    fragment3 = (UI2MineOrderFragment) fragment;
                    break;
                default:
                    fragment = AsDemoEmptyFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager treat every page as removed on notifyDataSetChanged
            // and request it again. FragmentPagerAdapter then reattaches the fragment it finds by
            // tag instead of calling getItem.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabCnt;
        }
    }
}
