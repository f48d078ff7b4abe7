/*
 * Shows the confirmation screen for an order, taken from a PayAuthBean in the host activity's
 * intent, and finishes the activity once payment is confirmed. loadData chooses the panel from
 * payType. Types 6 and 7 show a masked reserve phone and a code field, and the code is checked
 * through UI2PayAuthCheckAppointer. Type 9 draws payCode as a QR code and polls the order status
 * on a Timer. When priceType is non-zero and a deadline is set, a second countdown runs to
 * payEndMillisecond and closes the screen when it expires.
 */
package com.telvivo.lady.fish.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.zxing.biulib.encode.CodeCreator;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class UI2PayAuthCheckFragment extends LadyBaseFragment {

    private UI2PayAuthCheckAppointer appointer = new UI2PayAuthCheckAppointer(this);

    /**
     * Null when the intent carries no KEY_BEAN. Then loadData and both click handlers return at
     * once, and the screen stays unfilled.
     */
    private PayAuthBean mPayAuthBean;

    private EditText verificationEditText;//验证码
    private Button sendVerfiBtn;//获取验证码

    private Button btn_next;//点击按钮
    private TextView tv_pay_time_info;
    private TextView tv_price_type;
    private TextView tv_price;

    private View ll_pos_view;
    private View ll_bank_view;

    private TextView tv_phone;
    private ImageView img_qr;

    private int priceType;
    private int payType;
    /**
     * An absolute wall-clock time in milliseconds, compared with System.currentTimeMillis in
     * respTimePage. A value of zero or less means no deadline is shown.
     */
    private long payEndMillisecond;

    /**
     * Only setTimer schedules work on it, and onDestroy cancels it. A java.util.Timer cannot take
     * new tasks once it has been cancelled.
     */
    private Timer timer = new Timer();

    private TimePageCount timePageCount;

    public static UI2PayAuthCheckFragment newInstance() {
        return new UI2PayAuthCheckFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent rather than the fragment's arguments.
        Serializable serializable = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null)
            this.mPayAuthBean = (PayAuthBean) serializable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the status polling and the deadline countdown, so neither one calls the appointer
        // or finishes the activity after the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (timePageCount != null) {
            timePageCount.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui2_fragment_pay_auth_check, container, false);
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_pay_time_info = Views.find(view, R.id.tv_pay_time_info);
        tv_price_type = Views.find(view, R.id.tv_price_type);
        tv_price = Views.find(view, R.id.tv_price);
        tv_phone = view.findViewById(R.id.tv_phone);
        img_qr = view.findViewById(R.id.img_qr);
        ll_pos_view = Views.find(view, R.id.ll_pos_view);
        ll_bank_view = Views.find(view, R.id.ll_bank_view);
        verificationEditText = view.findViewById(R.id.verification);
        sendVerfiBtn = view.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayAuthBean == null) {
                    return;
                }
                // On success the appointer calls respTongCode, which restarts the 120 s lock on
                // this button.
                appointer.t_r_send_identify(mPayAuthBean.orderCode);
            }
        });

        btn_next = Views.find(view, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayAuthBean == null) {
                    return;
                }
                // Types 6 and 7 need a typed code, which is stored in identity before the check
                // request. Type 9 only closes the screen, since polling reports its payment. Any
                // other payType does nothing.
                if (mPayAuthBean.payType == 7 || mPayAuthBean.payType == 6) {
                    String verif = verificationEditText.getText().toString();
                    if (TextUtils.isEmpty(verif)) {
                        showToast("验证码不能为空");
                        return;
                    }
                    mPayAuthBean.identity = verif;
                    appointer.t_check_pay_identify(mPayAuthBean);

                } else if (mPayAuthBean.payType == 9) {
                    //扫码支付
                    getBaseActivity().finish();
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (mPayAuthBean == null) {
            return;
        }
        priceType = mPayAuthBean.priceType;
        payType = mPayAuthBean.payType;
        payEndMillisecond = mPayAuthBean.payEndMillisecond;
        // A priceType of 0 labels the amount as a top-up and never shows the deadline. Other
        // values show the deadline only when payEndMillisecond is positive.
        if (priceType == 0) {
            tv_pay_time_info.setVisibility(View.GONE);
            tv_price_type.setText("充值金额");
        } else {
            tv_price_type.setText("支付金额");
            if (payEndMillisecond > 0) {
                tv_pay_time_info.setVisibility(View.VISIBLE);
                respTimePage();
            } else {
                tv_pay_time_info.setVisibility(View.GONE);
            }

        }
        tv_price.setText("￥" + mPayAuthBean.price);

        // Both panels are hidden first, so a payType other than 6, 7 or 9 leaves both hidden.
        ll_pos_view.setVisibility(View.GONE);
        ll_bank_view.setVisibility(View.GONE);
        if (payType == 7 || payType == 6) {
            ll_bank_view.setVisibility(View.VISIBLE);
            String phone = mPayAuthBean.reservePhone;
            // Only numbers longer than 8 characters are masked. For example, 13812345678 has
            // length 11 and shows as 138 **** 5678.
            if (!TextUtils.isEmpty(phone) && phone.length() > 8) {
                int len = phone.length();
                String phone1 = phone.substring(0, 3);
                String phone2 = "****";
                String phone3 = "";
                if(len < 5){
                    phone3 = phone;
                }else {
                    phone3 = phone.substring(len - 4, len);
                }

                tv_phone.setText(phone1 + " " + phone2 + " " + phone3);
            }
            //需要发送验证码
            respTongCode();
        } else if (payType == 9) {
            //扫码支付
            ll_pos_view.setVisibility(View.VISIBLE);
            creatQr(mPayAuthBean.payCode);
            //扫码付成功需要主动刷新
            setTimer();
        }

    }


    /**
     * Encodes payCode as a 440 by 440 QR code, black on white, into img_qr.
     */
    public void creatQr(String payCode) {
        CodeCreator.builder(getBaseActivity())
                .encode(payCode)
                .backColor(R.color.white)
                .codeColor(com.telvivo.base.lib.R.color.black)
                .codeFormat(CodeCreator.Type.QR)
                .codeWidth(440)
                .codeHeight(440)
                .into(img_qr);
    }

    /**
     * The result intent carries no extras; the caller gets only RESULT_OK. Both a passed code
     * check and a polled status of 2 end here.
     */
    public void respCheckSuccess() {
        Intent intent = new Intent();
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    public void respPayStatus(PayStatusVO payStatusVO) {
        if (payStatusVO == null) {
            return;
        }
        // Only a data value of 2 finishes the screen. Any other value leaves the timer polling.
        if (payStatusVO.data == 2) {
            respCheckSuccess();
        }
    }


    public void setTimer() {
        // TimerTask runs on the Timer's background thread, so it switches to the UI thread before
        // calling the appointer, which touches views. The first run is at 5 s, then one every 10
        // s. With the appointer's 1.5 s delay, requests go out at about 6.5 s, 16.5 s, 26.5 s and
        // so on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPayAuthBean == null) {
                            return;
                        }
                        appointer.get_pay_status(mPayAuthBean.orderCode);
                    }
                });
            }
        }, 5000, 10000);
    }


    public void respTongCode() {

        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // A 120 000 ms lock with 1 000 ms ticks. The timer is held only in a local variable.
        TimeCount timeCount = new TimeCount(120000, 1000);
        timeCount.start();
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Counts down to the payment deadline, writing the remaining time as HTML into the given
     * TextView every second. When it finishes, it toasts and closes the activity.
     */
    class TimePageCount extends CountDownTimer {
        TextView textView;

        public TimePageCount(long millisInFuture, long countDownInterval, TextView tv_pay_time_info) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            textView = tv_pay_time_info;
        }

        @Override
        public void onFinish() {//计时完毕时触发
            showToast("订单支付时间已过");
            getBaseActivity().finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            // The remaining time is narrowed to int before DateUtil.changeMillis formats it. An
            // int holds up to 2 147 483 647 ms, about 24.8 days.
            String data = "<font color='#666666'>请在</font><font color='#FBA935'>" + DateUtil.changeMillis((int) millisUntilFinished) + "</font><font color='#666666'>内完成付款，否则订单会被系统取消</font>";
            textView.setText(Html.fromHtml(data));
        }
    }

    /**
     * If the deadline has already passed, this toasts and finishes without starting a countdown.
     * Otherwise it replaces any earlier countdown with one for the time still left. For example, a
     * deadline 90 000 ms ahead gives a 90 s countdown that ticks once a second.
     */
    public void respTimePage() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis >= payEndMillisecond) {
            showToast("订单支付时间已过");
            getActivity().finish();
            return;
        }
        if (timePageCount != null) {
            timePageCount.cancel();
        }
        timePageCount = new TimePageCount(payEndMillisecond - currentTimeMillis, 1000, tv_pay_time_info);
        timePageCount.start();
    }
}
