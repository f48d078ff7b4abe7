/*
 * Lets the user pick a payment method for an order described by a UI2PayTypeBean taken from the
 * hosting activity's intent, sends the matching payment request through the appointer and routes
 * each reply to the right payment channel. The bean's type decides the button label and countdown
 * in loadData and the appointer call in submit, while the radio buttons set mPayType, the chosen
 * method code. mOrderCode from a payment reply is kept across instance state and used to poll pay
 * status on resume, after the auth screen returns, or from the status popup. A confirmed payment
 * ends in paySuccess, which sends type-specific refresh events and, for most types, shows the
 * success dialog and finishes the activity. EventBus brings in WeChat mini-program results and
 * bank card choices, and a countdown shows what is left of a 30-minute window from the order's
 * creation time.
 */
package com.telvivo.lady.fish.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.allinpay.unifypay.sdk.Allinpay;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AllInPayOrderVo;
import com.telvivo.lady.beauty.model.bean.AllInPayVo;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.model.bean.RespPayOrderVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventBankChoice;
import com.telvivo.lady.beauty.model.event.EventPayTypeFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.PayStatusPopup;
import com.telvivo.lady.beauty.ui.dialog.SelectBankCardDialog;
import com.telvivo.lady.beauty.ui.dialog.SelectBankDialog;
import com.telvivo.lady.beauty.ui.dialog.StoreNotFullPopup;
import com.telvivo.lady.beauty.utils.UpShopCartDB;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.UI2PayTypeBean;
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on LadyBaseFragment for showToast, showProgress, getBaseActivity and the initView and
 * loadData hooks it overrides.
 */
public class UI2PayTypeAllFragment extends LadyBaseFragment {

    /**
     * Issues every request this screen makes: user info, bank card list, the per-type payment
     * calls, the return-order calls and pay-status polling.
     */
    private UI2PayTypeAllAppointer appointer = new UI2PayTypeAllAppointer(this);
    /**
     * Read from the activity intent under KEY_BEAN in onCreate; if the extra is missing, reading
     * its type throws there.
     */
    public UI2PayTypeBean mPayTypeBean;

    private String mOrderId;

    /**
     * 6 is the code the rb_asset branch of mRbListener sets, so balance payment is chosen until
     * the user taps another button; it is saved and restored with the instance state.
     */
    private int mPayType = 6;//默认使用账户余额支付
    /**
     * Set from the payment reply's map.myCode; once non-empty, onResume calls popPayStatus, and it
     * is the key for every get_pay_status query.
     */
    private String mOrderCode;

    /**
     * The bank card chosen through setBankView; null means none, which blocks a type 7 submit and
     * makes a tap on rb2 fetch the card list.
     */
    private BankVo mBankVo;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, added to the order creation time in setTimeLeft to get the
     * payment deadline.
     */
    private long mPayTimeAll = 30 * 60 * 1000;
    private TimeCount mCountDownTimer;
    /**
     * Absolute deadline in epoch milliseconds, computed in setTimeLeft and handed to the auth
     * screen as payEndMillisecond.
     */
    private long mEndMillisecond;

    public static UI2PayTypeAllFragment newInstance() {
        return new UI2PayTypeAllFragment();
    }

    private TextView tv_pay_time_info;

