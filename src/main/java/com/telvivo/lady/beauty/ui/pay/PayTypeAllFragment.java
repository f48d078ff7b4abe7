/*
 * Runs one checkout screen: the launching activity's intent supplies a PayTypeBean whose type sets
 * the amount label, decides whether a 30-minute payment countdown runs, picks the appointer
 * request that submit sends, and picks the refresh events that paySuccess fires. The radio
 * listener stores the chosen method code in mPayType, and submit, respPayOrder and popPayStatus
 * all branch on that code. respPayOrder either opens an external payment (web page, WeChat mini
 * program, Allinpay SDK) or starts a PayAuthCheck activity under request code 120. Payment is then
 * confirmed by querying the status for mOrderCode, either when that activity returns OK or when
 * the fragment resumes. EventBus delivers WeChat results and bank choices, so registration lasts
 * from onCreate to onDestroy.
 */
package com.telvivo.lady.beauty.ui.pay;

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
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付界面
 */
public class PayTypeAllFragment extends LadyBaseFragment {

    /**
     * Built with this fragment so results can reach it; every server request in this class is made
     * through this object.
     */
    private PayTypeAllAppointer appointer = new PayTypeAllAppointer(this);
    /**
     * Read once in onCreate from the "KEY_BEAN" intent extra; its fields feed the labels, the
     * request arguments and the navigation after success.
     */
    public PayTypeBean mPayTypeBean;

    //订单
    private String mOrderId;//订单id
    /**
     * Set from vo.map.myCode in respPayOrder; while it is null, onResume, the popup buttons and
     * onActivityResult skip status queries.
     */
    private String mOrderCode;//订单号
    /**
     * Required by submit when mPayType is 8; set only by the SelectBankDialog callback.
     */
    private String mBankType;// 银行app支付，选择的银行类型
    /**
     * Copied from the bean's type and compared against the PayTypeBean constants; a value of 0
     * makes submit do nothing.
     */
    private float mType;
    /**
     * Method code written by mRbListener (4, 5, 6, 7, 8 or 9) and sent with every pay request.
     */
    private int mPayType = 6; // 默认余额支付

    /**
     * Time of the last accepted submit click, used for the 3-second debounce.
     */
    private long mClickMillion;

    //ui
    private RadioButton rb_asset;
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private TextView tv_pay;
    private TextView tv_pay_time_info;

    //时间
    private long mPayTimeAll = 60 * 30 * 1000;
    private TimeCount mCountDownTimer;
    /**
     * Deadline in epoch milliseconds, passed to the auth screen as payEndMillisecond; it stays 0
     * for types that never call setTimeLeft.
     */
    private long mEndMillisecond;
    /**
     * Set and cleared by the status popup's show and dismiss callbacks.
     */
    private boolean isPayPopShow;

    /**
     * Card chosen through the card dialog or an EventBankChoice event; submit requires it for
     * method 7.
     */
    private BankVo mBankVo;//选中的银行卡

    public static PayTypeAllFragment newInstance() {
        return new PayTypeAllFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; both @Subscribe handlers depend on this
        // registration.
        EventBus.getDefault().register(this);

        mPayTypeBean = (PayTypeBean) getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        mType = mPayTypeBean.type;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume mOrderCode is still null. After the user returns from an external
        // payment app, an order code exists, so the status check starts.
        if (!TextUtils.isEmpty(mOrderCode))
            popPayStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null)
            outState = new Bundle();
        // Saves exactly what popPayStatus and submit need to pick up an order already in progress
        // after the fragment is recreated.
        outState.putString("mOrderCode", mOrderCode);
        outState.putInt("mPayType", mPayType);
        outState.putString("mBankType", mBankType);

