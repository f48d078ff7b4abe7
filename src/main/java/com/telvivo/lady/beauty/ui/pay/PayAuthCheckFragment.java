/*
 * Confirms a payment described by a PayAuthBean that the host activity passes under "KEY_BEAN".
 * loadData fills in the amount, and for a payment-type price with a future deadline it starts a
 * countdown that closes the screen when time runs out. payType then picks a section: for 6 or 7
 * the bank view takes a verification code that the appointer sends and checks; for 9 the POS view
 * shows payCode as a QR code while a Timer polls the payment status. A successful check or a paid
 * status sets RESULT_OK and finishes the host, and onDestroy cancels the Timer and the deadline
 * countdown.
 */
package com.telvivo.lady.beauty.ui.pay;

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

/**
 * className：PayAuthCheckFragment
 * description：支付认证
 */
public class PayAuthCheckFragment extends LadyBaseFragment {

    /**
     * Created with this fragment as its view; its callbacks call the resp methods below.
     */
    private PayAuthCheckAppointer appointer = new PayAuthCheckAppointer(this);

    private TextView tv_price_type;//支付金额
    private TextView tv_price;//消费
    private TextView tv_pay_time_info;//多少秒内完成付款 否则会被系统取消
    private TextView tv_phone;//电话
    private ImageView img_qr;//二维码
    private View ll_pos_view;//二维码段
    private View ll_bank_view;//银行卡cvn thong
    private EditText verificationEditText;//验证码
    private Button sendVerfiBtn;//发送验证码
    private Button btn_next;//下一步

    private int priceType;//消费价格类型， 0：充值金额，1：支付金额

    private int payType;
    /**
     * Compared with System.currentTimeMillis() in respTimePage, so it is an epoch time in
     * milliseconds.
     */
    private long payEndMillisecond;//支付截至时间（时间戳）

    private PayAuthBean mPayAuthBean;

    /**
     * One Timer for the fragment's lifetime: setTimer schedules the status poll on it and
     * onDestroy cancels it.
     */
    private Timer timer = new Timer();

    private TimePageCount timePageCount;


