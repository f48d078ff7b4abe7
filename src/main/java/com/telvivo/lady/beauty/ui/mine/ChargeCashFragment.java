/*
 * Runs a recharge screen: the user types an amount, picks a payment method and taps apply, and the
 * fragment starts the matching payment flow. Radio clicks set the method code in mPayType. The
 * apply button checks the amount, then either opens a WeChat mini-program page or asks the server,
 * through appointer, to create an order via beginRecharge. Server replies come back through the
 * resp* methods, which open a web page, the pay-auth screen (request code 120) or the Allinpay
 * SDK. mOrderCode from the reply then drives status polling in onResume and onActivityResult, and
 * success ends in paySuccess.
 */
package com.telvivo.lady.beauty.ui.mine;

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

public class ChargeCashFragment extends LadyBaseFragment {

    public static  ChargeCashFragment newInstance() {
        return new ChargeCashFragment();
    }


    private RadioButton rb_one;
    private RadioButton rb_two;

    private RadioButton rb_asset;
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;

    private RadioGroup gp_pay;
    private EditText et_price;

    private TextView tv_hint_integral; // 充值提示
    private TextView tv_price_integral; // 积分


    private String mBankType;
    private Button btn_apply;

    private String mOrderCode; // 订单号 用作查询结果
    private IWXAPI wechatApi;

    /**
     * Every server request made here goes through this object: recharge orders, the bank card
     * list, user info and pay status.
     */
    private ChargeCashAppointer appointer = new ChargeCashAppointer(this);
    private int payType = 2; // 默认 1: 支付宝, 2: 微信

    /**
     * Time of the last accepted apply click. It starts at 0, so the first click always passes, and
     * any click within 3000 ms after is ignored.
     */
    private long mClickMillion;
    // 4:授信, 5:移动微信, 6:余额支付, 7:银行卡支付
    private int mPayType = 4;
    /**
     * Read from the intent extra "key_type" in loadData. Empty means a cash recharge and
     * "CourseIntegral" means an integral recharge; any other non-empty value makes both the WeChat
     * path and beginRecharge do nothing.
     */
    private String mUItype;

    /**
     * Bank card payment needs at least 4 here; below that rb2 is disabled in loadData.
     */
    private int openStatus;
    private long mEndMillisecond;
    /**
     * Card chosen for method 7, set only through setBankView, from the card dialog or a "BankBean"
     * event; null means no card chosen yet.
     */
    private BankVo mBankVo;