    private RadioButton rb_asset;
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events for the fragment's whole life.
        EventBus.getDefault().register(this);
        Intent intent = getActivity().getIntent();
        mPayTypeBean = (UI2PayTypeBean) intent.getSerializableExtra("KEY_BEAN");
        // Copied into a float and compared against the UI2PayTypeBean KEY_ constants throughout; 0
        // makes submit do nothing.
        mType = mPayTypeBean.type;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty order code means a payment reply already arrived, so coming back to this
        // screen checks the result.
        if(!TextUtils.isEmpty(mOrderCode))
            popPayStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(outState == null) {
            outState = new Bundle();
        }
        // Only these three values survive recreation; mBankVo is not among them, so a bank card
        // must be picked again afterwards.
        outState.putString("mOrderCode", mOrderCode);
        outState.putInt("mPayType", mPayType);
        outState.putString("mBankType", mBankType);
        LogUtil.LogD("onSaveInstanceState", mOrderCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null) {
            // Restores the values written in onSaveInstanceState so a recreated fragment can still
            // poll the status of a started payment.
            mOrderCode = savedInstanceState.getString("mOrderCode");
            mPayType = savedInstanceState.getInt("mPayType");
            mBankType = savedInstanceState.getString("mBankType");
            LogUtil.LogD("onViewStateRestored", mOrderCode);
        }

    }

    /**
     * Time of the last accepted submit click, used for the 3-second throttle below.
     */
    private long mClickMillion;
    private TextView tv_pay;
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown so onTick no longer writes to tv_pay_time_info after the fragment is
        // gone.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is passed to LadyBaseFragment.onCreateView in the ViewGroup argument
        // position.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_pay_type_all, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_pay = Views.find(view, R.id.tv_pay);
        Views.find(view, R.id.fl_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops clicks within 3 s of the last accepted one: with clicks at 10.0 s and 11.5
                // s the second is ignored, while one at 13.1 s goes through.
                if(System.currentTimeMillis() - mClickMillion < 3 * 1000)
                    return;

                mClickMillion = System.currentTimeMillis();

                submit();
            }
        });

        tv_pay_time_info = Views.find(view, R.id.tv_pay_time_info);
        // Stays hidden unless setTimeLeft receives a creation time.
        tv_pay_time_info.setVisibility(View.GONE);

        rb_asset = Views.find(view, R.id.rb_asset);
        rb0 = Views.find(view, R.id.rb0);
        rb1 = Views.find(view, R.id.rb1);
        rb2 = Views.find(view, R.id.rb2);
        rb3 = Views.find(view, R.id.rb3);
        rb4 = Views.find(view, R.id.rb4);

        // All six buttons share one listener, which maps the tapped view id to an mPayType code.
        rb_asset.setOnClickListener(mRbListener);
        rb0.setOnClickListener(mRbListener);
        rb1.setOnClickListener(mRbListener);
        rb2.setOnClickListener(mRbListener);
        rb3.setOnClickListener(mRbListener);
        rb4.setOnClickListener(mRbListener);
    }



    @Override
    public void loadData() {
        // Asks for fresh user info while the cached balance is shown at once; respUserInfoBean
        // later rewrites the same label.
        appointer.my_info();
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        if(userInfo != null) {
            // %.2f prints the balance with two decimals, for example 12.5 as 12.50.
            rb_asset.setText(String.format("账号余额  ￥%.2f", userInfo.balance));
        }

        // Each branch sets the pay button label for one order type; only the shop, score shop,
        // plain, transfer and both supply order types start a countdown.
        if(mType == UI2PayTypeBean.KEY_PAY_SHOP_ORDER) {
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");

            setTimeLeft(mPayTypeBean.payCreateTime);//设置倒计时时间
        }

        if(mType == UI2PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER) {
            setTimeLeft(mPayTypeBean.payCreateTime);//设置倒计时时间
            // When DateUtil.isDouble gives 0 for the money, only points are charged, so every
            // method except balance is hidden and the label shows points alone.
            if(DateUtil.isDouble(mPayTypeBean.payMoney) == 0) {
                setScoreOnlyView();
                tv_pay.setText("支付(" + mPayTypeBean.payScore + "积分)");
            } else {
                tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元 + "
                        + mPayTypeBean.payScore + "积分)");
            }
        }

        if(mType == UI2PayTypeBean.KEY_PAY_ORDER) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");

            setTimeLeft(mPayTypeBean.payCreateTime);//设置倒计时时间
        }

        if(mType == UI2PayTypeBean.KEY_PAY_TRANSFER_ORDER) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");

            setTimeLeft(mPayTypeBean.payCreateTime);//设置倒计时时间

        }

        if(mType == UI2PayTypeBean.KEY_PAY_ORDER_SUPPLY) {

            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");

            setTimeLeft(mPayTypeBean.payCreateTime);//设置倒计时时间

        }

        if(mType == UI2PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {

            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");

            setTimeLeft(mPayTypeBean.payCreateTime);//设置倒计时时间

        }

        if(mType == UI2PayTypeBean.KEY_PAY_SHOP_APPLY) {

            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");

        }

        if(mType == UI2PayTypeBean.KEY_PAY_SHOP_PRICE_OFF) {

            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }

        if(mType == UI2PayTypeBean.KEY_PAY_ORDER_RECEIVE) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }

        if(mType == UI2PayTypeBean.KEY_PAY_ROLE_DEPOSIT) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }

        if(mType == UI2PayTypeBean.KEY_PAY_MORE_DEPOSIT) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }

        if(mType == UI2PayTypeBean.KEY_PAY_COURSE_STU_FEE) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }
    }

    private String mBankType;
    /**
     * Applies the fetched user info: below openStatus 4 the bank card option is disabled, and the
     * info is stored in AccountUtil, where respPayOrder reads the telephone for balance payments.
     */
    public void respUserInfoBean(UserInfoRuiBean userInfoRuiBean) {
        if(userInfoRuiBean.openStatus < 4) {//未签约，银行卡支付不可用
            // With clicks disabled, mRbListener never runs its rb2 branch, so mPayType cannot
            // become 7.
            rb2.setClickable(false);
            rb2.setText("银行卡支付（未签约暂不可用）");
        }

        AccountUtil.getInstance().setUserInfoRui(userInfoRuiBean);
        if(mType == UI2PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER) {
            // Points orders add the user's sendScore to the balance label, matching the combined
            // money and points price.
            rb_asset.setText(String.format("账号余额  ￥%.2f", userInfoRuiBean.balance) + " + 积分" + userInfoRuiBean.sendScore);
        } else {
            rb_asset.setText(String.format("账号余额  ￥%.2f", userInfoRuiBean.balance));
        }
    }



    private float mType;
    /**
     * Maps rb_asset to 6, rb0 to 4, rb1 to 5, rb2 to 7, rb3 to 8 and rb4 to 9; the bank card and
     * online bank options may also open a picker.
     */
    private RadioButton.OnClickListener mRbListener = new RadioButton.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.rb_asset) {
                mPayType = 6;
            } else if(v.getId() == R.id.rb0) {
                mPayType = 4;
            } else if(v.getId() == R.id.rb1) {
                mPayType = 5;
            } else if(v.getId() == R.id.rb2) {
                // A second tap on an already selected bank card option, or a tap with no card
                // chosen yet, calls user_getBankCard(1, 100) to fetch the card list; otherwise the
                // chosen card is kept.
                if(mPayType == 7 || mBankVo == null) {//已选中时再次点击或没有银行卡信息时，重新获取银行卡列表
                    mPayType = 7;
                    appointer.user_getBankCard(1, 100);
                } else {
                    mPayType = 7;
                }

            } else if(v.getId() == R.id.rb3) {//网银
                // Same pattern for online banking: a repeat tap or no bank chosen opens
                // SelectBankDialog, whose choice fills mBankType and the button label.
                if(mPayType == 8 || TextUtils.isEmpty(mBankType)) {
                    mPayType = 8;
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true)
                            .asCustom(new SelectBankDialog(getBaseActivity(), mBankType, new SelectBankDialog.OnSelectBankListener() {
                                @Override
                                public void onSelect(int position, String bankTypeNew, String bankName) {
                                    mBankType = bankTypeNew;
                                    rb3.setText("银行app支付（" + bankName + "）");
                                }
                            }))
                            .show();
                } else {
                    mPayType = 8;
                }
            } else if(v.getId() == R.id.rb4) {
                mPayType = 9;
            }
        }
    };

    /**
     * Set and cleared by the popup's show and dismiss callbacks so repeated onResume calls never
     * stack a second status popup.
     */
    private boolean isPayPopShow;
    /**
     * Checks the outcome of a started payment: bank card payments do nothing here, type 9 queries
     * the status directly, and every other method shows a popup that queries it.
     */
    public void popPayStatus() {

        if(mPayType == 7)//银行卡支付不弹窗
            return;

        if(mPayType == 9) {
            if(mOrderCode == null) {
                return;
            }

            appointer.get_pay_status(mOrderCode);
            return;
        }

        if(isPayPopShow)
            return;

        // The popup cannot be closed by an outside touch or the back key, so the user must press
        // one of its buttons.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        isPayPopShow = false;
                    }

                    @Override
                    public void onShow(BasePopupView popupView) {
                        super.onShow(popupView);
                        isPayPopShow = true;
                    }
                })
                .asCustom(new PayStatusPopup(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the done and the give-up buttons query the status; respPayStatus
                        // decides what happens from the server's answer.
                        if(view.getId() == R.id.tv_sure) {//已完成支付
                            if(mOrderCode != null) {
                                appointer.get_pay_status(mOrderCode);
                            }
                        } else if(view.getId() == R.id.tv_cancle) {//放弃支付
                            if(mOrderCode != null) {
                                appointer.get_pay_status(mOrderCode);
                            }
                        }
                    }
                }))
                .show();
    }


    /**
     * Leaves only the balance option visible, so mPayType keeps its default 6.
     */
    public void setScoreOnlyView() {
        rb0.setVisibility(View.GONE);
        rb1.setVisibility(View.GONE);
        rb2.setVisibility(View.GONE);
        rb3.setVisibility(View.GONE);
        rb4.setVisibility(View.GONE);
    }


    /**
     * Finishes a confirmed payment by order type; role deposits open the navigation screen and
     * return early, so they skip the shared success dialog and finish below.
     */
    public void paySuccess() {
        if(mType == UI2PayTypeBean.KEY_PAY_SHOP_PRICE_OFF) {
            UI2DispatchEventBusUtils.sendRefreshOrderAll();
        }

        if(mType == UI2PayTypeBean.KEY_PAY_ROLE_DEPOSIT) {
            AppPageDispatch2.beginUI2NavigationNewActivity(getBaseActivity());
            return;
        }

        if(mType == UI2PayTypeBean.KEY_PAY_ORDER_RECEIVE) {
            // 无额外处理
        }

        if(mType == UI2PayTypeBean.KEY_PAY_SHOP_ORDER) {//购物订单成功：清空购物车并跳转
            // Shop orders clear the local cart and save the supply cart list, then go on to the
            // shared success steps.
            UpShopCartDB.clearData();
            UpShopCartDB.saveSupplyCartList(getBaseActivity());
            DispatchEventBusUtils.sendNavigationShopCenter();

            AppPageDispatch2.beginUI2NavigationNewActivity(getBaseActivity());
        }

        if(mType == UI2PayTypeBean.KEY_PAY_ORDER) {//跳转订单详情
            // DateUtil.isInteger turns the string orderId into the int the order detail screen
            // takes.
            AppPageDispatch2.beginUI2OrderDetailActivity(getContext(), DateUtil.isInteger(mPayTypeBean.orderId));
            DispatchEventBusUtils.sendOrderListReload();
        }

        if(mType == UI2PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER) {//积分商城支付成功 刷新积分商城列表
            DispatchEventBusUtils.sendScoreShopReload();
            DispatchEventBusUtils.sendOrderListReload();
        }

        if(mType == UI2PayTypeBean.KEY_PAY_ORDER_SUPPLY) {//刷新供应商订货列表
            DispatchEventBusUtils.sendSupplyOrderFinish();
            DispatchEventBusUtils.sendSupplyOrderListReload();
        }

        if(mType == UI2PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {//刷新供应商订货列表
            DispatchEventBusUtils.sendSupplyOrderFinish();
            DispatchEventBusUtils.sendSupplyOrderListReload();
        }

        // Every type except role deposit ends here: broadcast success, show the success dialog and
        // close the hosting activity.
        DispatchEventBusUtils.sendMsg_pay_type_success();
        AppPageDispatch.beginDialogPaySuccessActivity(getBaseActivity());
        getActivity().finish();
    }

    /**
     * Validates the chosen method, then sends one appointer request chosen by order type; a type
     * matched by no branch sends nothing.
     */
    public void submit() {
        String bankType = null;
        if(mType == 0)
            return;

        if(mPayType == 7) {//银行卡支付
            if(mBankVo == null) {
                showToast("请选择银行卡");
                return;
            } else {
                // bankType is filled only for bank card payments, from the card's bankCode;
                // mBankType is passed to every request even when online banking was not chosen.
                bankType = mBankVo.bankCode;
            }

        }

        if(mPayType == 8) {//网银支付
            if(TextUtils.isEmpty(mBankType)) {
                showToast("请选择银行");
                return;
            }
        }

        if(mType == UI2PayTypeBean.KEY_PAY_ROLE_DEPOSIT) {//销售角色申请
            appointer.role_deposit_pay(mPayTypeBean.role_type, mPayType, mPayTypeBean.recommend_code, bankType, mBankType);
        } else if(mType == UI2PayTypeBean.KEY_PAY_MORE_DEPOSIT) {//续费支付
            appointer.more_deposit(mPayType, bankType, mBankType);
        } else if(mType == UI2PayTypeBean.KEY_PAY_COURSE_STU_FEE) {//培训费支付
            appointer.role_stu_pay(mPayType, bankType, mBankType);
        } else if(mType == UI2PayTypeBean.KEY_PAY_ORDER || mType == UI2PayTypeBean.KEY_PAY_SHOP_ORDER || mType == UI2PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER) {//购物支付
            appointer.pay_order(mPayType, mPayTypeBean.orderId, bankType, mBankType);
        } else if(mType == UI2PayTypeBean.KEY_PAY_ORDER_SUPPLY || mType == UI2PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {//供应商订货退款
            appointer.do_pay_back_order(mPayType, mPayTypeBean.orderId, bankType, mBankType);
        } else if(mType == UI2PayTypeBean.KEY_PAY_ORDER_RECEIVE) {//护港服务商品的支付
            appointer.pay_service_order(mPayType, mPayTypeBean.orderId, bankType, mBankType);
        } else if(mType == UI2PayTypeBean.KEY_PAY_SHOP_APPLY) {//门店申请支付
            appointer.shop_apply_pay(mPayType, mPayTypeBean.orderId, mPayTypeBean.payMoney, bankType, mBankType);
        } else if(mType == UI2PayTypeBean.KEY_PAY_TRANSFER_ORDER) {//获取货源，收费支付
            appointer.t_pay_order_transfer(mPayType, mPayTypeBean.orderId, bankType, mBankType);
        } else if(mType == UI2PayTypeBean.KEY_PAY_SHOP_PRICE_OFF) {//门店订单的降价支付
            appointer.t_pay_order_shop_price_off(mPayType, mPayTypeBean.orderId, bankType, mBankType);
        }
    }

    /**
     * Both return-order replies end the flow the same way as a confirmed payment.
     */
    public void respReturnbuyorder() {
        paySuccess();
    }

    public void respReturnbuorder() {
        paySuccess();
    }

    /**
     * Handles a payment request reply; type is the method code that was sent. A payMoney of zero
     * counts as paid at once, and Double.parseDouble throws if payMoney is not a number.
     */
    public void respPayOrder(int type, RespPayOrderVO respPayOrderVO) {
        String finalPrice = mPayTypeBean.payMoney; //支付金额
        if(Double.parseDouble(finalPrice) == 0)
            paySuccess();

        if(respPayOrderVO == null)
            return;

        String str = respPayOrderVO.data;
        if(!TextUtils.isEmpty(str)) {
            // For role deposits and course fees a data value of 1 or 10 already means paid, so no
            // payment channel is opened.
            if(mType == UI2PayTypeBean.KEY_PAY_ROLE_DEPOSIT || mType == UI2PayTypeBean.KEY_PAY_COURSE_STU_FEE) {
                int data = DateUtil.isInteger(str);
                if(data == 1 || data == 10) {//成功直接显示支付成功
                    paySuccess();
                    return;
                }
            }
        }

        if(respPayOrderVO.map != null) {
            // Saved so onResume, the status popup and onActivityResult can query this payment's
            // result.
            mOrderCode = respPayOrderVO.map.myCode;//用于查询支付结果
        }

        if(type == 4) {
            // Method 4 opens the returned payInfo in a web view.
            String payInfo = respPayOrderVO.map.payInfo;
            AppPageDispatch.beginWebViewDefault(getBaseActivity(), payInfo);
        } else if(type == 5) {// 微信小程序支付
            // Method 5 launches the WeChat mini program at the returned path; its result comes
            // back through the wxBaseResp event handler.
            AppPageDispatch.beginWxLaunch(getBaseActivity(), respPayOrderVO.path);
        } else if(type == 6) {// 账户余额支付
            AllInPayOrderVo map = respPayOrderVO.map;

            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            // Balance payments use the phone of the user info stored by respUserInfoBean.
            payAuthBean.reservePhone = AccountUtil.getInstance().getUserInfoRui().telephone;
            payAuthBean.price = finalPrice;
            payAuthBean.orderId = respPayOrderVO.map.orderId;
            payAuthBean.orderCode = respPayOrderVO.map.myCode;
            payAuthBean.thirdCode = respPayOrderVO.map.tCode;
            payAuthBean.payCode = respPayOrderVO.map.payCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;//倒计时结束时间
            // Request code 120 is the one onActivityResult checks before polling the status.
            AppPageDispatch2.beginUI2PayAuthCheckActivity(this, payAuthBean, 120);
        } else if(type == 7) {
            if(mBankVo == null) {
                showToast("请选择银行卡");
                return;
            }

            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.price = finalPrice;
            // Bank card payments use the card's reserved phone and, unlike the balance and type 9
            // branches, set no payCode.
            payAuthBean.reservePhone = mBankVo.telephone;
            payAuthBean.orderId = respPayOrderVO.map.orderId;
            payAuthBean.orderCode = respPayOrderVO.map.myCode;
            payAuthBean.thirdCode = respPayOrderVO.map.tCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;//倒计时结束时间
            AppPageDispatch2.beginUI2PayAuthCheckActivity(this, payAuthBean, 120);
        } else if(type == 8) {// 通联支付入参
            // Online banking hands the returned request fields to the Allinpay SDK.
            allInPay(respPayOrderVO.map.reqPayInterfaceNo);
        } else if(type == 9) {// 调到验证码支付界面
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.price = finalPrice;
            payAuthBean.orderId = respPayOrderVO.map.orderId;
            payAuthBean.orderCode = respPayOrderVO.map.myCode;
            payAuthBean.thirdCode = respPayOrderVO.map.tCode;
            payAuthBean.payCode = respPayOrderVO.map.payCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;//倒计时结束时间
            AppPageDispatch2.beginUI2PayAuthCheckActivity(this, payAuthBean, 120);
        }
    }

    /**
     * Status 2 means paid; 1 asks whether to pay again, where confirming leaves the user on this
     * screen to choose once more and cancelling closes the activity; any other value shows a
     * failure toast.
     */
    public void respPayStatus(PayStatusVO data) {
        if(data == null)
            return;
        int status = data.data;
        if(status == 2) {//支付成功
            paySuccess();
        } else if(status == 1) {
            new XPopup.Builder(getContext())
                    .asConfirm("", "您还未完成支付，是否重新支付?",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    getBaseActivity().finish();
                                }
                            })
                    .show();
        } else {
            showToast("支付失败");
        }
    }

    /**
     * Copies the ten returned request fields into a map and passes it to Allinpay.createPayment; a
     * null reply starts nothing.
     */
    public void allInPay(AllInPayVo allInPayVo) {
        if(allInPayVo == null)
            return;

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("trxamt", allInPayVo.trxamt);
        paramMap.put("reqsn", allInPayVo.reqsn);
        paramMap.put("subject", allInPayVo.subject);
        paramMap.put("notifyurl", allInPayVo.notifyurl);
        paramMap.put("appid", allInPayVo.appid);
        paramMap.put("cusid", allInPayVo.cusid);
        paramMap.put("signtype", allInPayVo.signtype);
        paramMap.put("sign", allInPayVo.sign);
        paramMap.put("limitpay", allInPayVo.limitpay);
        paramMap.put("paytype", allInPayVo.paytype);
        Allinpay.createPayment(getBaseActivity(), paramMap, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the auth screen returns OK, a progress indicator is shown and the status is
        // queried 1.5 s later, posted through rb_asset's handler.
        if(requestCode == 120) {
            if(resultCode == Activity.RESULT_OK) {
                if(mOrderCode == null)
                    return;

                showProgress();
                rb_asset.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appointer.get_pay_status(mOrderCode);
                    }
                }, 1500);
            }
        }
    }


    /**
     * Asks how to proceed when the store cannot take the order: reducing cash sends a return-order
     * request for the plain, shop and both supply types, while the other choice treats the payment
     * as done.
     */
    public void showStoreNotFullPopup(final String orderId, String storeName) {
        new XPopup.Builder(getContext())
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .asCustom(new StoreNotFullPopup(getContext(), storeName, new StoreNotFullPopup.OnStoreNotFullPopupListener() {
                    @Override
                    public void onClick(boolean isReduceCash) {
                        if(isReduceCash) {//减少现金付款
                            if(mType == UI2PayTypeBean.KEY_PAY_ORDER || mType == UI2PayTypeBean.KEY_PAY_SHOP_ORDER) {//门店购买商品，给门店退款
                                // Store purchases return the buy order, while supply orders use
                                // return_bu_order; other types send nothing on this path.
                                appointer.return_buy_order(orderId);
                            } else if(mType == UI2PayTypeBean.KEY_PAY_ORDER_SUPPLY || mType == UI2PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {//供应商发货给门店，然后门店给供应商退款
                                appointer.return_bu_order(orderId);
                            }
                        } else {
                            paySuccess();
                        }
                    }
                }))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeFragment event) {
        // Only wxBaseResp events are handled; the object is cast to the mini-program response, an
        // empty extMsg is ignored, paySuccess means paid and any other text shows a failure toast.
        if(event.getType().equals("wxBaseResp")) {
            BaseResp baseResp = (BaseResp) event.getObject();
            WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) baseResp;
            String extMsg = resp.extMsg;
            if(TextUtils.isEmpty(extMsg))
                return;
            if(extMsg.equals("paySuccess")) {
                paySuccess();
            } else {
                showToast("支付失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankChoice event) {
        // Bank cards chosen elsewhere arrive as BankBean events and update the selection the same
        // way the picker does.
        if(event.getType().equals("BankBean")) {
            setBankView(event.getObject());
        }
    }

    /**
     * Stores the card and shows its last four digits, for example bankCode 1234567890 is shown as
     * ****7890; bankCode must have at least four characters.
     */
    public void setBankView(BankVo bean) {
        mBankVo = bean;

        int length = bean.bankCode.length();
        rb2.setText("银行卡支付（" + bean.bankName + " ****" + bean.bankCode.substring(length - 4, length) + "）");
    }

    /**
     * With no cards the bank management screen opens; otherwise the picker opens with the current
     * card marked and reports the choice to setBankView.
     */
    public void respBankCard(List<BankVo> data) {
        if(data == null || data.size() == 0) {//没有银行卡时跳转银行卡管理
            AppPageDispatch2.beginUI2BankMgrActivity(getBaseActivity());
        } else {
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(new SelectBankCardDialog(getBaseActivity(), mBankVo, data, new SelectBankCardDialog.OnSelectBankCardListener() {
                        @Override
                        public void onSelect(int position, BankVo bean) {
                            setBankView(bean);
                        }
                    }))
                    .show();
        }
    }

    /**
     * Counts down the rest of the payment window, updating tv_pay_time_info once per second.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Expiry only changes the text; the screen stays open and payment is still possible.
            tv_pay_time_info.setText("订单支付时间已过");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits whole seconds into minutes and seconds: 754,000 ms gives 754 s, so min 12 and
            // timeLater 34, shown as 12 : 34 after DateUtil.oneToTwo; under 60 s the minutes part
            // is a literal 00.
            int timeLater = (int) (millisUntilFinished / 1000);
            int min = 0;
            if(timeLater >= 60) {
                min = timeLater / 60;
                timeLater = timeLater % 60;
            }
            String desc = "";
            if(min > 0) {
                desc = DateUtil.oneToTwo(min + "") + " : " + DateUtil.oneToTwo(timeLater + "");
            } else {
                desc = "00 : " + DateUtil.oneToTwo(timeLater + "");
            }
            tv_pay_time_info.setText("支付剩余时间：" + desc);
        }
    }

    /**
     * Starts the countdown from the order creation string; a null string leaves the timer hidden,
     * and an order already past its window closes the activity with a toast.
     */
    public void setTimeLeft(String cdate) {
        if(cdate == null)
            return;

        tv_pay_time_info.setVisibility(View.VISIBLE);

        Date date = DateUtil.StrToDate2(cdate);

        //半小时倒计时时间
        long time = date.getTime() + mPayTimeAll;
        // Stored before the expiry check, so it is set even for an expired order.
        mEndMillisecond = time;

        long now = System.currentTimeMillis();
        if(now >= time) {
            showToast("订单支付时间已过");
            getActivity().finish();
        } else {
            // For an order created at 10:00:00 and a check at 10:20:00, the deadline is 10:30:00
            // and timeLeft is 600,000 ms.
            long timeLeft = time - now;
            // Cancels any running timer first so repeated calls never leave two timers writing the
            // same label.
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
            mCountDownTimer = new TimeCount(timeLeft, 1000);
            mCountDownTimer.start();
        }
    }
}
