/*
 * Runs a payment screen where the user picks how to pay for one of many order kinds, then follows
 * that payment until it is confirmed. onCreate reads the order description from the hosting
 * activity's intent. loadData labels the pay button and may start a 30-minute countdown, and the
 * radio listener stores the chosen channel in mPayType. submit sends the request through appointer
 * by order kind; respPayOrder then opens a web view, a WeChat mini program, the Allinpay SDK or a
 * verification screen depending on the channel, and keeps the returned order code. A resume, a
 * verification result or a mini-program event leads to a status check, and a confirmed payment
 * runs paySuccess, which asks for user info with action 1; respUserInfoBean answers that action by
 * calling paySuccesses, which broadcasts events, opens the success screen and closes the activity.
 */
package com.telvivo.lady.hengboshi.ui.pay;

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
import com.telvivo.base.lib.model.UserInfoHengBean;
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
import com.telvivo.lady.fish.model.event.UI2DispatchEventBusUtils;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.DoPayTopRoleBean;
import com.telvivo.lady.hengboshi.model.bean.GetTopRoleInfoBean;
import com.telvivo.lady.hengboshi.model.bean.Pay998;
import com.telvivo.lady.hengboshi.model.bean.TaskBean;
import com.telvivo.lady.hengboshi.model.bean.UI3PayTypeBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3PayTypeAllFragment extends LadyBaseFragment {
    /**
     * Built with this fragment, and the target of every request: user info, bank cards, each order
     * kind's pay call and status checks.
     */
    private UI3PayTypeAllAppointer appointer = new UI3PayTypeAllAppointer(this);
    private TextView tv_pay;
    /**
     * Holds the selected channel code. Its start value 6 is the code the rb_asset button sets, so
     * the balance option counts as chosen before any tap.
     */
    private int mPayType = 6;
    private String mBankType;
    private BankVo mBankVo;
    private String mOrderId;
    private String mOrderCode;

    private RadioButton rb_asset;
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;

    /**
     * Order description from the intent extra "KEY_BEAN". It must be present, because onCreate
     * reads its type at once.
     */
    public UI3PayTypeBean mPayTypeBean;
    /**
     * The order kind, copied from mPayTypeBean.type. Every branch in loadData, submit and
     * paySuccesses compares it with the UI3PayTypeBean constants.
     */
    private float mType;
    private TextView tv_pay_time_info;
    /**
     * Payment window of 30 × 60 × 1000 = 1,800,000 ms, measured from the order's creation time.
     */
    private long mPayTimeAll = 30 * 60 * 1000;
    /**
     * Deadline in epoch milliseconds, set only by setTimeLeft. It stays 0 for order kinds that
     * start no countdown, and is passed on to the verification screen.
     */
    private long mEndMillisecond;
    private TimeCount mCountDownTimer;
    /**
     * Time of the last submit click that was accepted, used to ignore repeat taps within 3
     * seconds.
     */
    private long mClickMillion;

    public static UI3PayTypeAllFragment newInstance() {
        return new UI3PayTypeAllFragment();
    }
    /**
     * Read from the intent but used only by the 998 and top-role order kinds, so they may be null
     * for other kinds.
     */
    TaskBean taskBean;
    GetTopRoleInfoBean topRoleInfoBean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // getSerializableExtra returns null when "KEY_BEAN" is absent, and the next line would
        // then throw. The hosting activity must always supply it.
        mPayTypeBean = (UI3PayTypeBean) getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        mType = mPayTypeBean.type;
        taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("TASK_BEAN");
        topRoleInfoBean = (GetTopRoleInfoBean) getActivity().getIntent().getSerializableExtra("TOP_ROLE_BEAN");
    }

    @Override
    public void onResume() {
        super.onResume();
        // mOrderCode is set only after a pay request has returned, so a non-empty value means the
        // user is coming back from an external payment step. Its status must be checked.
        if (!TextUtils.isEmpty(mOrderCode)) {
            popPayStatus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // Saves the order code, channel and chosen bank so the status check in onResume still
        // works after the fragment is recreated. mBankVo is not saved, so after a restore a card
        // payment asks for a card again.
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
            mOrderCode = savedInstanceState.getString("mOrderCode");
            mPayType = savedInstanceState.getInt("mPayType");
            mBankType = savedInstanceState.getString("mBankType");
            LogUtil.LogD("onViewStateRestored", mOrderCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the two @Subscribe handlers stop getting
        // events once the fragment is gone. The countdown is cancelled so it no longer writes to a
        // dead view.
        EventBus.getDefault().unregister(this);
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_fragment_pay_type_all, container, false);
        // The inflated layout goes to LadyBaseFragment as its container argument, and the base
        // class builds the final view from it.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_pay = Views.find(view, R.id.tv_pay);
        Views.find(view, R.id.fl_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce. With an accepted click at 10,000 ms, a click at 12,500 is dropped
                // (2,500 < 3,000). One at 13,100 passes, because only accepted clicks move
                // mClickMillion.
                if (System.currentTimeMillis() - mClickMillion < 3000) {
                    return;
                }
                mClickMillion = System.currentTimeMillis();
                submit();
            }
        });
        tv_pay_time_info = Views.find(view, R.id.tv_pay_time_info);
        // Hidden until setTimeLeft finds a creation time, so order kinds without a deadline never
        // show the timer.
        tv_pay_time_info.setVisibility(View.GONE);

        rb_asset = Views.find(view, R.id.rb_asset);
        rb0 = Views.find(view, R.id.rb0);
        rb1 = Views.find(view, R.id.rb1);
        rb2 = Views.find(view, R.id.rb2);
        rb3 = Views.find(view, R.id.rb3);
        rb4 = Views.find(view, R.id.rb4);

        rb_asset.setOnClickListener(mRbListener);
        rb0.setOnClickListener(mRbListener);
        rb1.setOnClickListener(mRbListener);
        rb2.setOnClickListener(mRbListener);
        rb3.setOnClickListener(mRbListener);
        rb4.setOnClickListener(mRbListener);
    }

    @Override
    public void loadData() {
        // Action 0 marks this as the screen-setup request. respUserInfoBean uses it to update the
        // labels and card availability, not to finish a payment.
        appointer.my_info(0);
        UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
        if (userInfoHeng != null) {
            // Shows the cached balance at once. respUserInfoBean replaces it when fresh data
            // arrives.
            rb_asset.setText(String.format("账号余额  ￥%.2f", userInfoHeng.balance));
        }
        if (mType == UI3PayTypeBean.KEY_PAY_SHOP_ORDER) {
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == UI3PayTypeBean.KEY_PAY_SHOP_ORDER_998) {
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == UI3PayTypeBean.KEY_PAY_SHOP_ORDER_TOP_ROLE) {
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == UI3PayTypeBean.KEY_PAY_SERVICE) {
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        // For score orders the countdown starts first. Then DateUtil.isDouble on payMoney picks
        // the layout: for example payMoney "0" gives 0, hides the money channels and shows only
        // the score, while "12.5" shows money plus score.
        if (mType == UI3PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER) {
            setTimeLeft(mPayTypeBean.payCreateTime);
            if (DateUtil.isDouble(mPayTypeBean.payMoney) == 0) {
                setScoreOnlyView();
                tv_pay.setText("支付(" + mPayTypeBean.payScore + "积分)");
            } else {
                tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元 + " + mPayTypeBean.payScore + "积分)");
            }
        }
        if (mType == UI3PayTypeBean.KEY_PAY_ORDER) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == UI3PayTypeBean.KEY_PAY_TRANSFER_ORDER) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == UI3PayTypeBean.KEY_PAY_ORDER_SUPPLY) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == UI3PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        // From here on, the order kinds set only the button label and start no countdown, so
        // mEndMillisecond stays 0 for them.
        if (mType == UI3PayTypeBean.KEY_PAY_SHOP_APPLY) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }
        if (mType == UI3PayTypeBean.KEY_PAY_SHOP_PRICE_OFF) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }
        if (mType == UI3PayTypeBean.KEY_PAY_ORDER_RECEIVE) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }
        if (mType == UI3PayTypeBean.KEY_PAY_ROLE_DEPOSIT) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }
        if (mType == UI3PayTypeBean.KEY_PAY_MORE_DEPOSIT) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }
        if (mType == UI3PayTypeBean.KEY_PAY_COURSE_STU_FEE) {
            tv_pay.setText("支付(" + F.getPriceFormat(mPayTypeBean.payMoney) + "元)");
        }
    }

    public void respUserInfoBean(UserInfoHengBean data, int action) {
        // Action 1 is the value paySuccess sends. The info is stored first, so the screens opened
        // by paySuccesses see the updated balance.
        if (1 == action) {
            AccountUtil.getInstance().setUserInfoHeng(data);
            paySuccesses();
        } else {
            // An openStatus below 4 makes the bank-card option unclickable and relabels it.
            // Setting it clickable again is left to nothing in this fragment.
            if (data.openStatus < 4) {
                rb2.setClickable(false);
                rb2.setText("银行卡支付（未签约暂不可用）");
            }

            AccountUtil.getInstance().setUserInfoHeng(data);
            //账号余额  ￥100 + 积分550
            if (mType == UI3PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER) {
                // Score orders can be paid partly with points, so the balance line also shows the
                // user's sendScore.
                rb_asset.setText(String.format("账号余额  ￥%.2f", data.balance) + " + 积分" + data.sendScore);
            } else {
                rb_asset.setText(String.format("账号余额  ￥%.2f", data.balance));
            }

        }
    }

    /**
     * Leaves rb_asset as the only visible choice. That matches the start value of mPayType, so a
     * score-only payment goes through the balance channel without a tap.
     */
    public void setScoreOnlyView() {
        rb0.setVisibility(View.GONE);
        rb1.setVisibility(View.GONE);
        rb2.setVisibility(View.GONE);
        rb3.setVisibility(View.GONE);
        rb4.setVisibility(View.GONE);
    }

    /**
     * Picks how to check the status by channel. Channel 7 returns at once, because its check runs
     * from onActivityResult after verification. Channel 9 queries directly with no prompt. Every
     * other channel first asks the user through PayStatusPopup.
     */
    public void popPayStatus() {
        if (mPayType == 7) {
            return;
        }
        if (mPayType == 9) {
            if (mOrderCode != null) {
                appointer.get_pay_status(mOrderCode);
            }
            return;
        }

        // isPayPopShow is set by the popup callbacks below, so repeated resumes while the popup is
        // open do not stack another one.
        if (isPayPopShow) {
            return;
        }
        PayStatusPopup popup = new PayStatusPopup(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons start the same status query, so either answer leads to
                // respPayStatus.
                if (v.getId() == R.id.tv_sure) {
                    if (mOrderCode != null) {
                        appointer.get_pay_status(mOrderCode);
                    }
                } else if (v.getId() == R.id.tv_cancle) {
                    if (mOrderCode != null) {
                        appointer.get_pay_status(mOrderCode);
                    }
                }
            }
        });

        XPopup.Builder builder = new XPopup.Builder(getContext());
        // The popup cannot be closed by tapping outside or pressing back, so the user must choose
        // a button and trigger the status query.
        builder.hasShadowBg(true).dismissOnTouchOutside(false).dismissOnBackPressed(false).setPopupCallback(new SimpleCallback() {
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
        }).asCustom(popup).show();
    }

    /**
     * True between the popup's onShow and onDismiss callbacks. popPayStatus reads it.
     */
    private boolean isPayPopShow;
    /**
     * Maps each radio button to a channel code: rb_asset 6, rb0 4, rb1 5, rb2 7, rb3 8, rb4 9.
     * Buttons 7 and 8 also need a card or bank choice.
     */
    private View.OnClickListener mRbListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rb_asset) {
                mPayType = 6;
            } else if (v.getId() == R.id.rb0) {
                mPayType = 4;
            } else if (v.getId() == R.id.rb1) {
                mPayType = 5;
            } else if (v.getId() == R.id.rb2) {
                // A tap that selects the card option with a card already chosen only switches to
                // channel 7. A tap while already on 7, or with no card, asks appointer for the
                // card list (arguments 1 and 100), whose result respBankCard shows.
                if (mPayType == 7 || mBankVo == null) {
                    mPayType = 7;
                    appointer.user_getBankCard(1, 100);
                } else {
                    mPayType = 7;
                }
            } else if (v.getId() == R.id.rb3) {
                // Same rule for the bank option. Switching to 8 with a bank already chosen keeps
                // it and returns. Tapping again while on 8, or having no bank, opens
                // SelectBankDialog.
                if (mPayType == 8 || TextUtils.isEmpty(mBankType)) {
                    mPayType = 8;
                } else {
                    mPayType = 8;
                    return;
                }

                XPopup.Builder builder = new XPopup.Builder(getContext());
                builder.hasShadowBg(true).asCustom(new SelectBankDialog(getBaseActivity(), mBankType, new SelectBankDialog.OnSelectBankListener() {
                    @Override
                    public void onSelect(int type, String code, String name) {
                        // The selected code is what submit checks and what every pay call receives
                        // as the bank type. The name is used only for the label.
                        mBankType = code;
                        rb3.setText("银行app支付（" + name + "）");
                    }
                })).show();
            } else if (v.getId() == R.id.rb4) {
                mPayType = 9;
            }
        }
    };

    /**
     * Does not finish the payment here. It requests the user info with action 1, which
     * respUserInfoBean turns into a paySuccesses call.
     */
    public void paySuccess() {
        appointer.my_info(1);
    }

    public void paySuccesses() {
        // Each block that follows runs only for its own order kind, and then every kind except
        // role deposit falls through to the common steps at the end.
        if (mType == UI3PayTypeBean.KEY_PAY_SHOP_PRICE_OFF) {
            UI2DispatchEventBusUtils.sendRefreshOrderAll();
        }
        // A role deposit returns right after navigating, so it sends no success event, opens no
        // success screen and leaves the activity open.
        if (mType == UI3PayTypeBean.KEY_PAY_ROLE_DEPOSIT) {
            AppPageDispatch3.beginNavigationNewActivity(getBaseActivity());
            return;
        }
        if (mType > 6) {
        } else if (mType == UI3PayTypeBean.KEY_PAY_ORDER_RECEIVE) {
        }

        if (mType == UI3PayTypeBean.KEY_PAY_SHOP_ORDER) {
            // The cart is cleared in storage and then saved for the supply cart, before the
            // navigation event and the new screen.
            UpShopCartDB.clearData();
            UpShopCartDB.saveSupplyCartList(getBaseActivity());
            DispatchEventBusUtils.sendNavigationHome();
            AppPageDispatch3.beginNavigationNewActivity(getBaseActivity());
        }
        if (mType == UI3PayTypeBean.KEY_PAY_ORDER) {
            // The order id is stored as a string and converted by DateUtil.isInteger for the
            // detail screen.
            AppPageDispatch3.beginUI3OrderDetailActivity(getContext(), DateUtil.isInteger(mPayTypeBean.orderId));
            DispatchEventBusUtils.sendOrderListReload();
        }
        if (mType == UI3PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER) {
            DispatchEventBusUtils.sendScoreShopReload();
            DispatchEventBusUtils.sendOrderListReload();
            UI2DispatchEventBusUtils.sendRefreshOrderAll();
        }
        if (mType == UI3PayTypeBean.KEY_PAY_ORDER_SUPPLY) {
            DispatchEventBusUtils.sendSupplyOrderFinish();
            DispatchEventBusUtils.sendSupplyOrderListReload();
        }
        if (mType == UI3PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {
            DispatchEventBusUtils.sendSupplyOrderFinish();
            DispatchEventBusUtils.sendSupplyOrderListReload();
        }
        if (mType == UI3PayTypeBean.KEY_PAY_SHOP_ORDER_998) {
            DispatchEventBusUtils.sendNavigationMine();
            DispatchEventBusUtils.sendUpdateUserInfo();
            DispatchEventBusUtils.sendSycnRoleTypeName();
            AppPageDispatch3.beginNavigationNewActivity(getBaseActivity());
        }
        if (mType == UI3PayTypeBean.KEY_PAY_SHOP_ORDER_TOP_ROLE) {
            DispatchEventBusUtils.sendNavigationMine();
            AppPageDispatch3.beginNavigationNewActivity(getBaseActivity());
        }
        // Common ending: broadcast success, open the success dialog activity, then close the host
        // activity, which also ends this fragment.
        DispatchEventBusUtils.sendMsg_pay_type_success();
        AppPageDispatch3.beginDialogPaySuccessActivity(getBaseActivity());
        getActivity().finish();
    }

    public void submit() {
        // A zero order kind matches no branch, so nothing is sent.
        if (mType == 0) {
            return;
        }
        String bankCode = null;
        //银行卡类型
        if (mPayType == 7) {
            if (mBankVo == null) {
                showToast("请选择银行卡");
                return;
            }
            bankCode = mBankVo.bankCode;
        }

        // Channel 8 needs a bank picked in SelectBankDialog, because mBankType goes to the server
        // as the bank type.
        if (mPayType == 8 && TextUtils.isEmpty(mBankType)) {
            showToast("请选择银行");
            return;
        }

        // Each branch below sends the channel and, where the call takes them, the card code and
        // bank type for one order kind. KEY_PAY_ORDER_RECEIVE_MINE sends nothing.
        if (mType == UI3PayTypeBean.KEY_PAY_ORDER_RECEIVE_MINE) {
        } else if (mType == UI3PayTypeBean.KEY_PAY_ROLE_DEPOSIT) {
            appointer.role_deposit_pay(mPayTypeBean.role_type, mPayType, mPayTypeBean.recommend_code,
                    bankCode, mBankType);
        } else if (mType == UI3PayTypeBean.KEY_PAY_MORE_DEPOSIT) {
            appointer.more_deposit(mPayType, bankCode, mBankType);
        } else if (mType == UI3PayTypeBean.KEY_PAY_COURSE_STU_FEE) {
            appointer.role_stu_pay(mPayType, bankCode, mBankType);
        } else if (mType == UI3PayTypeBean.KEY_PAY_ORDER || mType == UI3PayTypeBean.KEY_PAY_SHOP_ORDER ||
                mType == UI3PayTypeBean.KEY_PAY_SCORE_SHOP_ORDER) {
            appointer.pay_order(mPayType, mPayTypeBean.orderId, bankCode, mBankType);
        } else if (mType == UI3PayTypeBean.KEY_PAY_ORDER_SUPPLY || mType == UI3PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {
            appointer.do_pay_back_order(mPayType, mPayTypeBean.orderId, bankCode, mBankType);
        } else if (mType == UI3PayTypeBean.KEY_PAY_ORDER_RECEIVE) {
            appointer.pay_service_order(mPayType, mPayTypeBean.orderId, bankCode, mBankType);
        } else if (mType == UI3PayTypeBean.KEY_PAY_SHOP_APPLY) {
            appointer.shop_apply_pay(mPayType, mPayTypeBean.orderId, mPayTypeBean.payMoney, bankCode, mBankType);
        } else if (mType == UI3PayTypeBean.KEY_PAY_TRANSFER_ORDER) {
            appointer.t_pay_order_transfer(mPayType, mPayTypeBean.orderId, bankCode, mBankType);
        } else if (mType == UI3PayTypeBean.KEY_PAY_SHOP_PRICE_OFF) {
            appointer.t_pay_order_shop_price_off(mPayType, mPayTypeBean.orderId, bankCode, mBankType);
        } else if (mType == UI3PayTypeBean.KEY_PAY_SHOP_ORDER_998) {
            //付998
            UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
            // The 998 payment takes the cached user's openStatus as a string and the task bean
            // from the intent, so both the cached user info and TASK_BEAN must exist here.
            appointer.pay998(mPayType,"", bankCode, userInfoHeng.openStatus+"",taskBean);
        }else if(mType==UI3PayTypeBean.KEY_PAY_SHOP_ORDER_TOP_ROLE){
            // Needs TOP_ROLE_BEAN from the intent. topRoleInfoBean.data supplies the id.
            appointer.do_pay_top_role(topRoleInfoBean.data.id,mPayType,topRoleInfoBean);
        }else if(mType==UI3PayTypeBean.KEY_PAY_SERVICE){
            appointer.do_pay_apply_service(mPayTypeBean.orderId,mPayType);
        }
    }

    /**
     * Called after a return_buy_order request, from the store-not-full popup. It ends the same way
     * as a normal payment.
     */
    public void respReturnbuyorder() {
        paySuccess();
    }

    public void respReturnbuorder() {
        paySuccess();
    }

    /**
     * Handles a pay response for most order kinds and branches on the channel that was requested.
     * Double.parseDouble needs payMoney to be numeric: "0" calls paySuccess, and processing then
     * goes on to the checks below.
     */
    public void respPayOrder(int payChannel, RespPayOrderVO vo) {
        String priceStr = mPayTypeBean.payMoney;
        double price = Double.parseDouble(priceStr);
        if (price == 0) {
            paySuccess();
        }
        if (vo == null) {
            return;
        }

        if (!TextUtils.isEmpty(vo.data)) {
            // For a role deposit or course fee, a data value that DateUtil.isInteger reads as 1 or
            // 10 means the payment is already settled on the server, so the external steps are
            // skipped.
            if (mType == UI3PayTypeBean.KEY_PAY_ROLE_DEPOSIT || mType == UI3PayTypeBean.KEY_PAY_COURSE_STU_FEE) {
                int num = DateUtil.isInteger(vo.data);
                if (num == 1 || num == 10) {
                    paySuccess();
                    return;
                }
            }
        }

        if (vo.map != null) {
            // Keeping myCode here is what makes onResume and onActivityResult check this order
            // later.
            mOrderCode = vo.map.myCode;
        }
        // Channel 4 loads payInfo in a web view, and 5 launches the mini program at vo.path. These
        // two return through onResume and the WeChat event. Channels 6, 7 and 9 open the
        // verification screen with request code 120.
        if (payChannel == 4) {
            // vo.map is read without the null check used above, so these channels expect the
            // response to carry a map.
            String payInfo = vo.map.payInfo;
            AppPageDispatch.beginWebViewDefault(getBaseActivity(), payInfo);
        } else if (payChannel == 5) {
            AppPageDispatch.beginWxLaunch(getBaseActivity(), vo.path);
        } else if (payChannel == 6) {
            AllInPayOrderVo payVo = vo.map;
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            // Channel 6 reserves the phone of the logged-in account, channel 7 the phone stored
            // with the chosen card, and channel 9 sets no phone.
            payAuthBean.reservePhone = AccountUtil.getInstance().getUserInfoHeng().telephone;
            payAuthBean.price = priceStr;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;
            payAuthBean.payCode = vo.map.payCode;
            // The deadline goes along so the verification screen can apply the same payment
            // window. It is 0 when no countdown ran.
            payAuthBean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, payAuthBean, 120);
        } else if (payChannel == 7) {
            if (mBankVo == null) {
                showToast("请选择银行卡");
                return;
            }

            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.price = priceStr;
            payAuthBean.reservePhone = mBankVo.telephone;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, payAuthBean, 120);
        } else if (payChannel == 8) {
            // Channel 8 hands the order's Allinpay request block to the SDK instead of a screen of
            // this app.
            allInPay(vo.map.reqPayInterfaceNo);
        } else if (payChannel == 9) {
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.price = priceStr;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;
            payAuthBean.payCode = vo.map.payCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, payAuthBean, 120);
        }
    }

    /**
     * Variant for the 998 payment. The flow matches the general one, with these differences:
     * channel 5 builds its mini-program path here, payCode is filled from tCode, and there is no
     * channel 8 branch.
     */
    public void respPayOrder(int payChannel, Pay998 vo,TaskBean taskBean) {
        String priceStr = mPayTypeBean.payMoney;
        double price = Double.parseDouble(priceStr);
        if (price == 0) {
            paySuccess();
        }
        if (vo == null) {
            return;
        }
        if (!TextUtils.isEmpty((String) vo.data)) {
            if (mType == UI3PayTypeBean.KEY_PAY_ROLE_DEPOSIT || mType == UI3PayTypeBean.KEY_PAY_COURSE_STU_FEE) {
                int num = DateUtil.isInteger((String) vo.data);
                if (num == 1 || num == 10) {
                    paySuccess();
                    return;
                }
            }
        }

        if (vo.map != null) {
            mOrderCode = vo.map.myCode;
        }
        if (payChannel == 4) {
            String payInfo = vo.map.payInfo;
            AppPageDispatch.beginWebViewDefault(getBaseActivity(), payInfo);
        } else if (payChannel==5){
            // The path carries the token, the amount, orderType 112 and the task's contact and
            // address fields as query parameters, joined as plain strings. For example, a payMoney
            // of "998" gives "&money=998".
            String path = "pages/appPay/appPay"+"?token="+AccountUtil.getInstance().getToken()+
                    "&money="+priceStr+"&orderType=112&province="+taskBean.province
               +"&showName="+taskBean.showName+"&telephone="+taskBean.telephone+"&city="+taskBean.city
               +"&district="+taskBean.district+"&longitude="+taskBean.longitude+"&latitude="+taskBean.latitude
               +"&addressDetail="+taskBean.addressDetail;
            AppPageDispatch.beginWxLaunch(getBaseActivity(), path);
        } else if (payChannel == 6) {
            Pay998.MapBean map = vo.map;
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.reservePhone = AccountUtil.getInstance().getUserInfoHeng().telephone;
            payAuthBean.price = priceStr;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;
            payAuthBean.payCode = vo.map.tCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, payAuthBean, 120);
        } else if (payChannel == 7) {
            if (mBankVo == null) {
                showToast("请选择银行卡");
                return;
            }

            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.price = priceStr;
            payAuthBean.reservePhone = mBankVo.telephone;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, payAuthBean, 120);
        } else if (payChannel == 9) {

            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.price = priceStr;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;
            payAuthBean.payCode = vo.map.tCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, payAuthBean, 120);
        }
    }

    /**
     * Variant for the top-role payment. It differs from the 998 variant only in the mini-program
     * path, which sends orderType 113 and the returned orderId instead of address fields.
     */
    public void respPayOrder(int payChannel, DoPayTopRoleBean vo) {
        String priceStr = mPayTypeBean.payMoney;
        double price = Double.parseDouble(priceStr);
        if (price == 0) {
            paySuccess();
        }
        if (vo == null) {
            return;
        }

        if (!TextUtils.isEmpty((String) vo.data)) {
            if (mType == UI3PayTypeBean.KEY_PAY_ROLE_DEPOSIT || mType == UI3PayTypeBean.KEY_PAY_COURSE_STU_FEE) {
                int num = DateUtil.isInteger((String) vo.data);
                if (num == 1 || num == 10) {
                    paySuccess();
                    return;
                }
            }
        }

        if (vo.map != null) {
            mOrderCode = vo.map.myCode;
        }
        if (payChannel == 4) {
            String payInfo = vo.map.payInfo;
            AppPageDispatch.beginWebViewDefault(getBaseActivity(), payInfo);
        } else if (payChannel == 5) {
            String path = "pages/appPay/appPay"+"?token="+AccountUtil.getInstance().getToken()+
                    "&money="+priceStr+"&orderType=113&orderId="+vo.map.orderId;
            AppPageDispatch.beginWxLaunch(getBaseActivity(), path);
        } else if (payChannel == 6) {
            DoPayTopRoleBean.MapBean payVo = vo.map;
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.reservePhone = AccountUtil.getInstance().getUserInfoHeng().telephone;
            payAuthBean.price = priceStr;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;
            payAuthBean.payCode = vo.map.tCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, payAuthBean, 120);
        } else if (payChannel == 7) {
            if (mBankVo == null) {
                showToast("请选择银行卡");
                return;
            }

            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.price = priceStr;
            payAuthBean.reservePhone = mBankVo.telephone;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, payAuthBean, 120);
        } else if (payChannel == 9) {
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.price = priceStr;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;
            payAuthBean.payCode = vo.map.tCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, payAuthBean, 120);
        }
    }

    /**
     * Status 2 counts as paid. Status 1 means unpaid and offers a retry, where confirming only
     * closes the dialog so the user can submit again and cancelling closes the activity. Any other
     * value shows a failure toast.
     */
    public void respPayStatus(PayStatusVO data) {
        if (data == null) {
            return;
        }
        if (data.data == 2) {
            paySuccess();
        } else if (data.data == 1) {
            XPopup.Builder builder = new XPopup.Builder(getContext());
            builder.asConfirm("", "您还未完成支付，是否重新支付?",
                    new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            getBaseActivity().finish();
                        }
                    }).show();
        } else {
            showToast("支付失败");
        }
    }


    /**
     * Copies the server-signed fields into the key names Allinpay.createPayment expects. Nothing
     * is computed locally, so the sign must match the values exactly as received.
     */
    public void allInPay(AllInPayVo vo) {
        if (vo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("trxamt", vo.trxamt);//交易金额
        params.put("reqsn", vo.reqsn);//商户交易单号
        params.put("subject", vo.subject);//支付标题
        params.put("notifyurl", vo.notifyurl);//交易结果异步回调地址
        params.put("appid", vo.appid);//Allinpay 分配 appid
        params.put("cusid", vo.cusid);//商户号
        params.put("signtype", vo.signtype);
        params.put("sign", vo.sign);
        params.put("limitpay", vo.limitpay);
        params.put("paytype", vo.paytype);

        Allinpay.createPayment(getBaseActivity(), params, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120 is the request code used for the verification screen. After it returns OK, the
        // status query is posted to run 1.5 s later on the main thread, except for channel 9,
        // whose status onResume already queries.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            if (mOrderCode == null || mPayType == 9) {
                return;
            }
            showProgress();
            // The delayed task is posted through a view, so it runs on the main thread and reads
            // mOrderCode when it fires, not when it was posted.
            rb_asset.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appointer.get_pay_status(mOrderCode);
                }
            }, 1500);
        }
    }

    /**
     * Counts down to the payment deadline and writes the remaining time into tv_pay_time_info.
     * setTimeLeft creates it with a 1000 ms interval.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            //millisInFuture:要倒数的时间，countDownInterval:每次倒数的间隔时间。
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //倒数完毕时的操作
            tv_pay_time_info.setText("订单支付时间已过");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into minutes and seconds. For example, 125,400 ms gives
            // 125 s, so min 2 and second 5, each passed through DateUtil.oneToTwo. Under a minute,
            // the minute part is the fixed text "00".
            int second = (int) (millisUntilFinished / 1000);
            int min = 0;
            if (second >= 60) {
                min = second / 60;
                second = second % 60;
            }
            String strTime;
            if (min > 0) {
                strTime = DateUtil.oneToTwo(min + "") + " : " + DateUtil.oneToTwo(second + "");
            } else {
                strTime = "00 : " + DateUtil.oneToTwo(second + "");
            }
            tv_pay_time_info.setText("支付剩余时间：" + strTime);
        }
    }

    /**
     * If the user chooses to send, a return request goes out for the order or supply kinds. If
     * not, the order counts as paid. Other order kinds that choose to send get no call.
     */
    public void showStoreNotFullPopup(String orderId, String orderName) {
        StoreNotFullPopup popup = new StoreNotFullPopup(getContext(), orderName,
                new StoreNotFullPopup.OnStoreNotFullPopupListener() {
                    @Override
                    public void onClick(boolean isSend) {
                        if (isSend) {
                            if (mType == UI3PayTypeBean.KEY_PAY_ORDER || mType == UI3PayTypeBean.KEY_PAY_SHOP_ORDER) {
                                appointer.return_buy_order(orderId);
                            } else if (mType == UI3PayTypeBean.KEY_PAY_ORDER_SUPPLY || mType == UI3PayTypeBean.KEY_PAY_ORDER_SUPPLY_SUPPORT) {
                                appointer.return_bu_order(orderId);
                            }
                        } else {
                            paySuccess();
                        }
                    }
                });
        XPopup.Builder builder = new XPopup.Builder(getContext());
        builder.dismissOnTouchOutside(false).hasShadowBg(true).asCustom(popup).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeFragment event) {
        // Only the "wxBaseResp" type is handled. The object must be a WXLaunchMiniProgram.Resp,
        // and an empty extMsg is ignored, so that case shows no toast and runs no status check.
        if (event.getType().equals("wxBaseResp")) {
            BaseResp resp = (BaseResp) event.getObject();
            String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            if (TextUtils.isEmpty(extMsg)) {
                return;
            }
            if (extMsg.equals("paySuccess")) {
                paySuccess();
            } else {
                showToast("支付失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankChoice event) {
        if (event.getType().equals("BankBean")) {
            setBankView(event.getObject());
        }
    }

    /**
     * Shows the bank name and the last four characters of bankCode. For example, "6222021234" has
     * length 10, and substring(6, 10) gives "1234". bankCode must have at least four characters.
     */
    public void setBankView(BankVo vo) {
        mBankVo = vo;
        int length = mBankVo.bankCode.length();
        rb2.setText("银行卡支付（" + mBankVo.bankName + " ****" + mBankVo.bankCode.substring(length - 4, length) + "）");
    }

    public void respBankCard(List<BankVo> data) {
        // An empty or null card list sends the user to bank management, so a card can be added
        // before trying again.
        if (data == null || data.size() == 0) {
            AppPageDispatch3.beginUI3BankMgrActivity(getBaseActivity());
            return;
        }

        XPopup.Builder builder = new XPopup.Builder(getContext());
        builder.hasShadowBg(true).asCustom(new SelectBankCardDialog(getBaseActivity(), mBankVo, data,
                new SelectBankCardDialog.OnSelectBankCardListener() {
                    @Override
                    public void onSelect(int code, BankVo bankVo) {
                        setBankView(bankVo);
                    }
                })).show();
    }

    /**
     * Starts the countdown from the order creation time. For example, an order created at T, with
     * now at T + 600,000 ms, ends at T + 1,800,000 and counts down 1,200,000 ms. If now is past
     * the end, the activity closes with a message.
     */
    public void setTimeLeft(String payTime) {
        if (payTime == null) {
            return;
        }
        tv_pay_time_info.setVisibility(View.VISIBLE);
        // The string must be in the format DateUtil.StrToDate2 parses, because getTime is called
        // on its result directly.
        long createTime = DateUtil.StrToDate2(payTime).getTime();
        mEndMillisecond = createTime + mPayTimeAll;
        long now = System.currentTimeMillis();

        if (now >= mEndMillisecond) {
            showToast("订单支付时间已过");
            getActivity().finish();
            return;
        }

        // Cancels any earlier timer, so calling this twice does not leave two timers writing the
        // same label.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        mCountDownTimer = new TimeCount(mEndMillisecond - now, 1000);
        mCountDownTimer.start();
    }

    public void showVerification(Pay998 payVo) {
    }

}
