/*
 * Runs a top-up screen for two modes taken from the host activity's "key_type" extra: ordinary
 * recharge (empty) and "DepositMoney". The user enters an amount and picks a channel; the radio
 * listener records it in mPayType. The apply button checks the input and passes the request to
 * UI2ChargeCashAppointer, which answers through the public resp* methods. Those methods save the
 * order code and hand off to a web page, a WeChat mini program, a verification activity (request
 * 120) or the Allinpay SDK; on return, onResume or onActivityResult asks for the payment status.
 * EventBus delivers mini-program results and bank-card choices, and mOrderCode, mPayType and
 * mBankType survive recreation.
 */
package com.telvivo.lady.fish.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.allinpay.unifypay.sdk.Allinpay;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.alipay.AlipayUtil;
import com.telvivo.lady.beauty.alipay.PayResult;
import com.telvivo.lady.beauty.model.bean.AllInPayOrderVo;
import com.telvivo.lady.beauty.model.bean.AllInPayVo;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.model.bean.UpRechargeNewVO;
import com.telvivo.lady.beauty.model.bean.UpRechargeVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventBankChoice;
import com.telvivo.lady.beauty.model.event.EventPayTypeFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.PayStatusPopup;
import com.telvivo.lady.beauty.ui.dialog.SelectBankCardDialog;
import com.telvivo.lady.beauty.ui.dialog.SelectBankDialog;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值 Fragment
 */
public class UI2ChargeCashFragment extends LadyBaseFragment {

    private EditText et_price;
    private RadioButton rb_one, rb_two;
    private Button btn_apply;

    private RadioButton rb_asset;//资产
    private RadioGroup gp_pay;
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;

    private TextView tv_hint_integral;
    private TextView tv_price_integral;

    /**
     * The appointer holds this fragment and reports its network results back through
     * respUprechargeNew, respPayStatus, respBankCard and respUserInfoBean.
     */
    private UI2ChargeCashAppointer appointer = new UI2ChargeCashAppointer(this);
    private IWXAPI wechatApi;//微信api
    /**
     * Read in loadData. An empty value means ordinary recharge; any value other than empty or
     * "DepositMoney" makes beginRecharge and the mini-program branch do nothing.
     */
    private String mUItype;//页面类型，DepositMoney 为保证金充值
    /**
     * Set only by setBankView. Card payment (type 7) cannot start without it, because its bank
     * code and telephone come from here.
     */
    private BankVo mBankVo;
    /**
     * Time of the last accepted apply click, used to ignore clicks that come within 3000 ms of it.
     */
    private long mClickMillion;
    private long mEndMillisecond;
    private int payType = 2;
    /**
     * The order number from the last successful create-order response. While it is non-empty,
     * every onResume runs a payment status check.
     */
    private String mOrderCode;
    /**
     * The same numbers are sent to the appointer as payType and are matched against the code in
     * respUprechargeNew.
     */
    private int mPayType = 4; //支付类型  4 微信h5  5 微信小程序  6 资产  7 银行卡  8 银行app(通联)  9 汇聚

    /**
     * Holds the code returned by SelectBankDialog, and is required before a type 8 payment can
     * start.
     */
    private String mBankType;//银行app支付所选银行

