/*
 * Lets the user enter an amount, pick a payment method with radio buttons, and start a recharge or
 * deposit order through the appointer. The shared field mPayType ties everything together: the
 * radio listener sets it, the apply button reads it to choose a path, the resp* callbacks read it
 * when building payment requests, and popPayStatus reads it to decide how to check status. Once an
 * order is created, its code is kept in mOrderCode and saved across state restore. onResume and
 * onActivityResult then query that order's status, and a status of 2 ends in paySuccess. The
 * fragment stays subscribed to EventBus from onCreate to onDestroy, receiving mini-program results
 * and bank card choices.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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
import com.telvivo.base.lib.model.UserInfoHengBean;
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
import com.telvivo.lady.hengboshi.AppPageDispatch3;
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

public class UI3ChargeCashFragment extends LadyBaseFragment {
    /**
     * Issues the order, status, card and user-info requests; its constructor receives this
     * fragment.
     */
    private UI3ChargeCashAppointer appointer =new UI3ChargeCashAppointer(this);

    private EditText et_price;
    private RadioButton rb_one, rb_two, rb_asset;
    private RadioButton rb0, rb1, rb2, rb3, rb4;
    private TextView tv_hint_integral, tv_price_integral;
    private RadioGroup gp_pay;
    private Button btn_apply;

    private String mOrderCode;
    private int payType = 2;
    /**
     * Payment method code set by the radio listener: 4 for rb0, 5 for rb1 (mini program), 6 for
     * rb_asset, 7 for rb2 (bank card), 8 for rb3 (bank app), 9 for rb4.
     */
    private int mPayType = 4;
    private BankVo mBankVo;
    private String mBankType;// 银行代码
    /**
     * Read from the activity intent extra "key_type" in loadData. Empty means a plain recharge and
     * "DepositMoney" means a deposit; any other value makes beginRecharge and the mini-program
     * branch do nothing.
     */
    private String mUItype;
    private int openStatus;
    private long mEndMillisecond;

    /**
     * Time of the last accepted apply click, used for a 3-second debounce.
     */
    private long mClickMillion;

    public static UI3ChargeCashFragment newInstance() {
        return new UI3ChargeCashFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, so events are delivered for the fragment's whole
        // lifetime, including while it is not visible.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) outState = new Bundle();
        // Keeps the order code, method and bank so that, if the fragment is recreated while an
        // external payment app is open, onResume can still check the order.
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
            // getInt returns 0 when the key is absent, which matches none of the pay type codes.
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
        // Coming back from an external payment app or web page triggers onResume, so a known order
        // code leads to a status check.
        if (!TextUtils.isEmpty(mOrderCode)) {
            popPayStatus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_charge_cash, container, false);
        // The inflated layout is passed to the base class as the container argument, and the view
        // returned is whatever the base builds from it.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        setThemeWhite();
        et_price = (EditText) Views.find(view, R.id.et_price);

        rb_one = (RadioButton) Views.find(view, R.id.rb_one);
        rb_two = (RadioButton) Views.find(view, R.id.rb_two);
        gp_pay = (RadioGroup) Views.find(view, R.id.gp_pay);
        rb_asset = (RadioButton) Views.find(view, R.id.rb_asset);
        rb0 = (RadioButton) Views.find(view, R.id.rb0);
        rb1 = (RadioButton) Views.find(view, R.id.rb1);
        rb2 = (RadioButton) Views.find(view, R.id.rb2);
        rb3 = (RadioButton) Views.find(view, R.id.rb3);
        rb4 = (RadioButton) Views.find(view, R.id.rb4);

        tv_hint_integral = (TextView) Views.find(view, R.id.tv_hint_integral);
        tv_price_integral = (TextView) Views.find(view, R.id.tv_price_integral);

        btn_apply = (Button) Views.find(view, R.id.btn_apply);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp is updated before validation, so even a rejected amount starts a
                // new window. Example: a click at 0 ms is accepted, one at 2500 ms is ignored, and
                // one at 3100 ms is accepted.
                if (System.currentTimeMillis() - mClickMillion < 3000) {
                    return;
                }
                mClickMillion = System.currentTimeMillis();

                String price = et_price.getText().toString();
                // The isFloat result is compared as a number: 0 is rejected and anything above
                // 50000 is rejected. For example, "50000" passes but "50000.01" is refused.
                if (DateUtil.isFloat(price) == 0) {
                    showToast("充值不能为零");
                    return;
                }
                if (DateUtil.isFloat(price) > 50000) {
                    showToast("单笔充值不能大于5万");
                    return;
                }

                String bankCode = null;
                // The mini-program path creates no order here. The token and amount go into the
                // page path with orderType 111 for a recharge or 36 for a deposit. Because it
                // returns early, mOrderCode stays unset and the result arrives as a "wxBaseResp"
                // event instead.
                if (mPayType == 5) {
                    if (TextUtils.isEmpty(mUItype)) {
                        String url = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + price + "&orderType=111";
                        AppPageDispatch.beginWxLaunch(getBaseActivity(), url);
                    } else if (mUItype.equals("DepositMoney")) {
                        String url = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + price + "&orderType=36";
                        AppPageDispatch.beginWxLaunch(getBaseActivity(), url);
                    }
                    return;
                }
                if (mPayType == 7) {
                    if (mBankVo == null) {
                        showToast("请选择银行卡");
                        return;
                    }
                    // The card's bankCode is sent as the fourth argument (bankCode). The third
                    // argument is always null from this button.
                    bankCode = mBankVo.bankCode;
                }
                if (mPayType == 8) {
                    // The bank-app path needs a bank chosen in SelectBankDialog; its code travels
                    // as the last argument.
                    if (TextUtils.isEmpty(mBankType)) {
                        showToast("请选择银行");
                        return;
                    }
                }
                // Only pay type 7 fills bankCode; types 4, 6, 8 and 9 send it as null.
                beginRecharge(price, mPayType, null, bankCode, mBankType);
            }
        });

        rb_asset.setOnClickListener(mRbListener);
        rb0.setOnClickListener(mRbListener);
        rb1.setOnClickListener(mRbListener);
        rb2.setOnClickListener(mRbListener);
        rb3.setOnClickListener(mRbListener);
        rb4.setOnClickListener(mRbListener);
    }

    /**
     * Turns the tapped radio button into mPayType. The card and bank buttons also open a chooser
     * when nothing has been picked yet.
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
                // Switching to the card method with a card already chosen keeps that card. A first
                // selection, or tapping again while already on 7, requests the card list so a card
                // can be picked.
                if (mPayType != 7 && mBankVo != null) {
                    mPayType = 7;
                    return;
                }
                mPayType = 7;
                appointer.user_getBankCard(1, 100);
            } else if (v.getId() == R.id.rb3) {
                // Same rule for the bank-app method. Choosing in the dialog stores the bank code
                // and shows the bank's name on the button.
                if (mPayType != 8 && !TextUtils.isEmpty(mBankType)) {
                    mPayType = 8;
                    return;
                }
                mPayType = 8;
                new XPopup.Builder(getContext()).hasShadowBg(true)
                        .asCustom(new SelectBankDialog(getBaseActivity(), mBankType, new SelectBankDialog.OnSelectBankListener() {
                            @Override
                            public void onSelect(int position, String code, String name) {
                                mBankType = code;
                                rb3.setText("银行app支付（" + name + "）");
                            }
                        })).show();

            } else if (v.getId() == R.id.rb4) {
                mPayType = 9;
            }
        }
    };

    public void setThemeWhite() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.white);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(com.telvivo.base.lib.R.color.app_text_color_primary));
    }

    /**
     * Sends the same arguments to either the recharge or the deposit request, depending on
     * mUItype.
     */
    public void beginRecharge(String price, int payType, String openId, String bankCode, String bankType) {
        if (TextUtils.isEmpty(mUItype)) {
            appointer.up_recharge_new(price, payType, openId, bankCode, bankType);
        } else if (mUItype.equals("DepositMoney")) {
            appointer.more_deposit(price, payType, openId, bankCode, bankType);
        }
    }

    @Override
    public void loadData() {
        // Hidden by default and made visible only for deposits, where the account balance is a
        // payment option.
        rb_asset.setVisibility(View.GONE);

        mUItype = getBaseActivity().getIntent().getStringExtra("key_type");
        if (TextUtils.isEmpty(mUItype)) {
            mPayType = 4;
            rb0.setChecked(true);
        } else if (mUItype.equals("DepositMoney")) {
            rb_asset.setVisibility(View.VISIBLE);
            mPayType = 6;
            rb_asset.setChecked(true);
            // Refreshes user info from the server; the cached balance below is shown until the
            // refresh arrives.
            appointer.my_info();

            UserInfoHengBean userBean = AccountUtil.getInstance().getUserInfoHeng();
            if (userBean != null) {
                // For example, a balance of 12.5 is shown as "账号余额  ￥12.50".
                rb_asset.setText(String.format("账号余额  ￥%.2f", Double.valueOf(userBean.balance)));
            }
            btn_apply.setText("充值");

            // Mirrors the entered amount as points: "100" shows "100积分" and an empty field shows
            // "0积分".
            et_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String content = et_price.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        tv_price_integral.setText("0积分");
                    } else {
                        tv_price_integral.setText(content + "积分");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
            });
        }

        // Accounts with openStatus below 4 cannot use the bank-card method. respUserInfoBean
        // repeats this check after a refresh.
        openStatus = AccountUtil.getInstance().getUserInfoHeng().openStatus;
        if (openStatus < 4) {
            rb2.setClickable(false);
            rb2.setText("银行卡支付（未签约暂不可用）");
        }
    }

    /**
     * Card payments (7) show nothing here. Type 9 queries the status directly. All other types
     * show a modal popup that outside touches and the back key cannot dismiss, and either of its
     * buttons queries the current order.
     */
    public void popPayStatus() {
        if (mPayType == 7) {
            return;
        }
        if (mPayType == 9) {
            if (mOrderCode != null) appointer.get_pay_status(mOrderCode);
            return;
        }
        new XPopup.Builder(getContext()).hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new PayStatusPopup(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_sure) {
                            if (mOrderCode != null) appointer.get_pay_status(mOrderCode);
                        } else if (v.getId() == R.id.tv_cancle) {
                            if (mOrderCode != null) appointer.get_pay_status(mOrderCode);
                        }
                    }
                }))
                .show();
    }

    public void respUprecharge(int tag, UpRechargeVO data) {
        // Tag 1 hands the returned string to the Alipay SDK; tag 2 hands the map to the WeChat
        // request.
        if (tag == 1) {
            respPayType(data.data);
        } else if (tag == 2) {
            payWxApi(data.map);
        }
    }

    /**
     * The order code is stored before dispatching, so onResume and onActivityResult can poll it. A
     * missing map means failure and stores nothing. The tag values match the pay type codes 4, 6,
     * 7, 8 and 9.
     */
    public void respUprechargeNew(int tag, UpRechargeNewVO data) {
        if (data == null) {
            return;
        }
        if (data.map != null) {
            mOrderCode = data.map.myCode;
        } else {
            showToast("支付失败");
            return;
        }
        String price = et_price.getText().toString();
        if (tag == 4) {
            String alipayInfo = data.map.payInfo;
            AppPageDispatch.beginWebViewDefault(getBaseActivity(), alipayInfo);
        } else if (tag == 6) {
            // Balance payment: priceType 1, and the reserve phone comes from the cached account
            // rather than a card.
            AllInPayOrderVo mapBean = data.map;
            PayAuthBean bean = new PayAuthBean();
            bean.priceType = 1;
            bean.payType = mPayType;
            bean.reservePhone = AccountUtil.getInstance().getUserInfoHeng().telephone;
            bean.price = price;
            bean.orderId = data.map.orderId;
            bean.orderCode = data.map.myCode;
            bean.thirdCode = data.map.tCode;
            bean.payCode = data.map.payCode;
            bean.payEndMillisecond = mEndMillisecond;
            // Request code 120 is the one onActivityResult waits for before polling the order.
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, bean, 120);
        } else if (tag == 7) {
            // The card's reserve phone is needed for verification, so a missing card stops the
            // flow even though the order already exists.
            if (mBankVo == null) {
                showToast("请选择银行卡");
                return;
            }
            PayAuthBean bean = new PayAuthBean();
            bean.priceType = 0;
            bean.payType = mPayType;
            bean.price = price;
            bean.reservePhone = mBankVo.telephone;
            bean.orderId = data.map.orderId;
            bean.orderCode = data.map.myCode;
            bean.thirdCode = data.map.tCode;
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, bean, 120);
        } else if (tag == 8) {
            // Type 8 hands the server's parameters to the Allinpay SDK.
            allInPay(data.map.reqPayInterfaceNo);
        } else if (tag == 9) {
            PayAuthBean bean = new PayAuthBean();
            bean.priceType = 0;
            bean.payType = mPayType;
            bean.price = price;
            bean.orderId = data.map.orderId;
            bean.orderCode = data.map.myCode;
            bean.thirdCode = data.map.tCode;
            bean.payCode = data.map.payCode;
            AppPageDispatch3.beginUI3PayAuthCheckActivity(this, bean, 120);
        }
    }

    public void respPayStatus(PayStatusVO data) {
        if (data == null) {
            return;
        }
        // Status 2 is success. Status 1 means unpaid: confirming keeps the page, and cancelling
        // closes the activity. Any other status is reported as a failure.
        if (data.data == 2) {
            paySuccess();
        } else if (data.data == 1) {
            new XPopup.Builder(getContext()).asConfirm("", "您还未完成支付，是否重新支付?", new OnConfirmListener() {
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

    public void allInPay(AllInPayVo data) {
        if (data == null) {
            return;
        }
        // Each server field is copied under the key name the Allinpay SDK receives.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("trxamt", data.trxamt);
        hashMap.put("reqsn", data.reqsn);
        hashMap.put("subject", data.subject);
        hashMap.put("notifyurl", data.notifyurl);
        hashMap.put("appid", data.appid);
        hashMap.put("cusid", data.cusid);
        hashMap.put("signtype", data.signtype);
        hashMap.put("sign", data.sign);
        hashMap.put("limitpay", data.limitpay);
        hashMap.put("paytype", data.paytype);
        Allinpay.createPayment(getBaseActivity(), hashMap, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the verification screen returns OK, the status is queried 1500 ms later; the view
        // is only used to post the delayed task.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            if (mOrderCode == null) return;
            showProgress();
            rb_asset.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appointer.get_pay_status(mOrderCode);
                }
            }, 1500);
        }
    }

    public void respPayType(String alipayInfo) {
        if (alipayInfo == null) {
            return;
        }
        AlipayUtil alipayUtil = new AlipayUtil(getBaseActivity());
        alipayUtil.payAlipay(alipayInfo, new AlipayUtil.OnPayResultListener() {
            @Override
            public void onResult(PayResult payResult) {
                // Only a result status equal to "9000" counts as success.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    paySuccess();
                } else {
                    showToast("支付失败");
                }
            }
        });
    }

    public void payWxApi(UpRechargeVO.MapBean payInfo) {
        // Created on first use with the WeChat app id registered in the Umeng platform config.
        if (wechatApi == null) {
            wechatApi = WXAPIFactory.createWXAPI(getContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
        }
        boolean isPaySupported = wechatApi.isWXAppInstalled();
        if (!isPaySupported) {
            showToast("请安装微信客户端");
            return;
        }
        int wxSdkVersion = wechatApi.getWXAppSupportAPI();
        // Below this fixed minimum support level, no payment request is sent.
        boolean supportApi = wxSdkVersion >= 570425345;
        if (!supportApi) {
            showToast("微信版本过低");
            return;
        }

        // Every request field comes unchanged from the server's prepay map.
        PayReq req = new PayReq();
        req.appId = payInfo.appid;
        req.partnerId = payInfo.partnerid;
        req.prepayId = payInfo.prepayid;
        req.nonceStr = payInfo.noncestr;
        req.timeStamp = payInfo.timestamp;
        req.packageValue = payInfo.packageX;
        req.sign = payInfo.sign;
        boolean sendReq = wechatApi.sendReq(req);
        if (!sendReq) {
            showToast("支付失败");
        }
    }

    private IWXAPI wechatApi;

    /**
     * 微信支付结果
     */
    private void onWeChatPayFinish(BaseResp resp) {
        int errCode = resp.errCode;
        switch (errCode) {
            case 0:// 成功
                showToast("支付成功");
                paySuccess();
                break;
            case -1:// 失败
                showToast("支付失败");
                break;
            case -2:// 取消
                showToast("支付取消");
                break;
            default:
                showToast("支付失败");
                break;
        }
    }

    /**
     * Broadcasts the success event before closing the host activity.
     */
    public void paySuccess() {
        showToast("充值支付成功！");
        DispatchEventBusUtils.sendChargeCashSuccess();
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeFragment dispatchEvent) {
        // The response is cast to a mini-program launch response. An empty extMsg is ignored,
        // "paySuccess" finishes, and any other text is reported as a failure.
        if (dispatchEvent.getType().equals("wxBaseResp")) {
            BaseResp baseResp = (BaseResp) dispatchEvent.getObject();
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extra = launchMiniProgramResp.extMsg;
            if (TextUtils.isEmpty(extra)) return;
            if (extra.equals("paySuccess")) {
                paySuccess();
            } else {
                showToast("支付失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankChoice dispatchEvent) {
        // Accepts card choices made on another screen, such as the bank management page, when the
        // event type is "BankBean".
        if (dispatchEvent.getType().equals("BankBean")) {
            BankVo bankBean = dispatchEvent.getObject();
            setBankView(bankBean);
        }
    }

    public void setBankView(BankVo bankBean) {
        mBankVo = bankBean;
        // Shows the last four characters of the card code, so "6222021234567890" appears as
        // "****7890". The code must have at least four characters for substring to succeed.
        int strInt = bankBean.bankCode.length();
        rb2.setText("银行卡支付（" + bankBean.bankName + " ****" + bankBean.bankCode.substring(strInt - 4, strInt) + "）");
    }

    public void respBankCard(List<BankVo> data) {
        // With no saved cards, the bank management screen opens instead of the chooser.
        if (data == null || data.size() == 0) {
            AppPageDispatch3.beginUI3BankMgrActivity(getBaseActivity());
        } else {
            new XPopup.Builder(getContext()).hasShadowBg(true)
                    .asCustom(new SelectBankCardDialog(getBaseActivity(), mBankVo, data, new SelectBankCardDialog.OnSelectBankCardListener() {
                        @Override
                        public void onSelect(int position, BankVo bean) {
                            setBankView(bean);
                        }
                    })).show();
        }
    }

    public void respUserInfoBean(UserInfoHengBean data) {
        // Repeats the signing check with fresh data, caches the user, and updates the balance
        // label.
        if (data.openStatus < 4) {
            rb2.setClickable(false);
            rb2.setText("银行卡支付（未签约暂不可用）");
        }
        AccountUtil.getInstance().setUserInfoHeng(data);
        rb_asset.setText(String.format("账号余额  ￥%.2f", Double.valueOf(data.balance)));
    }

}
