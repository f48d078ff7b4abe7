/*
 * Shows the amount to pay for a shop application and sends the user on to choose a payment type.
 * onCreate reads the application id and amount from the hosting activity's intent. initView styles
 * the toolbar and wires the charge area, and loadData writes the amount into the total view.
 * Tapping the charge area hands both values as strings to the pay-type screen and closes this one.
 * respUserInfoBean stores a fresh user profile and then redraws the amount.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class ShopPayMoneyFragment extends LadyBaseFragment {

    private int infoId;
    private double money;

    private ShopPayMoneyAppointer appointer = new ShopPayMoneyAppointer(this);


    private int mPosiSelected;

    private TextView tv_inmoney;

    private TextView tv_price_all;

    public static ShopPayMoneyFragment newInstance() {
        return new ShopPayMoneyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to id 0 and amount 0.00, so the screen still opens and shows a
        // zero price instead of failing.
        infoId = getBaseActivity().getIntent().getIntExtra("key_id",0);
        money = getBaseActivity().getIntent().getDoubleExtra("KEY_CONTENT",0.00D);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_pay_money, container, false);
        // The inflated layout is given to the base class as the container, and the base class
        // decides which view is returned.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View mRootView) {
        // The toolbar has to be restyled here rather than in onCreate, because the activity's
        // toolbar views are used directly and must already exist.
        setThemeTransparent();

        tv_price_all = (TextView) Views.find(mRootView,R.id.tv_price_all);

        Views.find(mRootView, R.id.fl_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values become strings by concatenation, so id 12 and amount 99.5 are sent as
                // "12" and "99.5", not as formatted prices.
                AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayShopApplyBean(""+infoId,
                        ""+money));
                // Finishing right after starting the pay-type screen takes this screen off the
                // back stack, so going back from payment does not return here.
                getBaseActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Reads the amount fixed in onCreate, so calling it again only repeats the same text.
     */
    @Override
    public void loadData() {
        // 需要支付的金额
        tv_price_all.setText("￥" + F.getPriceFormat(money));
    }

    public void respUserInfoBean(UserInfoBean bean) {
        // The account is updated before the redraw, so anything that reads the shared user info
        // during loadData sees the new profile.
        AccountUtil.getInstance().setUserInfo(bean);
        loadData();
    }

    public void respBalanceInfo(BalanceInfoVO vo) {
        if (vo != null) {
            tv_inmoney.setText(String.format("￥%.2f", vo.map.inMoney));
            tv_price_all.setText(String.format("%.2f", vo.map.balance));
        }
    }
}
