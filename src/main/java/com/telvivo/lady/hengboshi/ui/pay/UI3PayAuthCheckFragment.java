/*
 * Drives the payment-confirmation screen for a PayAuthBean passed in the activity intent under
 * "KEY_BEAN". loadData fills in the price and its label, and may start a countdown to the payment
 * deadline. It then picks a flow by payType: types 6 and 7 show the bank view and a verification
 * code that the appointer checks, while type 9 shows a QR code of payCode and polls the payment
 * status. Either a passed code check or a polled status of 2 ends the screen with RESULT_OK, and
 * reaching the deadline ends it with a toast. onDestroy cancels the polling Timer and the deadline
 * countdown.
 */
package com.telvivo.lady.hengboshi.ui.pay;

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

import androidx.annotation.Nullable;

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

public class UI3PayAuthCheckFragment extends LadyBaseFragment {


    /**
     * Created together with the fragment, so it already exists when initView wires the click
     * handlers that call it.
     */
    private UI3PayAuthCheckAppointer  appointer = new UI3PayAuthCheckAppointer(this);
    private              TextView     tv_pay_time_info;
    private              TextView     tv_price_type;
    private              TextView     tv_price;
    private              TextView     tv_phone;
    private              ImageView    img_qr;
    private              View         ll_pos_view, ll_bank_view;
    private              EditText     verificationEditText;
    private              Button       btn_next, sendVerfiBtn;

    private PayAuthBean mPayAuthBean;

    private int  priceType;//0充值金额1支付金额
    private int  payType;//支付方式
    /**
     * Absolute deadline in epoch milliseconds, compared against System.currentTimeMillis(); zero
     * or a negative value means no deadline is shown.
     */
    private long payEndMillisecond;
    /**
     * Holds the running deadline countdown, so respTimePage can replace it and onDestroy can stop
     * it.
     */
    private TimePageCount timePageCount;

