/*
 * Shows an order-inquiry screen with two order-list pages in a ViewPager, switched through a popup
 * filter that opens from the title's filter text. onCreate reads the buy type from the hosting
 * activity's intent. The pager adapter passes that buy type to each page, together with the page's
 * list kind, 1 or 2. initView builds the radio listener first and hands it to the popup, so a
 * choice in the popup sets the filter label, moves the pager and closes the popup. The back text
 * finishes the hosting activity.
 */
package com.telvivo.lady.hengboshi.ui.shop;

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
import com.telvivo.lady.hengboshi.ui.dialog.UI3OrderInquireFilterPopup;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3OrderInquireFragment extends LadyBaseFragment {


    public static UI3OrderInquireFragment newInstance() {
        return new UI3OrderInquireFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Falls back to 0 when the intent has no key_buy_type extra; onCreate runs before the view
        // and adapter exist, so getItem always sees the value set here.
        mBuyType = getBaseActivity().getIntent().getIntExtra("key_buy_type", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, and its root is passed to the
        // base class in place of the container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui3_fragment_order_inquire, container, false), savedInstanceState);
    }

    @Override
    public void loadData() {

    }

    private ViewPager mViewPager;
    private TextView tv_filter;
    private UI3OrderInquireFilterPopup mPop;
    private RelativeLayout rl_title;
    private RadioGroup.OnCheckedChangeListener mListener;
    private int mBuyType;

    @Override
    protected void initView(View view) {
        mViewPager = Views.find(view, R.id.viewPager);
        tv_filter = Views.find(view, R.id.tv_filter);
        rl_title = Views.find(view, R.id.rl_title);
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        // With two pages and a limit of one, the page next to the current one is kept, so both
        // order lists stay alive when the filter switches between them.
        mViewPager.setOffscreenPageLimit(1);//保存fragment
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // The listener reads mPop when a check changes, so mPop must be assigned by then; it is
        // assigned just below, before the filter click can show the popup.
        mListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.indexOfChild(group.findViewById(checkedId));
                // rb1 selects page 0 and rb2 selects page 1; false jumps without the smooth-scroll
                // animation, and the popup is dismissed after the switch in both cases.
                switch (checkedId) {
                    case R.id.rb1:
                        tv_filter.setText("发货订单");
                        mViewPager.setCurrentItem(0, false);
                        mPop.dismiss();
                        break;
                    case R.id.rb2:
                        tv_filter.setText("购进订单");
                        mViewPager.setCurrentItem(1, false);
                        mPop.dismiss();
                        break;
                }
            }
        };
        // The popup is anchored under the title bar with a dimmed background; the cast works
        // because asCustom returns the popup instance it was given.
        mPop = (UI3OrderInquireFilterPopup) new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .atView(rl_title)
                .asCustom(new UI3OrderInquireFilterPopup(getContext(), mListener));

        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.show();
            }
        });

        Views.find(view, R.id.tv_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 asks for list kind 1 and position 1 for kind 2, both with the same buy
            // type, matching rb1 and rb2 in the filter listener.
            switch (position) {
                case 0:
                    return UI3MineOrderFragment.newInstance(1, mBuyType);
                case 1:
                    return UI3MineOrderFragment.newInstance(2, mBuyType);
                // getCount reports 2 pages, so this branch only returns an empty placeholder
                // fragment if a new tab is added later.
                default://预留：当新的tab出现时 为了不报空 我默认给的空fragment
                    return AsDemoEmptyFragment.newInstance();
            }
        }


        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem and the two radio buttons; raising it
            // without new cases gives empty placeholder pages.
            return 2;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage event) {
        if (event.getType().equals("login")) {


        } else if (event.getType().equals("logout")) {
            //退出登录了
        }
    }
}