    /**
     * Maps each radio to a method code: rb_asset 6, rb0 4, rb1 5, rb2 7, rb3 8, rb4 9.
     */
    private View.OnClickListener mRbListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rb_asset) { // 余额
                mPayType = 6;
            } else if (view.getId() == R.id.rb0) { // 授信
                mPayType = 4;
            } else if (view.getId() == R.id.rb1) { // 微信
                mPayType = 5;
            } else if (view.getId() == R.id.rb2) { //银行卡
                // The card list is fetched when no card is chosen yet, or when rb2 is tapped again
                // while 7 is already selected. Switching to 7 from another method with a card
                // already chosen only selects it, so the user can switch back without reopening
                // the picker.
                if (mPayType == 7 || mBankVo == null) {
                    mPayType = 7;
                    appointer.user_getBankCard(1, 100);
                } else {
                    mPayType = 7;
                }
            } else if (view.getId() == R.id.rb3) { //银行
                // Same pattern as rb2: switching to 8 with a bank already chosen keeps it, while a
                // repeat tap or having no bank opens the picker.
                if (mPayType != 8 && !TextUtils.isEmpty(mBankType)) {
                    mPayType = 8;
                } else {
                    mPayType = 8;
                    // 点击 弹窗选择银行
                    new XPopup.Builder(getContext()).hasShadowBg(true).asCustom(new SelectBankDialog(getBaseActivity(), mBankType, new SelectBankDialog.OnSelectBankListener() {

                        @Override
                        public void onSelect(int index, String bankType, String bankName) {
                            // The choice is kept in mBankType, which is saved across instance
                            // state and passed as bankType on every recharge call.
                            mBankType = bankType;
                            rb3.setText("银行app支付（" + bankName + "）");
                        }
                    })).show();
                }
            } else if (view.getId() == R.id.rb4) { //通联人脸识别
                mPayType = 9;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here and released in onDestroy, so bank and WeChat events reach the fragment
        // for its whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);// 订阅
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // Only these three values survive recreation. mUItype is read again from the intent in
        // loadData, and mBankVo is not kept, so card payment then asks for a card again.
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
        EventBus.getDefault().unregister(this);// 取消订阅
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mOrderCode is set only once the server has created an order, so returning from an
        // external payment page or app checks that order, while a fresh screen does nothing.
        if (!TextUtils.isEmpty(mOrderCode)) {
            popPayStatus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is handed to the base class, and its return value becomes the
        // fragment's view.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_charge_cash, container, false), savedInstanceState);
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
                // Blocks double submits, so a second tap within 3 seconds cannot create a second
                // order.
                if (System.currentTimeMillis() - mClickMillion < 3000) {
                    return;
                }
                mClickMillion = System.currentTimeMillis();

                String priceStr = et_price.getText().toString();
                // Both checks use the value DateUtil.isFloat returns for the typed text: zero is
                // rejected and anything above 50000 is rejected, e.g. "60000" stops at the second
                // check.
                if (DateUtil.isFloat(priceStr) == 0) {
                    showToast("充值不能为零");
                    return;
                }
                if (DateUtil.isFloat(priceStr) > 50000) {
                    showToast("单笔充值不能大于5万");
                    return;
                }
                String bankCode = null;
                // The WeChat route creates no order here. It opens a mini-program page with the
                // token, the amount and orderType 7 for cash or 11 for integral, so mOrderCode
                // stays unset and onResume does not poll. Mini-program launch replies are handled
                // in onEventBusListener(EventPayTypeFragment).
                if (mPayType == 5) {
                    // 微信支付
                    String path = null;
                    if (TextUtils.isEmpty(mUItype)) {
                        path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken()+"&money="+priceStr+"&orderType=7";
                        AppPageDispatch.beginWxLaunch(getBaseActivity(), path);
                    } else if (mUItype.equals("CourseIntegral")) {
                        path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken()+"&money="+priceStr+"&orderType=11";
                        AppPageDispatch.beginWxLaunch(getBaseActivity(), path);
                    }
                    return;
                }
                // A card payment sends the chosen card's bankCode; every other method sends null.
                if (mPayType == 7) {
                    if (mBankVo == null) {
                        showToast("请选择银行卡");
                        return;
                    }
                    bankCode = mBankVo.bankCode;
                }
                // The bank app method needs a bank picked in the SelectBankDialog first.
                if (mPayType == 8 && TextUtils.isEmpty(mBankType)) {
                    showToast("请选择银行");
                    return;
                }
                // openType is always null from this button, and mBankType is passed whatever the
                // method.
                beginRecharge(priceStr, mPayType, null, bankCode, mBankType);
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
        // Needs the hosting activity to expose a toolbar and title view; it is called from
        // initView, before any data loads.
        getBaseActivity().getToolbar().setBackgroundResource(R.color.white);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.app_text_color_primary));
    }

    /**
     * Cash and integral recharges hit different server calls with the same arguments; an unknown
     * mUItype sends nothing.
     */
    public void beginRecharge(String priceStr, int payType, String openType, String bankCode, String bankType) {
        if (TextUtils.isEmpty(mUItype)) {
            appointer.up_recharge_new(priceStr, payType, openType, bankCode, bankType);
        } else if (mUItype.equals("CourseIntegral")) {
            appointer.up_recharge_integral(priceStr, payType, openType, bankCode, bankType);
        }
    }

    @Override
    public void loadData() {
        // The balance option is hidden by default and shown only in integral mode, where it
        // becomes the default method 6.
        rb_asset.setVisibility(View.GONE);
        mUItype = getBaseActivity().getIntent().getStringExtra("key_type");
        if (TextUtils.isEmpty(mUItype)) {
            mPayType = 4;
            rb0.setChecked(true);
        } else if (mUItype.equals("CourseIntegral")) {
            // 积分
            rb_asset.setVisibility(View.VISIBLE);
            mPayType = 6;
            rb_asset.setChecked(true);
            // Asks for fresh user info. Until respUserInfoBean arrives, the label shows the cached
            // balance below.
            appointer.my_info(); // 请求余额

            UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
            if (userInfoBean != null) {
                // Two decimals, e.g. a balance of 12.5 shows "账号余额  ￥12.50".
                rb_asset.setText(String.format("账号余额  ￥%.2f", userInfoBean.balance));
            }

            btn_apply.setText("充值");
            tv_hint_integral.setVisibility(View.VISIBLE);
            tv_price_integral.setVisibility(View.VISIBLE);
            et_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The preview is the raw typed text, one integral per unit, e.g. "150" shows
                    // "150积分" and an empty field shows "0积分".
                    String priceStr = et_price.getText().toString();
                    if (TextUtils.isEmpty(priceStr)) {
                        tv_price_integral.setText("0积分");
                    } else {
                        tv_price_integral.setText(priceStr + "积分");
                    }

                }
            });
        }
        // Cached user info is read here; respUserInfoBean applies the same rule again once fresh
        // data arrives.
        openStatus = AccountUtil.getInstance().getUserInfo().openStatus;
        if (openStatus < 4) {
            rb2.setClickable(false);
            rb2.setText("银行卡支付（未签约暂不可用）");
        }
    }


    /**
     * Called on resume while an order exists. Card payments (7) are skipped because
     * onActivityResult polls for them. Face payments (9) poll at once with no popup, and the other
     * methods first show the status popup.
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


        // The popup can't be closed by back or by touching outside, so the user must press one of
        // its buttons, and both of them query the order status.
        new XPopup.Builder(getContext()).hasShadowBg(true).
                dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new PayStatusPopup(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                })).show();
    }

    /**
     * Type 1 carries an Alipay order string in data; type 2 carries WeChat app-pay parameters in
     * map.
     */
    public void respUprecharge(int type, final UpRechargeVO vo) {
        if (type == 1) {
            //支付宝
            respPayType(vo.data);
        } else if (type == 2) {
            //微信支付
            payWxApi(vo.map);
        }
    }

    //充值
    public void respUprechargeNew(int type, final UpRechargeNewVO vo) {
        // A reply without map is treated as failure. Otherwise map.myCode becomes mOrderCode,
        // which later status polls use.
        if (vo == null) return;

        if (vo.map != null) {
            mOrderCode = vo.map.myCode;
        } else {
            showToast("支付失败");
            return;
        }
        // The amount is read again from the field when the reply arrives, not when the request was
        // sent.
        String priceStr = et_price.getText().toString();
        // Type 4 opens payInfo in a web view. Types 6, 7 and 9 open the pay-auth screen with
        // request code 120, and type 8 hands reqPayInterfaceNo to allInPay.
        if (type == 4) {
            //去支付
            String url = vo.map.payInfo;
            AppPageDispatch.beginWebViewDefault(getBaseActivity(), url);
        } else if (type == 6) {
            // 第三方支付
            AllInPayOrderVo allInPayOrderVo = vo.map;
            PayAuthBean payAuthBean = new PayAuthBean();
            // For 6, priceType is 1 and the phone comes from the account, with payCode included.
            // Type 7 uses priceType 0 and the card's phone without payCode. Type 9 uses priceType
            // 0 with payCode and no phone.
            payAuthBean.priceType = 1;
            payAuthBean.payType = mPayType;
            payAuthBean.reservePhone = AccountUtil.getInstance().getUserInfo().telephone;
            payAuthBean.price = priceStr;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;
            payAuthBean.payCode = vo.map.payCode;
            payAuthBean.payEndMillisecond = mEndMillisecond;

            // Request code 120 is the one onActivityResult waits for before polling the status.
            AppPageDispatch.beginPayAuthCheckActivity(this, payAuthBean, 120);
        } else if (type == 7) {
            // If no card is chosen here, the screen shows a toast and stops, but mOrderCode is
            // already set from this reply.
            if (mBankVo == null) {
                showToast("请选择银行卡");
                return;
            }
            // 第三方支付
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 0;
            payAuthBean.payType = mPayType;
            payAuthBean.price = priceStr;
            payAuthBean.reservePhone = mBankVo.telephone;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;

            AppPageDispatch.beginPayAuthCheckActivity(this, payAuthBean, 120);
        } else if (type == 8) {
            allInPay(vo.map.reqPayInterfaceNo);
        } else if (type == 9) {

            // 通联人脸识别
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.priceType = 0;
            payAuthBean.payType = mPayType;
            payAuthBean.price = priceStr;
            payAuthBean.orderId = vo.map.orderId;
            payAuthBean.orderCode = vo.map.myCode;
            payAuthBean.thirdCode = vo.map.tCode;
            payAuthBean.payCode = vo.map.payCode;

            AppPageDispatch.beginPayAuthCheckActivity(this, payAuthBean, 120);
        }
    }


    /**
     * data 2 means paid, 1 means not yet paid, and any other value shows a failure toast.
     */
    public void respPayStatus(PayStatusVO vo) {
        if (vo == null) {
            return;
        }

        if (vo.data == 2) {
            //支付成功
            paySuccess();
        } else if (vo.data == 1) {
            // The confirm action is empty, so confirming just closes the dialog and leaves the
            // form for another try; cancelling closes the activity.
            new XPopup.Builder(getContext()).asConfirm("", "您还未完成支付，是否重新支付?", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    // 取消支付
                    getBaseActivity().finish();
                }
            }).show();
        } else {
            showToast("支付失败");
        }
    }

    public void allInPay(AllInPayVo allInPayVo) {
        if (allInPayVo == null) {
            return;
        }

        // Every field, the signature included, comes from the server reply as given; nothing is
        // computed or signed on the device.
        HashMap<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("trxamt", allInPayVo.trxamt);//金额
        paramMap.put("reqsn", allInPayVo.reqsn);//商户订单号
        paramMap.put("subject", allInPayVo.subject);//订单标题
        paramMap.put("notifyurl", allInPayVo.notifyurl);//异步通知URL
        paramMap.put("appid", allInPayVo.appid);//APPID
        paramMap.put("cusid", allInPayVo.cusid);//客户号
        paramMap.put("signtype", allInPayVo.signtype);
        paramMap.put("sign", allInPayVo.sign);
        paramMap.put("limitpay", allInPayVo.limitpay); //支付限制
        paramMap.put("paytype", allInPayVo.paytype); //支付方式

        //true 为生产环境
        Allinpay.createPayment(getBaseActivity(), paramMap, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Polling starts only for request code 120 with RESULT_OK and an existing order, after a
        // 1500 ms delay.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {

            if (mOrderCode == null) {
                return;
            }
            showProgress();
            // Posting through a view runs the delayed status request on the main thread.
            rb_asset.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appointer.get_pay_status(mOrderCode);
                }
            }, 1500);

        }
    }

    public void respPayType(String info) {
        if (info == null) return;
        // The Alipay result is judged only by its status string; any status other than 9000 shows
        // a failure toast without asking the server.
        AlipayUtil alipayUtil = new AlipayUtil(getBaseActivity());
        alipayUtil.payAlipay(info, new AlipayUtil.OnPayResultListener() {
            @Override
            public void onResult(PayResult payResult) {
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    paySuccess();
                } else {
                    showToast( "支付失败");
                }
            }
        });
    }

    public void payWxApi(UpRechargeVO.MapBean map) {
        // Created once on first use and reused, with the app id taken from the social platform
        // config for WeChat.
        if (wechatApi == null) {
            //第二个参数是指你应用在微信开放平台上的AppID
            wechatApi = WXAPIFactory.createWXAPI(getContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
        }
        //判断是否安装了微信客户端
        if (!wechatApi.isWXAppInstalled()) {
            showToast("请安装微信客户端");
            return;
        }
        // The installed client's supported API level must reach this fixed minimum, or payment
        // stops with a toast.
        boolean isPaySupported = wechatApi.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            showToast("微信版本过低");
            return;
        }

        PayReq request = new PayReq();
        request.appId = map.appid;
        request.partnerId = map.partnerid;
        request.prepayId = map.prepayid;
        request.nonceStr = map.noncestr;
        request.timeStamp = map.timestamp;
        request.packageValue = map.packageX;
        request.sign = map.sign;
        //发送支付请求
        if (!wechatApi.sendReq(request)) {
            showToast("支付失败");
        }
    }




    private void onWeChatPayFinish(final BaseResp resp) {


        switch (resp.errCode) {
            // 支付成功
            case 0:
                showToast("支付成功");
                paySuccess();
                break;
            // 支付取消
            case -2:
                showToast("支付取消");
                break;
            // 支付失败
            case -1:
                showToast("支付失败");
                break;
            default:
                showToast("支付失败");
                break;
        }
    }

    /**
     * Each success path shown here ends here: it shows a toast, broadcasts the recharge success
     * event and closes the hosting activity.
     */
    public void paySuccess() {
        showToast("充值支付成功！");
        DispatchEventBusUtils.sendChargeCashSuccess();
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeFragment event) {
        // Only "wxBaseResp" events are handled, with the object cast to a mini-program launch
        // response. An empty extMsg is ignored, "paySuccess" counts as success and any other text
        // shows a failure toast.
        if (event.getType().equals("wxBaseResp")) {
            WXLaunchMiniProgram.Resp baseResp = (WXLaunchMiniProgram.Resp) event.getObject();
            String result = baseResp.extMsg;
            if (TextUtils.isEmpty(result)) {
                return;
            }
            if (result.equals("paySuccess")) {
                paySuccess();
            } else {
                showToast("支付失败");
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankChoice event) {
        // Cards chosen elsewhere arrive as "BankBean" events and are applied exactly like a dialog
        // choice.
        if (event.getType().equals("BankBean")) {
            BankVo bankBean = event.getObject();
            setBankView(bankBean);
        }
    }

    public void setBankView(BankVo bankBean) {
        mBankVo = bankBean;
        // The label shows the last four characters of bankCode, e.g. "6222001234" shows
        // "****1234", so bankCode needs at least four characters.
        int bankLen = mBankVo.bankCode.length();
        rb2.setText("银行卡支付（" + mBankVo.bankName + " ****" + mBankVo.bankCode.substring(bankLen - 4, bankLen) + "）");

    }

    // 选择银行卡
    public void respBankCard(List<BankVo> dataBeanList) {
        // With no cards on file the user is sent to the bank management screen instead of a
        // picker.
        if (dataBeanList == null || dataBeanList.size() == 0) {
            AppPageDispatch.beginBankMgrActivity(getBaseActivity());
            return;
        }
        // The dialog is given the current mBankVo so it can mark the card already chosen.
        new XPopup.Builder(getContext()).hasShadowBg(true).
                asCustom(new SelectBankCardDialog(getBaseActivity(), mBankVo, dataBeanList, new SelectBankCardDialog.OnSelectBankCardListener() {

                    @Override
                    public void onSelect(int index, BankVo bankBean) {
                        setBankView(bankBean);
                    }
                })).show();
    }

    public void respUserInfoBean(UserInfoBean userInfoBean) {
        // Same signing rule as in loadData, now with fresh data. Storing the info updates the
        // cached account, which later supplies reservePhone for method 6.
        if (userInfoBean.openStatus < 4) {
            rb2.setClickable(false);
            rb2.setText("银行卡支付（未签约暂不可用）");
        }

        AccountUtil.getInstance().setUserInfo(userInfoBean);
        // Replaces the cached balance shown in loadData with the value just fetched.
        rb_asset.setText(String.format("账号余额  ￥%.2f", userInfoBean.balance));
    }

}
