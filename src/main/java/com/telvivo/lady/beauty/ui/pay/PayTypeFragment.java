/*
 * A payment screen that reads a PayTypeBean from the host activity's intent and labels the pay
 * button according to the order kind in mType. The user picks balance (3), Alipay (1) or WeChat
 * (2) into mPayType, and submit sends the request that matches the kind through the appointer.
 * Results come in through respPayType: a balance payment finishes at once, Alipay reports through
 * its callback, and WeChat reports later as an EventBus "wxBaseResp" event. The success paths end
 * in paySuccess, which sends kind-specific reload events, opens the success dialog and finishes
 * the host. For some kinds, a countdown to the order's creation time plus 30 minutes shows the
 * time left, and the screen closes if that time has already passed.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.alipay.AlipayUtil;
import com.telvivo.lady.beauty.alipay.PayResult;
import com.telvivo.lady.beauty.model.bean.PayOrderVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventPayTypeFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.StoreNotFullPopup;
import com.telvivo.lady.beauty.utils.UpShopCartDB;
import com.lxj.xpopup.XPopup;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayTypeFragment extends LadyBaseFragment {
    /**
     * Request side of this screen; loadData fetches user info through it and submit sends the
     * payment request through it.
     */
    private PayTypeAppointer appointer = new PayTypeAppointer(this);
    private MyClickListener myClickListener = new MyClickListener();
    private TextView tv_asset;
    private TextView tv_pay;
    private CheckBox aliCheckbox1, aliCheckbox, bankCheckbox;
    private IWXAPI wechatApi;
    /**
     * Copied from the bean's type in onCreate. Although it is a float, every branch compares it
     * with whole numbers such as 65, 66 or 4.
     */
    private float mType;

    private PayTypeBean mPayTypeBean;
    private String mOrderId;
    /**
     * Starts as 3, the same value the rl_asset row sets, so submitting without a tap pays from the
     * balance.
     */
    private int mPayType = 3;

    /**
     * 支付的总时间
     */
    private long mPayTimeAll = 30 * 60 * 1000;
    /**
     * At most one timer runs at a time: setTimeLeft cancels the old one before it starts a new
     * one, and onDestroy cancels whatever is left.
     */
    private TimeCount timeCount;
    private TextView tv_pay_time_info;
    private View rl_alipay;
    private View rl_wxpay;

    public static PayTypeFragment newInstance() {
        return new PayTypeFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so WeChat results reach
        // onEventBusListener only while the fragment exists.
        EventBus.getDefault().register(this);

        // The intent must carry "KEY_BEAN"; if it is missing, reading type on the next line
        // throws.
        mPayTypeBean = (PayTypeBean) getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        mType = mPayTypeBean.type;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_pay_type, container, false);
        // The inflated layout is handed to the base class as its container argument instead of
        // being returned directly.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_asset = Views.find(rootView, R.id.tv_asset);

        tv_pay = Views.find(rootView, R.id.tv_pay);
        Views.find(rootView, R.id.fl_submit).setOnClickListener(myClickListener);
        Views.find(rootView, R.id.rl_asset).setOnClickListener(myClickListener);

        rl_alipay = Views.find(rootView, R.id.rl_alipay);
        rl_alipay.setOnClickListener(myClickListener);

        rl_wxpay = Views.find(rootView, R.id.rl_wxpay);
        rl_wxpay.setOnClickListener(myClickListener);

        aliCheckbox1 = Views.find(rootView, R.id.aliCheckbox1);
        aliCheckbox = Views.find(rootView, R.id.aliCheckbox);
        bankCheckbox = Views.find(rootView, R.id.bankCheckbox);

        tv_pay_time_info = Views.find(rootView, R.id.tv_pay_time_info);
        // The countdown label stays hidden unless setTimeLeft later gets a non-null creation time.
        tv_pay_time_info.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Fetches fresh user info; until it arrives, the cached balance from AccountUtil is shown.
        appointer.my_info();

        UserInfoBean userBean = AccountUtil.getInstance().getUserInfo();
        if (userBean != null) {
            // %.2f formats a balance of 12.5 as "12.50".
            tv_asset.setText(String.format("账号余额  ￥%.2f", userBean.balance));
        }

        if (mType == 65) {//采购单
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");
            // 设置时间
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == 66) {//签收供货商品单
            // 设置时间
            setTimeLeft(mPayTypeBean.payCreateTime);
            // When DateUtil.isDouble returns 0 for payMoney, the Alipay and WeChat rows are hidden
            // and the label shows only points.
            if (DateUtil.isDouble(mPayTypeBean.payMoney) == 0) {
                rl_alipay.setVisibility(View.GONE);
                rl_wxpay.setVisibility(View.GONE);
                tv_pay.setText("支付(" + mPayTypeBean.payScore + "积分)");
            } else {
                tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元" + " + " + mPayTypeBean.payScore + "积分)");
            }
        }
        if (mType == 4) {//采购单审核失败需要支付
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");
            // 设置时间
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == 5) {//供货商品单审核失败需要支付
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");
            // 设置时间
            setTimeLeft(mPayTypeBean.payCreateTime);
        }
        if (mType == 7) {//补差价
            tv_pay.setText("支付(加价" + mPayTypeBean.morePay + "元)");
        }

        if (mType == 6) {//服务费
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");
        }
        if (mType == 2) {//资质金
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");
        }
        if (mType == 3) {//资质金补交
            tv_pay.setText("支付(" + mPayTypeBean.payMoney + "元)");
        }
    }

    /**
     * Latest user info from respUserInfoBean; respPayType reads its balance.
     */
    UserInfoBean data1;

    public void respUserInfoBean(UserInfoBean data) {
        data1 = data;
        //存储实体类
        AccountUtil.getInstance().setUserInfo(data);
        // Only kind 66 adds the sendScore points to the balance line, matching the points shown on
        // its pay button.
        if (mType == 66) {
            tv_asset.setText(String.format("账号余额  ￥%.2f", data.balance) + " + 积分" + data.sendScore);
        } else {
            tv_asset.setText(String.format("账号余额  ￥%.2f", data.balance));
        }
    }

    public void respPayType(int payType, PayOrderVO data) {

        if (payType == 3 && null != data1 && data1.balance == 0) {
            paySuccess();
            return;
        }

        // Only balance payment finishes at once; Alipay and WeChat hand off to external apps and
        // report back asynchronously.
        if (payType == 3) {
            //---余额支付
            paySuccess();
        } else if (payType == 1) {
            //---支付宝支付
            if (data == null || data.data == null) {
                return;
            }
            AlipayUtil alipayUtil = new AlipayUtil(getActivity());
            alipayUtil.payAlipay(data.data, new AlipayUtil.OnPayResultListener() {
                @Override
                public void onResult(PayResult payResult) {
                    // Only the status "9000" counts as success; any other status shows a failure
                    // toast and leaves the screen open.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        showToast("支付成功");
                        paySuccess();
                    } else {
                        showToast("支付失败");
                    }
                }
            });

        } else if (payType == 2) {
            //---微信支付
            payWxApi(data);

        }
    }

    public void payWxApi(PayOrderVO data) {
        // Built lazily on the first WeChat payment, using the WEIXIN app id from PlatformConfig,
        // and reused after that.
        if (wechatApi == null) {
            wechatApi = WXAPIFactory.createWXAPI(getContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
        }
        if (!wechatApi.isWXAppInstalled()) {
            showToast("请安装微信客户端");
            return;
        }

        // 判断手机版本是否支持微信支付
        boolean isPaySupported = wechatApi.getWXAppSupportAPI() >= 0x22000001;
        // The support level the SDK reports is compared with a fixed minimum; below it, only a
        // toast is shown and no request is made.
        if (!isPaySupported) {
            showToast("微信版本过低");
        } else {

            // Every request field is copied from data.map as the server returned it.
            PayReq req = new PayReq();
            req.appId = data.map.appid;
            req.partnerId = data.map.partnerid;
            req.prepayId = data.map.prepayid;
            req.nonceStr = data.map.noncestr;
            req.timeStamp = data.map.timestamp;
            req.packageValue = data.map.packageX;
            req.sign = data.map.sign;

            // sendReq only reports whether the request was handed over; the payment result arrives
            // later as a BaseResp through onEventBusListener.
            boolean result = wechatApi.sendReq(req);
            if (!result) {
                showToast("支付失败");
            }
        }
    }


    public void paySuccess() {
        // Side effects for each kind run first; the event and navigation after them are common to
        // all kinds.
        if (mType == 6 || mType == 7) {//服务费或补差价
            DispatchEventBusUtils.sendOrderReceiveListReload();
        }
        if (mType == 65) {//采购商品单
            // 清除购物车数据
            UpShopCartDB.clearData();
            UpShopCartDB.saveSupplyCartList(getBaseActivity());

            // 发一个通知提示跳转到店铺管理
            DispatchEventBusUtils.sendNavigationShopCenter();
            AppPageDispatch.beginNavigationNewActivity(getBaseActivity());
        }
        if (mType == 4) {//采购单费用审核失败支付
            // The order id string is passed through DateUtil.isInteger to get the value the detail
            // page takes.
            AppPageDispatch.beginMineOrderDetailActivity(getContext(),DateUtil.isInteger(mPayTypeBean.orderId));
            DispatchEventBusUtils.sendOrderListReload();
        }
        if (mType == 66) {//签收供货商品单
            DispatchEventBusUtils.sendScoreShopReload();
            DispatchEventBusUtils.sendOrderListReload();
        }
        if (mType == 5) {//供货商品单审核失败支付
            DispatchEventBusUtils.sendSupplyOrderFinish();
            DispatchEventBusUtils.sendSupplyOrderListReload();
        }
        // Sent for every kind, including those with no branch above.
        DispatchEventBusUtils.sendMsg_pay_type_success();

        AppPageDispatch.beginDialogPaySuccessActivity(getContext());
        // getActivity must be non-null here, so this has to run while the fragment is attached.
        getActivity().finish();
    }

    public void submit() {

        // Kinds 0 and 1 return early; any kind not matched below also sends nothing.
        if (mType == 0) {
            return;
        }
        if (mType == 1) {//认证提交
            return;
        }

        if (mType == 2) {//资质金
            appointer.role_deposit_pay(mPayTypeBean.role_type, mPayType, mPayTypeBean.recommend_code);
        } else if (mType == 3) {//资质金补交
            appointer.more_deposit(mPayType);
        } else if (mType == 65
                || mType == 4
                || mType == 66) {// 采购订单、签收供货商品单支付费用
            // These three kinds share one pay_order request keyed by the order id.
            appointer.pay_order(mPayType, mPayTypeBean.orderId);
        } else if (mType == 5) {//供货商品审核支付费用
            appointer.do_pay_back_order(mPayType, mPayTypeBean.orderId);
        } else if (mType == 6) {//服务费
            appointer.pay_service_order(mPayType, mPayTypeBean.orderId);
        } else if (mType == 7) {//补差价
            appointer.pay_more(mPayType,mPayTypeBean.orderId,mPayTypeBean.morePay);
        }
    }


    /**
     * Both return-order responses end the flow the same way a payment does.
     */
    public void respReturnbuyorder() {
        paySuccess();
    }

    public void respReturnbuorder() {
        paySuccess();
    }


    /**
     * Rewrites tv_pay_time_info once per interval and leaves an expiry message when it ends.
     */
    class TimeCount extends CountDownTimer {

        /**
         * 参数 millisinfuture 总计时长
         * <p>
         * 参数 countDownInterval 自己设置的时间间隔
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 计时完毕时触发
         */
        @Override
        public void onFinish() {
            tv_pay_time_info.setText("订单支付时间已过");
        }

        /**
         * 计时过程显示
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 125,400 ms gives t=125, then m=2 and t=5, and each part goes through
            // DateUtil.oneToTwo.
            int t = (int) (millisUntilFinished / 1000);
            int m = 0;
            if (t >= 60) {
                m = t / 60;//分 取整
                t %= 60; //取余等于 秒
            }
            String mMin = "" + m;
            String mSec = "" + t;
            String time;
            // Under a minute m stays 0, so the minutes part is written as the literal "00".
            if (m > 0) {
                time = DateUtil.oneToTwo(mMin) + " : " + DateUtil.oneToTwo(mSec);
            } else {
                time = "00 : " + DateUtil.oneToTwo(mSec);
            }

            tv_pay_time_info.setText("支付剩余时间：" + time);
        }
    }


    public class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Each row sets mPayType and checks exactly one box: aliCheckbox1 for balance,
            // aliCheckbox for Alipay, bankCheckbox for WeChat.
            if (view.getId() == R.id.rl_asset) {
                mPayType = 3;
                aliCheckbox1.setChecked(true);
                aliCheckbox.setChecked(false);
                bankCheckbox.setChecked(false);
            } else if (view.getId() == R.id.rl_alipay) {
                mPayType = 1;
                aliCheckbox1.setChecked(false);
                aliCheckbox.setChecked(true);
                bankCheckbox.setChecked(false);
            } else if (view.getId() == R.id.rl_wxpay) {
                mPayType = 2;
                aliCheckbox1.setChecked(false);
                aliCheckbox.setChecked(false);
                bankCheckbox.setChecked(true);
            } else if (view.getId() == R.id.fl_submit) {
                submit();
            }
        }
    }

    public void showStoreNotFullPopup(String orderId, String storeName) {
        // The popup cannot be closed by touching outside it, so the user must answer it.
        new XPopup.Builder(getContext())
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .asCustom(new StoreNotFullPopup(getContext(), storeName, new StoreNotFullPopup.OnStoreNotFullPopupListener() {
                    @Override
                    public void onClick(boolean isTrue) {
                        if (isTrue) {
                            // Confirming asks for a return order for kinds 4 and 65, or 5; any
                            // other kind does nothing on confirm, while declining goes straight to
                            // paySuccess.
                            if (mType == 4 || mType == 65) {
                                appointer.return_buy_order(orderId);
                            } else if (mType == 5) {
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
        // Only events typed "wxBaseResp" are handled, and their payload is cast to BaseResp.
        if (event.getType().equals("wxBaseResp")) {
            onWeChatPayFinish((BaseResp) event.getObject());
        }
    }

    private void onWeChatPayFinish(BaseResp response) {
        // ERR_COMM falls through to default, so it shows the same failure toast as any unknown
        // code.
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 支付成功
                showToast("支付成功");
                paySuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 支付取消
                showToast("支付取消");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                // 支付失败
            default:
                showToast("支付失败");
                break;
        }
    }

    /**
     * 设置时间
     */
    public void setTimeLeft(String string) {
        // A null time leaves the label hidden and starts no timer.
        if (string == null) {
            return;
        }
        tv_pay_time_info.setVisibility(View.VISIBLE);
        // Example: an order created at 10:00:00 and opened at 10:20:00 gets a 600,000 ms
        // countdown.
        long mLastTime = DateUtil.StrToDate2(string).getTime() + mPayTimeAll;
        long mCurTime = System.currentTimeMillis();
        // If the deadline has already passed, the screen closes at once instead of counting down.
        if (mCurTime >= mLastTime) {
            showToast("订单支付时间已过");
            getActivity().finish();
            return;
        }
        if (timeCount != null) {
            timeCount.cancel();
        }
        timeCount = new TimeCount(mLastTime - mCurTime, 1000);
        timeCount.start();
    }
}
