/*
 * Runs the phone-binding step of the payment setup: an SMS code is requested, the user enters it,
 * and the code is submitted for binding. loadData asks the appointer for a code right away and
 * fills the phone field from the cached account info. The send button asks for a code again, and
 * the next button submits the entered code. The appointer then calls back into respTongCode, which
 * starts a countdown on the send button, or into respBindPhoneSuccess, which updates the cached
 * status and moves on to the next page. The single timer field is shared by these callbacks and
 * onDestroy.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

public class UI3PayPhoneBindingFragment extends LadyBaseFragment {
    private EditText verificationEditText;
    private Button btn_next;
    private int openStatus;
    private boolean needClassUpdate;
    private boolean needAgree;
    private Button sendVerfiBtn;
    /**
     * At most one countdown is held here; respTongCode replaces it and onDestroy cancels it.
     */
    private TimeCount timer;
    private TextView register_phone;

    /**
     * The appointer is built with this fragment as its view, so its network callbacks arrive at
     * the resp* methods below.
     */
    private UI3PayPhoneBindingAppointer appointer = new UI3PayPhoneBindingAppointer(this);

    /**
     * openStatus is stored in the arguments under the key "openStatus".
     */
    public static UI3PayPhoneBindingFragment newInstance(int openStatus) {
        UI3PayPhoneBindingFragment fragment = new UI3PayPhoneBindingFragment();
        Bundle args = new Bundle();
        args.putInt("openStatus", openStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Both flags come from the host activity's intent and default to false when absent; they
        // choose the next page in respBindPhoneSuccess.
        needClassUpdate = getBaseActivity().getIntent().getBooleanExtra("needClassUpdate", false);
        needAgree = getBaseActivity().getIntent().getBooleanExtra("needAgree", false);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops onTick and onFinish from changing the send button after the
        // fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_pay_phone_binding, container, false);

        // The inflated layout is passed to the base class as the container argument, and whatever
        // the base returns is used as the view.
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        register_phone = view.findViewById(R.id.register_phone);

        verificationEditText = view.findViewById(R.id.verification);
        sendVerfiBtn = view.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A code is requested only when the phone field is non-empty; the field's text is
                // not passed to tong_code.
                if(!TextUtils.isEmpty(register_phone.getText().toString())){
                    appointer.tong_code();
                }
            }
        });

        btn_next = Views.find(view, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = verificationEditText.getText().toString();
                // An empty code shows a toast and sends no request.
                if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空");
                    return;
                }
                appointer.bind_t_tel(code);
            }
        });
    }

    @Override
    public void loadData() {
        // A code is sent as soon as data loads, before the user taps anything.
        appointer.tong_code();

        UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
        if(userInfoHeng != null) {
            register_phone.setText(userInfoHeng.telephone);
        }
    }

    public void respUserInfoBean(UserInfoBean data) {
        // A null result leaves the phone field unchanged.
        if (data == null) {
            return;
        }

        register_phone.setText(data.telephone);
    }

    public void respBindPhoneSuccess() {

        UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
        if(userInfoHeng != null) {
            // Setting openStatus to 2 and saving the bean back records that the phone is bound for
            // later readers of the cached account.
            userInfoHeng.openStatus = 2;
            AccountUtil.getInstance().setUserInfoHeng(userInfoHeng);
        }

        // needClassUpdate wins over needAgree: when both are true, the update page opens.
        if (needClassUpdate) {
            AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
        } else {
            if (needAgree) {
                AppPageDispatch3.beginAuthAllInPayAgreeActivity(getBaseActivity());
            } else {
                AppPageDispatch3.beginAuthAllInPayActivity(getBaseActivity());
            }
        }
        // The host activity is finished so that back navigation does not return to the binding
        // screen.
        getBaseActivity().finish();
    }

    /**
     * 验证码发送成功后开始倒计时
     */
    public void respTongCode() {
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);

        // 60 s countdown ticking once per second. Each successful send starts a new timer and
        // cancels the previous one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new TimeCount(60000, 1000);
        timer.start();
    }

    // 计数器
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
            // Integer division truncates, so 59 400 ms left shows "59秒"; the button stays
            // unclickable until onFinish restores it.
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