    public static UI2ChargeCashFragment newInstance() {
        return new UI2ChargeCashFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration and unregistration are tied to create and destroy, not to resume and pause,
        // so events still arrive while another app or activity is in front during payment.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // These three values are what the resume-time status check needs after the fragment is
        // rebuilt while the user is away paying.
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
            // If the key is absent, getInt returns 0, which matches none of the pay types.
            mPayType = savedInstanceState.getInt("mPayType");
            mBankType = savedInstanceState.getString("mBankType");
            LogUtil.LogD("onViewStateRestored", mOrderCode);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from WeChat, a browser or the Allinpay SDK lands here, so a pending order is
        // checked right away.
        if (!TextUtils.isEmpty(mOrderCode)) {
            popPayStatus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup baseContentView = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_charge_cash, container, false);
        // The inflated layout goes to the base class as its container argument instead of being
        // returned directly.
        return super.onCreateView(inflater, baseContentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        setThemeWhite();
        et_price = Views.find(view, R.id.et_price);
        rb_one = Views.find(view, R.id.rb_one);
        rb_two = Views.find(view, R.id.rb_two);
        gp_pay = Views.find(view, R.id.gp_pay);

        rb_asset = Views.find(view, R.id.rb_asset);
        rb0 = Views.find(view, R.id.rb0);
        rb1 = Views.find(view, R.id.rb1);
        rb2 = Views.find(view, R.id.rb2);
        rb3 = Views.find(view, R.id.rb3);
        rb4 = Views.find(view, R.id.rb4);
        tv_hint_integral = Views.find(view, R.id.tv_hint_integral);
        tv_price_integral = Views.find(view, R.id.tv_price_integral);
        btn_apply = Views.find(view, R.id.btn_apply);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: an accepted click at t=10000 ms followed by another at t=12500 ms gives
                // 2500 < 3000, so the second is dropped. The timestamp is updated before the
                // amount is checked, so a rejected amount also blocks retries for three seconds.
                if ((System.currentTimeMillis() - mClickMillion) < 3000) {
                    return;
                }
                mClickMillion = System.currentTimeMillis();
                String price = et_price.getText().toString();

                // The amount is checked as a float. 50000 is allowed and 50000.01 is refused.
                if (DateUtil.isFloat(price) == 0f) {
                    showToast("充值不能为零");
                    return;
                }

                if (DateUtil.isFloat(price) > 50000) {
                    showToast("单笔充值不能大于5万");
                    return;
                }

                //充值入口
                if (mPayType == 5) { //小程序支付
                    if (TextUtils.isEmpty(mUItype)) {
                        String path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + price + "&orderType=34";
                        AppPageDispatch.beginWxLaunch(getBaseActivity(), path);
                    } else if (mUItype.equals("DepositMoney")) {
                        String path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + price + "&orderType=36";
                        AppPageDispatch.beginWxLaunch(getBaseActivity(), path);
                    }
                    return;
                }

                // Only card payment sends a bank code. Every other type passes null.
                String bankCode = null;
                if (mPayType == 7) {
                    if (mBankVo == null) {
                        showToast("请选择银行卡");
                        return;
                    }
                    bankCode = mBankVo.bankCode;
                }

                if (mPayType == 8) {
                    if (TextUtils.isEmpty(mBankType)) {
                        showToast("请选择银行");
                        return;
                    }
                }

                // The integral argument is always null from this button.
                beginRecharge(price, mPayType, null, bankCode,mBankType);

            }
        });
        rb_asset.setOnClickListener(mRbListener);
        rb0.setOnClickListener(mRbListener);
        rb1.setOnClickListener(mRbListener);
        rb2.setOnClickListener(mRbListener);
        rb3.setOnClickListener(mRbListener);
        rb4.setOnClickListener(mRbListener);

    }


    public void setThemeWhite() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.white);//设置标题栏背景
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x);//设置返回按钮
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(com.telvivo.base.lib.R.color.app_text_color_primary));
    }


    public void beginRecharge(String price, int payType, String integral, String bankCode,String bankType) {
        // Both appointer calls answer into respUprechargeNew.
        if (TextUtils.isEmpty(mUItype)) {//充值
            appointer.up_recharge_new(price, payType, integral, bankCode,bankType);
        } else if (mUItype.equals("DepositMoney")) {//加盟保证金充值
            appointer.more_deposit(price, payType, integral, bankCode,bankType);
        }
    }

    private View.OnClickListener mRbListener = new View.OnClickListener() {
        // For rb2 and rb3, switching from another type while a card or bank is already chosen just
        // selects the type. Tapping again while already selected, or having no choice yet, opens
        // selection. Example: with mPayType 4 and mBankVo set, tapping rb2 sets 7; tapping rb2
        // again queries the cards.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rb_asset) {
                mPayType = 6;
            } else if (v.getId() == R.id.rb0) {
                mPayType = 4;
            } else if (v.getId() == R.id.rb1) {
                mPayType = 5;
            } else if (v.getId() == R.id.rb2) {
                if (mPayType != 7 && mBankVo != null) {
                    mPayType = 7;
                } else {
                    mPayType = 7;
                    // Asks for page 1 with up to 100 cards; the list arrives in respBankCard.
                    appointer.user_getBankCard(1, 100);//查询银行卡
                }

            } else if (v.getId() == R.id.rb3) {
                if (mPayType != 8 && !TextUtils.isEmpty(mBankType)) {
                    mPayType = 8;
                } else {
                    mPayType = 8;
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true)
                            .asCustom(new SelectBankDialog(getBaseActivity(), mBankType, new SelectBankDialog.OnSelectBankListener() {
                                @Override
                                public void onSelect(int which, String code, String name) {
                                    // The chosen code is what later goes to beginRecharge as
                                    // bankType, and the bank name is shown on the button.
                                    mBankType = code;
                                    rb3.setText("银行app支付（" + name + "）");
                                }
                            })).show();//选择银行
                }
            } else if (v.getId() == R.id.rb4) {
                mPayType = 9;
            }
        }
    };

    @Override
    public void loadData() {
        // The asset option starts hidden and is shown only in deposit mode.
        rb_asset.setVisibility(View.GONE);

        mUItype = getBaseActivity().getIntent().getStringExtra("key_type");
        if (!TextUtils.isEmpty(mUItype)) {
            if (mUItype.equals("DepositMoney")) {//加盟保证金充值
                rb_asset.setVisibility(View.VISIBLE);
                // Deposit mode defaults to paying from the account balance. my_info refreshes the
                // balance later through respUserInfoBean.
                mPayType = 6;
                rb_asset.setChecked(true);
                appointer.my_info();
                UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
                if (userInfo != null) {
                    // Shows the cached balance straight away, with two decimals, before the
                    // refresh arrives.
                    rb_asset.setText(String.format("账号余额  ￥%.2f", userInfo.balance));
                }

                btn_apply.setText("充值");

                // Mirrors the amount as points one to one. Typing "120" shows "120积分", and
                // clearing the field shows "0积分".
                et_price.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String price = et_price.getText().toString();
                        if (TextUtils.isEmpty(price)) {
                            tv_price_integral.setText("0积分");
                        } else {
                            tv_price_integral.setText(price + "积分");
                        }

                    }
                });
            }
        } else {
            // Ordinary recharge starts on WeChat H5 (type 4) with its radio button checked.
            mPayType = 4;
            rb0.setChecked(true);
        }


        // An openStatus below 4 makes card payment unclickable and relabels it. respUserInfoBean
        // applies the same check again when fresh user data arrives.
        openStatus = AccountUtil.getInstance().getUserInfoRui().openStatus;
        if (openStatus < 4) {
            rb2.setClickable(false);
            rb2.setText("银行卡支付（未签约暂不可用）");
        }

    }

    public void popPayStatus() {
        // Card payments (7) are checked through the verification activity result instead. Type 9
        // polls at once without a dialog. All other types first show a popup that back press and
        // outside taps cannot close.
        if(mPayType==7){
            return;
        }
        if(mPayType==9){//汇聚 直接调支付是否成功
            if (mOrderCode != null) {
                appointer.get_pay_status(mOrderCode);
            }
            return;
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new PayStatusPopup(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both "done" and "problem" buttons run the same status query; the server
                        // result decides what happens next.
                        if (v.getId() == R.id.tv_sure) {//完成支付
                            if (mOrderCode != null) {
                                appointer.get_pay_status(mOrderCode);
                            }
                        } else if (v.getId() == R.id.tv_cancle) {//遇到问题
                            if (mOrderCode != null) {
                                appointer.get_pay_status(mOrderCode);
                            }
                        }
                    }
                }))
                .show();
    }


    public void respUprecharge(int code, UpRechargeVO bean) {
        // A code of 1 carries an Alipay order string in data, and a code of 2 carries WeChat app
        // pay fields in map.
        if (code == 1) {//支付宝支付
            respPayType(bean.data);
        } else if (code == 2) {//微信app支付
            payWxApi(bean.map);
        }
    }

    public void respUprechargeNew(int code, UpRechargeNewVO bean) {
        // A null bean is ignored silently. A missing map shows a failure toast and leaves any
        // earlier mOrderCode in place.
        if (bean == null) {
            return;
        }
        if (bean.map != null) {
            // The order code is stored before any hand-off, so the status check on resume or
            // activity result has it.
            mOrderCode = bean.map.myCode;
        } else {
            showToast("支付失败");
            return;
        }
        // The amount is read again from the field, not taken from the response, so it reflects the
        // text at response time.
        String price = et_price.getText().toString();
        if (code == 4) {//微信h5支付
            String url = bean.map.payInfo;
            AppPageDispatch.beginWebViewDefault(getBaseActivity(), url);
        } else if (code == 6) { //资产支付
            AllInPayOrderVo map = bean.map;
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.reservePhone = AccountUtil.getInstance().getUserInfoRui().telephone;
            payAuthBean.price = price;
            payAuthBean.orderId = bean.map.orderId;
            payAuthBean.orderCode = bean.map.myCode;
            payAuthBean.thirdCode = bean.map.tCode;
            payAuthBean.payCode = bean.map.payCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;
            // Request code 120 is what onActivityResult waits for before polling the status.
            AppPageDispatch2.beginUI2PayAuthCheckActivity(this, payAuthBean, 120);
        } else if (code == 7) {  //汇聚
            // The reserve phone for card verification comes from the chosen card, so a missing
            // card stops the flow here.
            if (mBankVo == null) {
                showToast("请选择银行卡");
                return;
            }
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 0;//充值
            payAuthBean.payType = mPayType;
            payAuthBean.price = price;
            payAuthBean.reservePhone = mBankVo.telephone;
            payAuthBean.orderId = bean.map.orderId;
            payAuthBean.orderCode = bean.map.myCode;
            payAuthBean.thirdCode = bean.map.tCode;
            AppPageDispatch2.beginUI2PayAuthCheckActivity(this, payAuthBean, 120);
        } else if (code == 8) {  //通联
            // Allinpay receives only the payment parameters nested in the response.
            allInPay(bean.map.reqPayInterfaceNo);
        } else if (code == 9) { //汇聚  微信支付宝
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 0;//充值
            payAuthBean.payType = mPayType;
            payAuthBean.price = price;
            payAuthBean.orderId = bean.map.orderId;
            payAuthBean.orderCode = bean.map.myCode;
            payAuthBean.thirdCode = bean.map.tCode;
            payAuthBean.payCode = bean.map.payCode;
            AppPageDispatch2.beginUI2PayAuthCheckActivity(this, payAuthBean, 120);

        }
    }

    public void respPayStatus(PayStatusVO bean) {
        if (bean == null) {
            return;
        }
        int payStatus = bean.data;//1 支付中 2支付成功 3 支付失败
        // Only status 2 counts as success. Status 1 asks whether to pay again; confirming only
        // closes the dialog and keeps the screen, while cancelling finishes the activity. Any
        // other status shows a failure toast.
        if (payStatus == 2) {
            paySuccess();
        } else if (payStatus == 1) {
            new XPopup.Builder(getContext()).asConfirm("", "您还未完成支付，是否重新支付?", new OnConfirmListener() {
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


    public void allInPay(AllInPayVo map) {
        // A null map is ignored. Otherwise ten server-supplied fields are copied under the
        // parameter names the Allinpay SDK expects, and createPayment starts the payment.
        if (map == null) {
            return;
        }
        HashMap<String, String> payMap = new HashMap<>();
        payMap.put("trxamt", map.trxamt);
        payMap.put("reqsn", map.reqsn);
        payMap.put("subject", map.subject);
        payMap.put("notifyurl", map.notifyurl);
        payMap.put("appid", map.appid);
        payMap.put("cusid", map.cusid);
        payMap.put("signtype", map.signtype);
        payMap.put("sign", map.sign);
        payMap.put("limitpay", map.limitpay);
        payMap.put("paytype", map.paytype);
        Allinpay.createPayment(getBaseActivity(), payMap, true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120) {//支付验证返回
            // Only a successful verification polls the status. A cancelled result, or a null order
            // code, does nothing.
            if (resultCode == Activity.RESULT_OK) {
                if (mOrderCode == null) {
                    return;
                }
                showProgress();
                // The status is queried once, 1500 ms later, on the main thread through the
                // rb_asset view. A progress indicator is shown during the wait.
                rb_asset.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appointer.get_pay_status(mOrderCode);
                    }
                }, 1500);
            }
        }
    }



    public void respPayType(String data) {
        if (data == null) {
            return;
        }
        AlipayUtil alipayUtil = new AlipayUtil(getBaseActivity());
        // Alipay reports its outcome as a status string, and only "9000" is treated as paid.
        alipayUtil.payAlipay(data, new AlipayUtil.OnPayResultListener() {
            @Override
            public void onResult(PayResult payResult) {
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    paySuccess();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    showToast("支付失败");
                }
            }
        });
    }

    public void payWxApi(UpRechargeVO.MapBean bean) {
        boolean isPaySupported;
        // The API object is created once, with the WeChat app id registered in the Umeng platform
        // config, and then reused.
        if (wechatApi == null) {
            wechatApi = WXAPIFactory.createWXAPI(getContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
        }
        if (!wechatApi.isWXAppInstalled()) {
            showToast("请安装微信客户端");
            return;
        }
        int wxSdkVersion = wechatApi.getWXAppSupportAPI();
        // WeChat installs whose supported API level is below this threshold cannot pay, so the
        // request is never built.
        isPaySupported = wxSdkVersion >= 570425345;//支持支付的最低微信API版本
        if (!isPaySupported) {
            showToast("微信版本过低");
            return;
        }
        // Every field comes unchanged from the server's prepay response; packageX fills WeChat's
        // package value.
        PayReq request = new PayReq();
        request.appId = bean.appid;
        request.partnerId = bean.partnerid;
        request.prepayId = bean.prepayid;
        request.nonceStr = bean.noncestr;
        request.timeStamp = bean.timestamp;
        request.packageValue = bean.packageX;
        request.sign = bean.sign;
        // sendReq returning false means the request did not reach WeChat. The real outcome would
        // arrive later as a BaseResp.
        if (!wechatApi.sendReq(request)) {
            showToast("支付失败");
        }

    }

    private void onWeChatPayFinish(BaseResp resp) {
        int errCode = resp.errCode;
        // WeChat reports 0 for success and -2 for a user cancel; -1 and any other code count as
        // failure.
        switch (errCode) {
            case 0: //wx paySuccess
                showToast("支付成功");
                paySuccess();
                break;
            case -1:
            default:
                showToast("支付失败");
                break;
            case -2://用户取消
                showToast("支付取消");
                break;
        }
    }

    public void paySuccess() {
        // Other screens learn of the recharge through the event bus before the host activity
        // closes.
        showToast("充值支付成功！");
        DispatchEventBusUtils.sendChargeCashSuccess();
        getActivity().finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeFragment event) {
        // Only "wxBaseResp" events are handled, and their object is cast to a mini-program
        // response. An empty extMsg is ignored; "paySuccess" counts as success and any other text
        // as failure.
        if (event.getType().equals("wxBaseResp")) {
            //微信小程序支付结果
            String errStr = ((WXLaunchMiniProgram.Resp) (BaseResp) event.getObject()).extMsg;
            if (TextUtils.isEmpty(errStr)) {
                return;
            }
            if (errStr.equals("paySuccess")) {
                paySuccess();
            } else {
                showToast("支付失败");
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankChoice event) {
        // A card chosen outside this fragment arrives as a "BankBean" event and is applied the
        // same way as a dialog choice.
        if (event.getType().equals("BankBean")) {
            setBankView(event.getObject());
        }
    }

    public void setBankView(BankVo data) {
        // The label shows the last four characters of bankCode; for example, "12345678" has length
        // 8, so substring(4, 8) shows "5678". A code shorter than four characters makes substring
        // throw.
        mBankVo = data;
        int length = mBankVo.bankCode.length();
        rb2.setText("银行卡支付（" + mBankVo.bankName +
                " ****" + mBankVo.bankCode.substring(length - 4, length) + "）");
    }

    /**
     * 银行卡支付
     */
    public void respBankCard(List<BankVo> bankVos) {
        // With no cards, the user is sent to the bank management screen instead of a selection
        // dialog.
        if (bankVos == null || bankVos.size() == 0) {
            AppPageDispatch2.beginUI2BankMgrActivity(getBaseActivity());
            return;
        }
        // The dialog receives the current mBankVo together with the list, and a selection goes
        // through setBankView.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new SelectBankCardDialog(getBaseActivity(), mBankVo, bankVos, new SelectBankCardDialog.OnSelectBankCardListener() {
                    @Override
                    public void onSelect(int position, BankVo bankVo) {
                        setBankView(bankVo);
                    }
                }))
                .show();

    }

    /**
     * Copied from the cached user info in loadData; values below 4 disable card payment.
     */
    private int openStatus;

    public void respUserInfoBean(UserInfoRuiBean bean) {
        // The bean must be non-null. Card payment is disabled again when the fresh openStatus is
        // below 4.
        if (bean.openStatus < 4) {
            rb2.setClickable(false);
            rb2.setText("银行卡支付（未签约暂不可用）");
        }

        // The fresh user data replaces the cached copy, so later reads such as the reserve phone
        // in respUprechargeNew see it.
        AccountUtil.getInstance().setUserInfoRui(bean);
        rb_asset.setText(String.format("账号余额  ￥%.2f", bean.balance));

    }


}