    public static UI3PayAuthCheckFragment newInstance() {
        return new UI3PayAuthCheckFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable serializable = this.getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        // Without this extra, mPayAuthBean stays null, and loadData and both click handlers return
        // early.
        if (serializable != null) {
            mPayAuthBean = (PayAuthBean) serializable;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the status polling and the deadline countdown, so neither fires after the fragment
        // is destroyed.
        if (timer != null)
            timer.cancel();
        if (timePageCount != null)
            timePageCount.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_fragment_pay_auth_check, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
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
                if (mPayAuthBean == null)
                    return;
                appointer.t_r_send_identify(mPayAuthBean.orderCode);
            }
        });
        btn_next = Views.find(view, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayAuthBean == null)
                    return;

                // Only types 6 and 7 need a typed code; type 9 just closes the page, and any other
                // type does nothing.
                if (mPayAuthBean.payType == 7 || mPayAuthBean.payType == 6) {
                    String tongCode = verificationEditText.getText().toString();
                    if (TextUtils.isEmpty(tongCode)) {
                        showToast("验证码不能为空");
                        return;
                    }

                    // The code is written into the shared bean, and t_check_pay_identify sends it
                    // as the identity parameter.
                    mPayAuthBean.identity = tongCode;
                    appointer.t_check_pay_identify(mPayAuthBean);
                } else if (mPayAuthBean.payType == 9) {
                    // 扫码支付 充值时直接关闭页面
                    getBaseActivity().finish();
                }


            }
        });

    }


    @Override
    public void loadData() {
        if (mPayAuthBean == null)
            return;
        priceType = mPayAuthBean.priceType;
        payType = mPayAuthBean.payType;
        payEndMillisecond = mPayAuthBean.payEndMillisecond;
        // priceType 0 labels the amount as a top-up and never shows the deadline. Any other value
        // labels it as a payment and starts the countdown only when a positive deadline is set.
        if (priceType == 0) {
            // 充值金额 不显示支付剩余时间
            tv_pay_time_info.setVisibility(View.GONE);
            tv_price_type.setText("充值金额");
        } else {
            // 显示支付剩余时间
            tv_price_type.setText("支付金额");
            if (payEndMillisecond > 0) {
                tv_pay_time_info.setVisibility(View.VISIBLE);
                respTimePage();
            } else {
                tv_pay_time_info.setVisibility(View.GONE);
            }
        }
        tv_price.setText("￥" + mPayAuthBean.price);

        // Both views are hidden first, so at most one is shown for the chosen type, and neither is
        // shown for an unknown type.
        ll_pos_view.setVisibility(View.GONE);
        ll_bank_view.setVisibility(View.GONE);

        if (payType == 7 || payType == 6) {
            ll_bank_view.setVisibility(View.VISIBLE);
            String phone = mPayAuthBean.reservePhone;
            // A number longer than 8 characters keeps its first three and last four characters, so
            // "12345678901" becomes "123 **** 8901". Shorter or empty numbers leave tv_phone
            // unchanged, and the leng >= 5 check always holds here.
            if (!TextUtils.isEmpty(phone) && phone.length() > 8) {
                // 最后四位字符窜
                int leng = phone.length();
                String starPhone = leng >= 5 ? phone.substring(leng - 4, leng) : phone;
                phone = phone.substring(0, 3) + " **** " + starPhone;
                tv_phone.setText(phone);
            }
            // Starts the toast and the 120-second resend lockout as soon as the page loads, the
            // same as after a code has been sent.
            respTongCode();
        } else if (payType == 9) {// pos付款
            ll_pos_view.setVisibility(View.VISIBLE);
            creatQr(mPayAuthBean.payCode);
            // Polling for this order starts only after the QR code is drawn.
            setTimer();
        }
    }

    /**
     * Renders content as a 440 by 440 QR image into img_qr, using the white and black color
     * resources.
     */
    public void creatQr(String content) {
        CodeCreator.builder(getBaseActivity())
                .encode(content)
                .backColor(R.color.white)
                .codeColor(com.telvivo.base.lib.R.color.black)
                .codeFormat(CodeCreator.Type.QR)
                .codeWidth(440)
                .codeHeight(440)
                .into(img_qr);
    }


    /**
     * Returns RESULT_OK with an empty Intent to whatever started the activity for a result, then
     * closes it. It runs after a passed code check or a polled status of 2.
     */
    public void respCheckSuccess() {

        Intent intent = new Intent();
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    //定时器
    private Timer timer = new Timer();

    public void respPayStatus(PayStatusVO result) {
        if (result == null)
            return;
        // Only status 2 ends the screen; any other value leaves polling running.
        if (result.data == 2) {
            respCheckSuccess();
        }
    }

    public void setTimer() {
        //设置定时轮询
        timer.schedule(new TimerTask() {
            public void run() {
                getBaseActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (mPayAuthBean == null)
                            return;
                        appointer.get_pay_status(mPayAuthBean.orderCode);
                    }
                });
            }
        }, 5000, 10000);// 开始运行后的5秒后启动,以后每10秒执行一次
    }

    public void respTongCode() {
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // A new TimeCount is created on each call, counting 120000 ms in 1000 ms steps. The button
        // counts down from about 120秒 to 1秒 and stays unclickable until onFinish restores it.
        new TimeCount(120000, 1000).start();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    public void respTimePage() {
        // With the deadline 90000 ms ahead, the countdown runs for 90 s; at or past the deadline,
        // the activity finishes at once instead.
        long tiome = System.currentTimeMillis();
        if (tiome >= payEndMillisecond) {
            showToast("订单支付时间已过");
            getActivity().finish();
            return;
        }
        long timeNum = payEndMillisecond - tiome;
        // Cancels any earlier countdown, so only one updates tv_pay_time_info.
        if (timePageCount != null)
            timePageCount.cancel();
        timePageCount = new TimePageCount(timeNum, 1000, tv_pay_time_info);
        timePageCount.start();
    }

    class TimePageCount extends CountDownTimer {

        TextView textView;

        public TimePageCount(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onFinish() {
            showToast("订单支付时间已过");
            getBaseActivity().finish();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are cast to int before DateUtil.changeMillis formats
            // them.
            String time = DateUtil.changeMillis((int) millisUntilFinished);

            // Html.fromHtml turns the font tags into styled spans, drawing the time in a highlight
            // color between grey text.
            String str = "<font color='#666666'>请在</font><font color='#FBA935'>" + time + "</font><font color='#666666'>内完成付款，否则订单会被系统取消</font>";

            textView.setText(Html.fromHtml(str));
        }
    }
}
