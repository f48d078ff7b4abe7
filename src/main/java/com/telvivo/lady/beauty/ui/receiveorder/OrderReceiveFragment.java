/*
 * Shows the received-orders screen: a title label holding a city, and two pages switched by a
 * ViewPager and a RadioGroup that keep each other in step. The start page comes from the activity
 * intent extra "key_flag", read in onCreate before initView checks a button. loadData puts the
 * logged-in user's city into the label and asks the appointer for service data; respGetServiceList
 * then appends the count in brackets. Tapping the city requests the city list, and respCityList
 * opens a picker with request code 210. onActivityResult replaces the label with the chosen city,
 * requests again and passes the city to page 0 through the stored page-0 reference.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ChoiceDataBean;
import com.telvivo.lady.beauty.model.bean.DataBean;
import com.telvivo.lady.beauty.model.bean.ServiceCityListVO;
import com.telvivo.lady.beauty.model.bean.ServiceListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderReceiveFragment extends LadyBaseFragment {

    public static OrderReceiveFragment newInstance() {
        return new OrderReceiveFragment();
    }

    private RadioGroup mGroup;
    private ViewPager mViewPager;
    private TextView tv_city;
    /**
     * Read once in onCreate; the values 10 and 11 open the second page, and any other value,
     * including the default 0, opens the first.
     */
    private int mSwichPosi;             // 切换到哪个
    private OrderReceiveTaboneFragment mOrderReceiveTaboneFragment;
    private boolean hasNewMsg;
    private String mCityCur;
    /**
     * Built at field initialisation with this fragment as its view.
     */
    private OrderReceiveAppointer appointer = new OrderReceiveAppointer(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);  // 菜单
        // A missing extra gives 0, so the first page is the default.
        mSwichPosi = getActivity().getIntent().getIntExtra("key_flag", 0);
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
        View content = inflater.inflate(R.layout.fragment_order_receive, container, false);
        return super.onCreateView(inflater, content, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mViewPager = Views.find(rootView, R.id.viewPager);
        mGroup = Views.find(rootView, R.id.group);
        tv_city = Views.find(rootView, R.id.tv_city);

        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());

        // With only two pages and one page kept on each side of the current one, both pages stay
        // alive, so the page-0 reference stays usable while page 1 is shown.
        mViewPager.setOffscreenPageLimit(1);   // 界面保存数量,默认为1
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // RadioGroup.check does nothing when the id is already checked, so the
                // checked-change listener below does not loop back into the pager.
                mGroup.check(position == 0 ? R.id.rb_order_one : R.id.rb_order_two);
            }
        });

        // 设置 RadioGroup 点击事件
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = mGroup.indexOfChild(mGroup.findViewById(checkedId));
                // The page switch is instant (smoothScroll false); ids other than the two buttons
                // leave the page unchanged.
                switch (checkedId) {
                    case R.id.rb_order_one:
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rb_order_two:
                        mViewPager.setCurrentItem(1, false);
                        break;
                }
            }
        });
        // This runs after both listeners are set, so the initial check also moves the pager; for
        // example key_flag 11 checks the second button and shows page 1.
        if (mSwichPosi == 10 || mSwichPosi == 11) {
            mGroup.check(R.id.rb_order_two);
        } else {
            mGroup.check(R.id.rb_order_one);
        }

        View img_publish = Views.find(rootView, R.id.img_publish);
        img_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 界面跳转到 发布接单
                AppPageDispatch.beginOrderReceivePublishActivity(getContext());
            }
        });

        View tv_back1 = Views.find(rootView, R.id.tv_back1);
        tv_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });

        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests the city list; the picker is opened later, in respCityList.
                appointer.service_city_list();
            }
        });
    }

    @Override
    public void loadData() {
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        // With no logged-in user the label keeps its layout text and no request is made.
        if (userInfoBean == null)
            return;
        // append adds to the label's current text, and respGetServiceList appends "(count)" after
        // it; for example "Shanghai" then count 12 gives "Shanghai(12)".
        tv_city.append(userInfoBean.city);
        mCityCur = userInfoBean.city;
        appointer.wait_get_service_list(userInfoBean.city, 1, 1);
    }

    public void respGetServiceList(ServiceListVO result) {
        if (result == null) {
            return;
        }
        // Nothing is appended for a null result.
        tv_city.append("(" + result.count + ")");
    }

    public void respCityList(ServiceCityListVO result) {
        if (result == null || result.list == null) {
            return;
        }
        // The title carries the current city as the picker's default, and each city string is used
        // as both name and value of its DataBean; for example the list ["A", "B"] gives the beans
        // (A, A) and (B, B).
        ChoiceDataBean chiceDataBean = new ChoiceDataBean();
        chiceDataBean.title = mCityCur;  // 城市默认值
        // 构造 datas
        List<DataBean> datas = new ArrayList<>();
        for (int i = 0; i < result.list.size(); i++) {
            datas.add(new DataBean(result.list.get(i), result.list.get(i)));
        }
        chiceDataBean.datas = datas;
        // The request code 210 is the one onActivityResult checks for.
        AppPageDispatch.beginChoiceReceiveCityActivity(this, 210, chiceDataBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled picker are ignored.
        if (requestCode == 210 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // The picker returns the chosen DataBean as a Serializable extra under "KEY_BEAN".
            DataBean dataBean = (DataBean) bundle.getSerializable("KEY_BEAN");
            String name = dataBean.name;  // 名字
            String key = dataBean.value;  // key
            // setText replaces the whole label, dropping any earlier count, so the count from the
            // new request follows only the chosen name.
            tv_city.setText(dataBean.name);
            mCityCur = dataBean.name;
            appointer.wait_get_service_list(name, 1, 1);
            // The reference is null until the pager has created or restored page 0.
            if (mOrderReceiveTaboneFragment != null) {   // 主页数据刷新
                mOrderReceiveTaboneFragment.setNewCity(tv_city, name);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        if (message.getType().equals("login")) {  // 登陆
        } else if (message.getType().equals("logout")) {   // 退出
        }
    }

    /**
     * A non-static inner class, so it can write the outer fragment's page-0 field.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The reference is kept so a city change can reach page 0. getItem runs only
                    // when the fragment manager holds no fragment for the position, so
                    // instantiateItem also sets the field for a restored fragment.
                    mOrderReceiveTaboneFragment = OrderReceiveTaboneFragment.newInstance();
                    return mOrderReceiveTaboneFragment;
                case 1:
                    return OrderReceiveTabtwoFragment.newInstance();

                default:
                    return AsDemoEmptyFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the manager already holds for this position, or
            // the one getItem creates, so the cast below always receives the actual page-0
            // instance.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                mOrderReceiveTaboneFragment = (OrderReceiveTaboneFragment) item;
            }
            return item;
        }
    }

}