        LogUtil.LogD("onSaveInstanceState", mOrderCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the values saved above so a resume after recreation can still query the
            // order.
            mOrderCode = savedInstanceState.getString("mOrderCode");
            mPayType = savedInstanceState.getInt("mPayType");
            mBankType = savedInstanceState.getString("mBankType");
            LogUtil.LogD("onViewStateRestored", mOrderCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown so it no longer writes to tv_pay_time_info after the fragment is
        // destroyed.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_type_all, container, false);
        // The inflated layout is passed to the base class in place of the container.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_pay = Views.find(rootView, R.id.tv_pay);
        Views.find(rootView, R.id.fl_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops clicks within 3000 ms of the last accepted one. For example, a click at
                // 10,000 ms is accepted, one at 12,500 is ignored and one at 13,100 is accepted.
                // The time is recorded even if submit then rejects the input.
                if (System.currentTimeMillis() - mClickMillion < 3000)
                    return;
                mClickMillion = System.currentTimeMillis();
                submit();
            }
        });
        tv_pay_time_info = Views.find(rootView, R.id.tv_pay_time_info);
        // Stays hidden unless setTimeLeft receives a creation time.
        tv_pay_time_info.setVisibility(View.GONE);
        //UI
        rb_asset = Views.find(rootView, R.id.rb_asset);
        rb0 = Views.find(rootView, R.id.rb0);
        rb1 = Views.find(rootView, R.id.rb1);
        rb2 = Views.find(rootView, R.id.rb2);
        rb3 = Views.find(rootView, R.id.rb3);
        rb4 = Views.find(rootView, R.id.rb4);
        // All six options share one listener, which maps the view id to a method code.
        rb_asset.setOnClickListener(mRbListener);
        rb0.setOnClickListener(mRbListener);
        rb1.setOnClickListener(mRbListener);
        rb2.setOnClickListener(mRbListener);
        rb3.setOnClickListener(mRbListener);
        rb4.setOnClickListener(mRbListener);
    }

    @Override
    public void loadData() {
        // Requests fresh user info (handled in respUserInfoBean) while the cached balance is shown
        // right away.
        appointer.my_info();

        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo != null) {
            rb_asset.setText(String.format("账号余额  ￥%.2f", userInfo.balance));
        }
        // Six order types also start the deadline countdown. The others only set the label, and
        // this type prints payMoney without F.getPriceFormat.
        if (mType == PayTypeBean.KEY_PAY_SHOP_ORDER) {
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER) {
            setTimeLeft(mPayTypeBean.payCreateTime);
            // When DateUtil.isDouble(payMoney) returns 0, only the balance option stays visible
            // and the label shows points alone. For example, payScore 200 gives "支付(200积分)".
            if (DateUtil.isDouble(mPayTypeBean.payMoney) == 0) {
                setScoreOnlyView();
                tv_pay.setText("支付(" + mPayTypeBean.payScore + "积分)");
            } else {
                tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元 + " + mPayTypeBean.payScore + "积分)");
            }
        }
        if (mType == PayTypeBean.KEY_PAY_ORDER) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == PayTypeBean.KEY_PAY_TRANSFER_ORDER) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == PayTypeBean.KEY_PAY_ORDER_SUPPLY) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }

        if (mType == PayTypeBean.KEY_PAY_ORDER_RECEIVE_MORE) {
            // This label shows morePay rather than payMoney, which is the same amount submit sends
            // to pay_more.
            tv_pay.setText("支付(加价" + F.getPriceFormat(mPayTypeBean.morePay) + "元)");
        }
        if (mType == PayTypeBean.KEY_PAY_SHOP_APPLY) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }
        if (mType == PayTypeBean.KEY_PAY_ORDER_RECEIVE) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }
        if (mType == PayTypeBean.KEY_PAY_ROLE_DEPOSIT) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }
        if (mType == PayTypeBean.KEY_PAY_MORE_DEPOSIT) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }

        if (mType == PayTypeBean.KEY_PAY_COURSE_STU_FEE) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }
    }

    public void respUserInfoBean(UserInfoBean mUserBean) {
        // With openStatus below 4, the card option stops responding to clicks and its label says
        // it is unavailable. The fresh bean also replaces the cached user info.
        if (mUserBean.openStatus < 4) {
            rb2.setClickable(false);
            rb2.setText("银行卡支付（未签约暂不可用）");
        }
        AccountUtil.getInstance().setUserInfo(mUserBean);

        // For points orders the balance label also shows sendScore next to the cash balance.
        if (mType == PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER)
            rb_asset.setText(String.format("账号余额  ￥%.2f", mUserBean.balance) + " + 积分" + mUserBean.sendScore);
        else
            rb_asset.setText(String.format("账号余额  ￥%.2f", mUserBean.balance));
    }

    // 只支持积分
    public void setScoreOnlyView() {
        // Only rb_asset stays visible, so mPayType keeps the default 6 unless it was changed
        // earlier.
        rb0.setVisibility(View.GONE);
        rb1.setVisibility(View.GONE);
        rb2.setVisibility(View.GONE);
        rb3.setVisibility(View.GONE);
        rb4.setVisibility(View.GONE);
    }

    /**
     * 支付状态查询
     */
    public void popPayStatus() {
        // Method 7 triggers no check here. Method 9 queries the status directly with no popup.
        // Every other method shows the confirmation popup below.
        if (mPayType == 7)
            return;
        if (mPayType == 9) {
            if (mOrderCode != null) {
                appointer.get_pay_status(mOrderCode);
            }
            return;
        }
        //isPayPopShow 防止pop显示多次
        if (isPayPopShow)
            return;

        // The popup cannot be dismissed by touching outside it or pressing back, so the user must
        // press a button. Both buttons send the same status query, whose result is handled by
        // respPayStatus.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .setPopupCallback(new SimpleCallback() {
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
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_sure) {
                            if (mOrderCode != null)
                                appointer.get_pay_status(mOrderCode);
                        } else if (v.getId() == R.id.tv_cancle) {
                            if (mOrderCode != null)
                                appointer.get_pay_status(mOrderCode);
                        }
                    }
                }))
                .show();
    }

    public void paySuccess() {
        // Each type first runs its own refreshes or navigation. All types then send the shared
        // success broadcast, open the success dialog activity and finish the host activity.
        if (mType == PayTypeBean.KEY_PAY_ORDER_RECEIVE || mType == PayTypeBean.KEY_PAY_ORDER_RECEIVE_MORE || mType == PayTypeBean.KEY_PAY_SHOP_APPLY) {
            DispatchEventBusUtils.sendOrderReceiveListReload();
        }
        if (mType == PayTypeBean.KEY_PAY_SHOP_ORDER) {
            // After a shop order the local cart data is cleared and rewritten before the app
            // navigates to a new activity.
            UpShopCartDB.clearData();
            UpShopCartDB.saveSupplyCartList(getBaseActivity());
            DispatchEventBusUtils.sendNavigationShopCenter();
            AppPageDispatch.beginNavigationNewActivity(getBaseActivity());
        }
        if (mType == PayTypeBean.KEY_PAY_ORDER) {
            // orderId is converted with DateUtil.isInteger before the detail screen opens.
            AppPageDispatch.beginMineOrderDetailActivity(getContext(), DateUtil.isInteger(mPayTypeBean.orderId));
            DispatchEventBusUtils.sendOrderListReload();
        }
        if (mType == PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER) {
            DispatchEventBusUtils.sendScoreShopReload();
            DispatchEventBusUtils.sendOrderListReload();
        }
        if (mType == PayTypeBean.KEY_PAY_ORDER_SUPPLY) {
            DispatchEventBusUtils.sendSupplyOrderFinish();
            DispatchEventBusUtils.sendSupplyOrderListReload();
        }
        if (mType == PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {
            DispatchEventBusUtils.sendSupplyOrderFinish();
            DispatchEventBusUtils.sendSupplyOrderListReload();
        }
        // Reached by every type, so any new success handling for a single type belongs above.
        DispatchEventBusUtils.sendMsg_pay_type_success();
        AppPageDispatch.beginDialogPaySuccessActivity(getContext());
        getActivity().finish();
    }

    /**
     * 提交支付
     */
    public void submit() {
        // A type of 0 means there is nothing to pay.
        if (mType == 0) {
            return;
        }

        String bankName = null;
        // Card payment sends the selected card's bankCode as bankName. For every other method
        // bankName stays null.
        if (mPayType == 7) {
            // 银行卡支付
            if (mBankVo == null) {
                showToast("请选择银行卡");
                return;
            }
            bankName = mBankVo.bankCode;
        }
        if (mPayType == 8) {
            // 银行卡app支付
            if (TextUtils.isEmpty(mBankType)) {
                showToast("请选择银行");
                return;
            }
        }


        // The order type picks the request, and each request gets mPayType plus bankName and
        // mBankType. Results come back through respPayOrder.
        if (mType == PayTypeBean.KEY_PAY_ROLE_DEPOSIT) {
            appointer.role_deposit_pay(mPayTypeBean.role_type,mPayType, mPayTypeBean.recommend_code, bankName, mBankType);
        }
        if (mType == PayTypeBean.KEY_PAY_MORE_DEPOSIT) {
            // 补齐押金
            appointer.more_deposit(mPayType, bankName, mBankType);
        }
        if (mType == PayTypeBean.KEY_PAY_COURSE_STU_FEE) {
            // 根据角色支付
            appointer.role_stu_pay(mPayType, bankName, mBankType);
        }
        // The plain, shop and points order types all use the same pay_order request.
        if (mType == PayTypeBean.KEY_PAY_ORDER || mType == PayTypeBean.KEY_PAY_SHOP_ORDER || mType == PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER) {
            // 购买
            appointer.pay_order(mPayType, mPayTypeBean.orderId, bankName, mBankType);
        }
        if (mType == PayTypeBean.KEY_PAY_ORDER_SUPPLY || mType == PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {
            appointer.do_pay_back_order(mPayType, mPayTypeBean.orderId, bankName, mBankType);
        }
        if (mType == PayTypeBean.KEY_PAY_ORDER_RECEIVE) {
            // 服务费
            appointer.pay_service_order(mPayType, mPayTypeBean.orderId, bankName, mBankType);
        }
        if (mType == PayTypeBean.KEY_PAY_ORDER_RECEIVE_MORE) {
            // 补齐价钱
            appointer.pay_more(mPayType, mPayTypeBean.orderId, mPayTypeBean.morePay, bankName, mBankType);
        }
        if (mType == PayTypeBean.KEY_PAY_SHOP_APPLY) {
            appointer.shop_apply_pay(mPayType, mPayTypeBean.orderId, mPayTypeBean.payMoney, bankName, mBankType);
        }
        if (mType == PayTypeBean.KEY_PAY_TRANSFER_ORDER) {
            // 转订单
            appointer.t_pay_order_transfer(mPayType, mPayTypeBean.orderId, bankName, mBankType);
        }
    }

    /**
     * A completed return-order request is treated as the end of payment.
     */
    public void respReturnbuyorder() {
        paySuccess();
    }

    public void respReturnbuorder() {
        paySuccess();
    }

    /**
     * payType is the method the request was sent with. A zero amount or, for role deposit and
     * course fee, a result code of 1 or 10 counts as paid. Otherwise the order code is saved and
     * the branch for the method starts the next step.
     */
    public void respPayOrder(int payType,RespPayOrderVO vo) {

        String money = mPayTypeBean.payMoney;
        // An amount such as "0.00" parses to 0 and is treated as paid at once.
        if (Double.parseDouble(money) == 0) {
            //支付的金额为0
            paySuccess();
        }


        if (vo == null)
            return;

        String data = vo.data;//角色支付的结果码
        if (!TextUtils.isEmpty(data)) {
            if (mType == PayTypeBean.KEY_PAY_ROLE_DEPOSIT || mType==PayTypeBean.KEY_PAY_COURSE_STU_FEE) {
                // data is turned into a number by DateUtil.isInteger before it is compared with
                // the success codes 1 and 10.
                int code = DateUtil.isInteger(data);
                if (code == 1 || code == 10) {
                    paySuccess();
                    return;
                }
            }
        }


        if (vo.map != null) {
            // Saving myCode here is what allows the later status queries from onResume and
            // onActivityResult.
            mOrderCode = vo.map.myCode;
        }
        if (payType == 4) {
            String info = vo.map.payInfo;
            // Method 4 opens payInfo from the response in the default web view.
            AppPageDispatch.beginWebViewDefault(getBaseActivity(), info);
        } else if (payType == 5) {
            //微信支付
            AppPageDispatch.beginWxLaunch(getBaseActivity(), vo.path);
        } else if (payType == 6) {
            //余额支付
            AllInPayOrderVo map = vo.map;
            // Method 6 goes through the auth screen with the account's telephone as reservePhone.
            // Request code 120 brings the result back to onActivityResult.
            PayAuthBean bean = new PayAuthBean();
            bean.priceType = 1;
            bean.payType = mPayType;

            bean.reservePhone = AccountUtil.getInstance().getUserInfo().telephone;
            bean.price = money;
            bean.orderId = vo.map.orderId;
            bean.orderCode = vo.map.myCode;
            bean.thirdCode = vo.map.tCode;
            bean.payCode = vo.map.payCode;
            bean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch.beginPayAuthCheckActivity(this, bean, 120);
        } else if (payType == 7) {
            //银行卡支付
            if (mBankVo == null) {
                showToast("请选择银行卡");
                return;
            }
            // Same as method 6, except reservePhone comes from the selected card and payCode is
            // not set.
            PayAuthBean bean = new PayAuthBean();
            bean.priceType = 1;
            bean.payType = mPayType;
            bean.price = money;

            bean.reservePhone = mBankVo.telephone;
            bean.orderId = vo.map.orderId;
            bean.orderCode = vo.map.myCode;
            bean.thirdCode = vo.map.tCode;
            bean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch.beginPayAuthCheckActivity(this, bean, 120);
        } else if (payType == 8) {
            //银行 APP支付
            allInPay(vo.map.reqPayInterfaceNo);
        } else if (payType == 9) {
            // Method 9 fills the same order fields as method 6 but leaves reservePhone unset.
            PayAuthBean bean = new PayAuthBean();
            bean.priceType = 1;
            bean.payType = mPayType;
            bean.price = money;

            bean.orderId = vo.map.orderId;
            bean.orderCode = vo.map.myCode;
            bean.thirdCode = vo.map.tCode;
            bean.payCode = vo.map.payCode;
            bean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch.beginPayAuthCheckActivity(this, bean, 120);
        }
    }

    public void respPayStatus(PayStatusVO vo) {
        if (vo == null)
            return;
        // 2 means paid. 1 means unpaid: confirming keeps the user on this screen to try again, and
        // cancelling closes the activity. Any other value shows a failure toast.
        int code = vo.data;
        if (code == 2) {
            //支付成功
            paySuccess();
        } else if (code == 1) {
            //未付款
            new XPopup.Builder(getContext())
                    .asConfirm("", "您还未完成支付，是否重新支付?", new OnConfirmListener() {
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
     * 通联支付
     */
    public void allInPay(AllInPayVo vo) {
        if (vo == null)
            return;
        // Copies the server-supplied fields, including sign and signtype, into the key names
        // passed to Allinpay.createPayment. The values are used unchanged.
        HashMap<String, String> payinfo = new HashMap<>();
        payinfo.put("trxamt", vo.trxamt); // 交易金额
        payinfo.put("reqsn", vo.reqsn); // 订单号
        payinfo.put("subject", vo.subject); // 商品描述
        payinfo.put("notifyurl", vo.notifyurl); // 服务器异步通知页面路径
        payinfo.put("appid", vo.appid); // 支付APPID
        payinfo.put("cusid", vo.cusid); // 商户号
        payinfo.put("signtype", vo.signtype); // 签名类型
        payinfo.put("sign", vo.sign); // 签名后的字符串
        payinfo.put("limitpay", vo.limitpay);
        payinfo.put("paytype", vo.paytype);
        Allinpay.createPayment(getBaseActivity(), payinfo, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the auth screen triggers a check. A progress indicator is shown,
        // then the status query runs 1500 ms later on rb_asset's handler.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            if (mOrderCode == null)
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

    /**
     * If the user chooses to return the order, the type picks return_buy_order or return_bu_order,
     * and the handlers for both responses call paySuccess. Otherwise paySuccess runs directly.
     * Types not listed do nothing on return.
     */
    public void showStoreNotFullPopup(String orderId, String message) {
        new XPopup.Builder(getContext())
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .asCustom(new StoreNotFullPopup(getContext(), message, new StoreNotFullPopup.OnStoreNotFullPopupListener() {
                    @Override
                    public void onClick(boolean isReturn) {
                        if (isReturn) {
                            if (mType == PayTypeBean.KEY_PAY_ORDER || mType == PayTypeBean.KEY_PAY_SHOP_ORDER) {
                                appointer.return_buy_order(orderId);
                            } else if (mType == PayTypeBean.KEY_PAY_ORDER_SUPPLY || mType == PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {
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
        // Handles the WeChat mini program response: an extMsg of "paySuccess" counts as paid, an
        // empty extMsg is ignored and any other value shows a failure toast.
        if (event.getType().equals("wxBaseResp")) {
            WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) event.getObject();
            String extMsg = resp.extMsg;

            if (TextUtils.isEmpty(extMsg))
                return;
            if (extMsg.equals("paySuccess")) {
                paySuccess();
            } else {
                showToast("支付失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankChoice event) {
        // A bank chosen elsewhere updates mBankVo and the card label the same way as the card
        // dialog does.
        if (event.getType().equals("BankBean")) {
            BankVo bean = event.getObject();
            setBankView(bean);
        }
    }

    public void setBankView(BankVo bean) {
        mBankVo = bean;
        // Shows only the last four characters of bankCode. For example, "6222021234567890" has
        // length 16, so substring(12, 16) gives "****7890".
        int length = bean.bankCode.length();
        rb2.setText("银行卡支付（" + bean.bankName + " ****" + bean.bankCode.substring(length - 4, length) + "）");
    }

    public void respBankCard(List<BankVo> list) {
        // With no saved cards the user is sent to bank management instead of the card dialog,
        // while mPayType stays 7.
        if (list == null || list.size() == 0) {
            AppPageDispatch.beginBankMgrActivity(getBaseActivity());
            return;
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new SelectBankCardDialog(getBaseActivity(), mBankVo, list, new SelectBankCardDialog.OnSelectBankCardListener() {
                    @Override
                    public void onSelect(int pos, BankVo bean) {
                        setBankView(bean);

                    }
                }))
                .show();
    }

    /**
     * Sets the deadline to creation time plus 30 minutes. If the order was created at 10:00:00 and
     * it is now 10:12:30, 1,050,000 ms remain and a 1-second countdown starts. A deadline already
     * passed shows a toast and closes the activity.
     */
    public void setTimeLeft(String bookTimeStr) {
        if (bookTimeStr == null)
            return;
        tv_pay_time_info.setVisibility(View.VISIBLE);
        // The creation time string is parsed by DateUtil.StrToDate2 before the 30 minutes are
        // added.
        long bookTime = DateUtil.StrToDate2(bookTimeStr).getTime() + mPayTimeAll;
        mEndMillisecond = bookTime;
        long curTime = System.currentTimeMillis();

        if (curTime >= bookTime) {
            showToast("订单支付时间已过");
            getActivity().finish();
            return;
        }

        long timeLeft = (bookTime - curTime);
        // Any earlier timer is cancelled so only one countdown writes to the label.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        mCountDownTimer = new TimeCount(timeLeft, 1000);
        mCountDownTimer.start();
    }

    /**
     * Inner class so each tick can write straight to this fragment's tv_pay_time_info.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_pay_time_info.setText("订单支付时间已过");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With 1,050,000 ms left, second is 1050, which splits into minutes 17 and second 30.
            // Each part is passed through DateUtil.oneToTwo. Minutes are never split into hours,
            // and the 30-minute window keeps them at 30 or below.
            int second = (int) (millisUntilFinished / 1000);
            int minutes = 0;
            if (second >= 60) {
                minutes = second / 60;
                second = second % 60;
            }

            String min = minutes + "";
            String sec = second + "";
            String tip;
            // Below one minute, minutes stays 0 and the fixed "00 : " prefix is used instead.
            if (minutes > 0)
                tip = DateUtil.oneToTwo(min) + " : " + DateUtil.oneToTwo(sec);
            else
                tip = "00 : " + DateUtil.oneToTwo(sec);

            tv_pay_time_info.setText("支付剩余时间：" + tip);
        }
    }

    private View.OnClickListener mRbListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // rb2 loads cards through user_getBankCard(1, 100) when no card is chosen or card
            // payment is already selected; the dialog opens in respBankCard. Otherwise it just
            // switches to method 7.
            if (v.getId() == R.id.rb_asset) {
                mPayType = 6;
            } else if (v.getId() == R.id.rb0) {
                mPayType = 4;
            } else if (v.getId() == R.id.rb1) {
                mPayType = 5;
            } else if (v.getId() == R.id.rb2) {
                //未选银行卡或再次点击时，加载银行卡供选择
                if (mPayType == 7 || mBankVo == null) {
                    mPayType = 7;
                    appointer.user_getBankCard(1, 100);
                    return;
                }
                mPayType = 7;
            } else if (v.getId() == R.id.rb3) {
                //未选银行或再次点击时，弹出银行选择
                if (mPayType == 8 || TextUtils.isEmpty(mBankType)) {
                    mPayType = 8;
                } else {
                    mPayType = 8;
                    return;
                }
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(new SelectBankDialog(getBaseActivity(), mBankType, new SelectBankDialog.OnSelectBankListener() {
                            @Override
                            public void onSelect(int pos, String bankType, String bankName) {
                                mBankType = bankType;
                                rb3.setText("银行app支付（" + bankName + "）");
                            }
                        }))
                        .show();
            } else if (v.getId() == R.id.rb4) {
                mPayType = 9;
            }
        }
    };
}
