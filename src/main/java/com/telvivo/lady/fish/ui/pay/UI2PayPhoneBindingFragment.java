/*
 * Phone-binding screen. It shows the stored phone number, requests a verification code on load and
 * on the send button, and submits the typed code through the appointer. When the appointer calls
 * respTongCode, a 60-second countdown starts that relabels and locks the send button. When it
 * calls respBindPhoneSuccess, the cached user info is marked with openStatus 2, one of three
 * authorisation screens opens, and the host activity finishes. Which screen opens depends on two
 * flags read from the host activity's intent in onCreate.
 */
package com.telvivo.lady.fish.ui.pay;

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

import androidx.annotation.Nullable;

import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;

public class UI2PayPhoneBindingFragment extends LadyBaseFragment {
    /**
     * Built at field initialisation with this fragment as its view, so the appointer's callbacks
     * land on this instance.
     */
    private UI2PayPhoneBindingAppointer appointer = new UI2PayPhoneBindingAppointer(this);

    /**
     * Read from the host intent in onCreate; when true it takes priority over needAgree in
     * respBindPhoneSuccess.
     */
    private boolean needClassUpdate;
    private boolean needAgree;
    private TextView register_phone;
    private EditText verificationEditText;
    private Button sendVerfiBtn;
    private Button btn_next;
    /**
     * At most one countdown is live: respTongCode cancels the old one before replacing it, and
     * onDestroy cancels the last.
     */
    private TimeCount timeCount;


    /**
     * Stores openStatus in the arguments bundle under the key "openStatus".
     */
    public static UI2PayPhoneBindingFragment newInstance(int openStatus) {
        UI2PayPhoneBindingFragment fragment = new UI2PayPhoneBindingFragment();
        Bundle args = new Bundle();
        args.putInt("openStatus",openStatus);
        fragment.setArguments(args);
        return fragment;
    }
    private int openStatus;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Both flags default to false when the intent lacks them, which leads to the plain auth
        // screen.
        needClassUpdate = getBaseActivity().getIntent().getBooleanExtra("needClassUpdate", false);
        needAgree = getBaseActivity().getIntent().getBooleanExtra("needAgree", false);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops later onTick or onFinish calls from writing to the button after the
        // fragment is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_pay_phone_binding, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View outerView) {
        register_phone = (TextView)outerView.findViewById(R.id.register_phone);
        verificationEditText = (EditText) outerView.findViewById(R.id.verification);
        sendVerfiBtn = (Button) outerView.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = register_phone.getText().toString();
                // A code is requested only when the phone field has text. The field is filled in
                // loadData from cached user info, so with no stored telephone this button does
                // nothing.
                if (!TextUtils.isEmpty(phoneNum)){
                    appointer.tong_code();
                }
            }
        });
        btn_next = Views.find(outerView,R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verification = verificationEditText.getText().toString();
                // An empty code is rejected locally, so no bind request is sent.
                if (TextUtils.isEmpty(verification)){
                    showToast("验证码不能为空");
                    return;
                }
                appointer.bind_t_tel(verification);
            }
        });
    }

    @Override
    public void loadData() {
        // A code is requested as soon as data loads, without the empty-phone check the send button
        // applies.
        appointer.tong_code();
        UserInfoRuiBean userInfo = AccountUtil.getInstance().getUserInfoRui();
        if (userInfo != null) {
            register_phone.setText(userInfo.telephone);
        }
    }

    /**
     * Called by the appointer only after an HTTP-success bind. It updates the cached user info,
     * and skips that step when none is cached.
     */
    public void respBindPhoneSuccess() {
        UserInfoRuiBean userInfo = AccountUtil.getInstance().getUserInfoRui();
        if (userInfo!= null) {
            userInfo.openStatus = 2;
            AccountUtil.getInstance().setUserInfoRui(userInfo);
        }


        // Order matters: needClassUpdate is checked first, then needAgree, and otherwise the
        // default auth screen opens.
        if (needClassUpdate) {
            AppPageDispatch2.beginUI2AuthAllInPayUpdateActivity(getBaseActivity());
        } else if(needAgree) {
            AppPageDispatch2.beginUI2AuthAllInPayAgreeActivity(getBaseActivity());
        } else {
            AppPageDispatch2.beginUI2AuthAllInPayActivity(getBaseActivity());
        }
        // Finishing the host activity keeps Back from returning to this screen after the next one
        // opens.
        getBaseActivity().finish();
    }

    public void respTongCode() {
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // Cancels any earlier countdown so two timers never write the button text at once.
        if (timeCount != null) {
            timeCount.cancel();
        }
        // 60000 ms in total with a tick every 1000 ms. Integer division turns, for example, 45500
        // ms left into "45秒".
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    /**
     * Non-static inner class, so its callbacks reach this fragment's sendVerfiBtn directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            sendVerfiBtn.setText("重新发送");
            // Makes the button clickable again once time runs out, so the user can request another
            // code.
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Set on every tick, so the button stays unclickable for the whole countdown.
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