    public static PayAuthCheckFragment newInstance() {
        return new PayAuthCheckFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, mPayAuthBean stays null, and the button handlers and loadData return
        // early.
        Serializable bean = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (bean != null) {
            mPayAuthBean = (PayAuthBean) bean;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
        if (timePageCount != null)
            timePageCount.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pay_auth_check, container, false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {

        tv_pay_time_info = Views.find(contentView, R.id.tv_pay_time_info);
        tv_price_type = Views.find(contentView, R.id.tv_price_type);
        tv_price = Views.find(contentView, R.id.tv_price);
        tv_phone = (TextView) contentView.findViewById(R.id.tv_phone);
        img_qr = (ImageView) contentView.findViewById(R.id.img_qr);
        ll_pos_view = Views.find(contentView, R.id.ll_pos_view);
        ll_bank_view = Views.find(contentView, R.id.ll_bank_view);
        verificationEditText = (EditText) contentView.findViewById(R.id.verification);
        sendVerfiBtn = (Button) contentView.findViewById(R.id.send_verification);

        /**
         * 发送验证码
         */
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayAuthBean == null) {
                    return;
                }
                appointer.t_r_send_identify(mPayAuthBean.orderCode);
            }
        });
        btn_next = Views.find(contentView, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayAuthBean == null) {
                    return;
                }
                //TONG
                if (mPayAuthBean.payType == 7 || mPayAuthBean.payType == 6) {

                    String verifi = verificationEditText.getText().toString();
                    if (TextUtils.isEmpty(verifi)) {
                        showToast("验证码不能为空");
                        return;
                    }
                    // The typed code is stored on the shared bean as identity before the check
                    // request reads it.
                    mPayAuthBean.identity = verifi;
                    appointer.t_check_pay_identify(mPayAuthBean);
                }
                //POS
                else if (mPayAuthBean.payType == 9) {

                    // The POS branch closes the host without setting a result.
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

        //0：充值金额，1：支付金额
        priceType = mPayAuthBean.priceType;

        payType = mPayAuthBean.payType;

        payEndMillisecond = mPayAuthBean.payEndMillisecond;

        // A price type of 0 shows the recharge label and never a deadline; any other value shows
        // the payment label.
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

        // Both sections start hidden, and payTypes other than 6, 7 and 9 leave both hidden.
        ll_pos_view.setVisibility(View.GONE);
        ll_bank_view.setVisibility(View.GONE);
        if (payType == 7 || payType == 6) {
            ll_bank_view.setVisibility(View.VISIBLE);

            String reservePhone = mPayAuthBean.reservePhone;
            // Numbers longer than 8 characters keep their first 3 and last 4 digits, e.g.
            // 12345678901 becomes "123 **** 8901"; shorter or empty numbers leave tv_phone
            // unchanged.
            if (!TextUtils.isEmpty(reservePhone) && reservePhone.length() > 8) {
                int len = reservePhone.length();
                String last = (len >= 5) ? reservePhone.substring(len - 4, len) : reservePhone;
                reservePhone = reservePhone.substring(0, 3) + " **** " + last;
                tv_phone.setText(reservePhone);
            }

            //发送tong code
            respTongCode();

        } else if (payType == 9) {
            //创建二维码，定时请求支付状态

            ll_pos_view.setVisibility(View.VISIBLE);

            // The QR code carries the bean's payCode, while the orderCode drives the status poll.
            creatQr(mPayAuthBean.payCode);

            setTimer();
        }
    }

    public void creatQr(String purser) {

        // Draws a 440 by 440 pixel QR code, black on white, straight into img_qr.
        CodeCreator.builder(getBaseActivity())
                .encode(purser)
                .backColor(R.color.white)
                .codeColor(R.color.black)
                .codeFormat(CodeCreator.Type.QR)
                .codeWidth(440)//px
                .codeHeight(440)
                .into(img_qr);

    }


    public void respCheckSuccess() {

        Intent intent = new Intent();

        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    public void respPayStatus(PayStatusVO vo) {
        // Any status other than 2 leaves the screen open so that the next poll can check again.
        if (vo == null)
            return;

        //2 已支付
        if (vo.data == 2) {

            //已支付
            respCheckSuccess();

        }
    }

    //开启定时器
    public void setTimer() {

        // The first run comes after 5 s and later runs every 10 s; with get_pay_status's 1.5 s
        // delay, the status requests leave at about 6.5 s, 16.5 s and so on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so the request is posted to the UI
                // thread, where the appointer touches views.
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
        }, 5 * 1000, 10 * 1000);
    }


    public void respTongCode() {

        // Called from both loadData's bank branch and the send-code success callback.
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);

        // Each call starts a new two-minute countdown of 120000 ms that ticks every 1000 ms.
        TimeCount time = new TimeCount(2 * 60 * 1000, 1000);// 构造CountDownTimer对象

        time.start();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            sendVerfiBtn.setClickable(false);
            // Shows whole seconds left, truncated: 119999 ms shows as 119秒.
            sendVerfiBtn.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    //响应支付页面时间变化页面
    public void respTimePage() {

        long curTime = System.currentTimeMillis();

        // A deadline already past closes the host at once with an expired toast instead of
        // starting a countdown.
        if (curTime >= payEndMillisecond) {
            showToast("订单支付时间已过");
            getActivity().finish();
        } else {
            // For example, a deadline 90000 ms ahead gives a 90 s countdown that ticks each
            // second.
            long diffTime = payEndMillisecond - curTime;

            // Cancelling the old countdown keeps a single deadline timer running if this method is
            // called again.
            if (timePageCount != null) {
                timePageCount.cancel();
            }
            timePageCount = new TimePageCount(diffTime, 1000, tv_pay_time_info);
            timePageCount.start();

        }
    }

    class TimePageCount extends CountDownTimer {

        TextView textView;

        public TimePageCount(long millisInFuture, long countDownInterval, TextView view) {
            super(millisInFuture, countDownInterval);
            textView = view;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            showToast("订单支付时间已过");
            getBaseActivity().finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            // The remaining time is cast to int for DateUtil.changeMillis and shown in an orange
            // font tag between grey text.
            String html = "<font color='#666666'>请在</font><font color='#FBA935'>" + DateUtil.changeMillis((int) millisUntilFinished) + "</font><font color='#666666'>内完成付款，否则订单会被系统取消</font>";
            textView.setText(Html.fromHtml(html));
        }
    }

}
