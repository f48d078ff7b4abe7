/*
 * Shows a two-step forgot-password form: step one takes the phone number and verification code,
 * step two the new password and its confirmation, and setStepTwo toggles which panel is visible.
 * Button listeners validate input locally and pass network work to UI3LoginForgetPwdAppointer,
 * which calls back into showVerification, checkSendCode and respUpdatePwdSuccess. A CountDownTimer
 * kept in the timeCount field locks the send-code button for 60 seconds after each successful
 * send, and it is cancelled when the view is destroyed. On success the phone and password are
 * returned to the calling activity as result extras.
 */
package com.telvivo.lady.hengboshi.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

/**
 * 忘记密码的Fragment
 */
public class UI3LoginForgetPwdFragment extends LadyBaseFragment {

    /**
     * Created with this fragment as its view, so the appointer's callbacks land on this instance's
     * methods.
     */
    private UI3LoginForgetPwdAppointer appointer = new UI3LoginForgetPwdAppointer(this);
    /**
     * The current resend countdown, or null. It is replaced on every successful send and cleared
     * in onDestroyView.
     */
    private TimeCount timeCount;

    public static UI3LoginForgetPwdFragment newInstance() {
        return new UI3LoginForgetPwdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching and passed to the base onCreateView in the
        // container slot. The base class's return value becomes the fragment view.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_login_forgetpwd, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops pending ticks from writing to sendVerfiBtn after its view is gone.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroyView();
    }

    private EditText registerAccountEditText;
    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();

        // Every view field is bound here. loadData, the listeners and the appointer callbacks
        // dereference these fields, so they can only run after this method.
        ll_step_one = (LinearLayout) view.findViewById(R.id.ll_step_one);
        ll_step_two = (LinearLayout)view.findViewById(R.id.ll_step_two);
        registerAccountEditText = (EditText) view.findViewById(R.id.register_phone);
        verificationEditText = (EditText)view.findViewById(R.id.verification);
        registerPwdEditText = (EditText) view.findViewById(R.id.register_pwd);
        registerPwdEditText2 = (EditText) view.findViewById(R.id.register_pwd_confirm);
        ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
        ll_verif = (LinearLayout)view.findViewById(R.id.ll_verif);
        ll_psd = (LinearLayout) view.findViewById(R.id.ll_psd);
        ll_psd2 = (LinearLayout)view.findViewById(R.id.ll_psd2);


        sureBtn = (Button) view.findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields are read on each press, and the reset is sent only when every
                // local check passes. The code is not checked against the server first.
                String registerAccount = registerAccountEditText.getText().toString();
                String verification = verificationEditText.getText().toString();
                String registerPwd = registerPwdEditText.getText().toString();
                String registerPwd2 = registerPwdEditText2.getText().toString();

                if(registerCheckEmpty(registerAccount, verification, registerPwd, registerPwd2)){
                    appointer.requestForgetPwd(registerAccount,verification, registerPwd);
                }
            }
        });

        sendVerfiBtn = (Button) view.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String registerAccount = registerAccountEditText.getText().toString();
                // Only the phone's emptiness is checked before a code is requested.
                if (registerCheckPhone(registerAccount)) appointer.sendVerification(registerAccount);
            }
        });

        Views.find(view, R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving to step two needs only a non-empty phone and code. Nothing is sent to the
                // server at this point.
                if(TextUtils.isEmpty(registerAccountEditText.getText().toString())){
                    showToast("手机号不能为空");
                }else if (TextUtils.isEmpty(verificationEditText.getText().toString())){
                    showToast("验证码不能为空");
                }else {
                    setStepTwo(true);
                }
            }
        });
    }

    private Button sendVerfiBtn;
    private EditText verificationEditText;
    private EditText registerPwdEditText;
    private EditText registerPwdEditText2;
    private Button sureBtn;
    private LinearLayout ll_phone;
    private LinearLayout ll_verif;
    private LinearLayout ll_psd;
    private LinearLayout ll_psd2;

    @Override
    public void loadData() {
        // Each data load starts on step one. The phone from the activity's "phone" intent extra is
        // prefilled when it is non-empty.
        setStepTwo(false);

        String phone = getActivity().getIntent().getStringExtra("phone");
        if(!TextUtils.isEmpty(phone)){
            registerAccountEditText.setText(phone);
        }
        // Resets the label that checkSendCode changes to its submit text.
        sureBtn.setText("确认");
    }

    private LinearLayout ll_step_one;
    private LinearLayout ll_step_two;

    /**
     * After each call exactly one of the two step panels is visible.
     */
    public void setStepTwo(boolean two){
        if(two){
            ll_step_one.setVisibility(View.GONE);
            ll_step_two.setVisibility(View.VISIBLE);
        }else {
            ll_step_one.setVisibility(View.VISIBLE);
            ll_step_two.setVisibility(View.GONE);
        }
    }

    public void showVerification() {
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // An earlier countdown is cancelled first so two timers never write the button text at
        // once. A new 60000 ms countdown with 1000 ms ticks then starts.
        if (timeCount != null) {
            timeCount.cancel();
        }
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    /**
     * Returns the phone under "phone" and the new password under "pwd" with RESULT_OK, then
     * finishes the host activity.
     */
    public void respUpdatePwdSuccess(String registerAccount, String registerPwd) {
        getBaseActivity().showToast("密码修改成功", Toast.LENGTH_LONG);
        Intent intent = new Intent();
        intent.putExtra("phone", registerAccount);
        intent.putExtra("pwd", registerPwd);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which toasts and focuses the
     * relevant field: phone, code, password present, no spaces, at least 6 characters, equal to
     * the confirmation. For example, "abc 12" fails the space check before length is considered,
     * and "abcde" fails on length. A mismatch focuses the first password field.
     */
    private boolean registerCheckEmpty(String registerAccount, String verification, String registerPwd, String registerPwd2) {
        if (!registerCheckPhone(registerAccount)) return false;

        if (TextUtils.isEmpty(verification)) {
            getBaseActivity().showToast("验证码不能为空!", Toast.LENGTH_LONG);
            verificationEditText.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(registerPwd)) {
            getBaseActivity().showToast("请输入密码!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }

        if (registerPwd.indexOf(" ") != -1) {
            getBaseActivity().showToast("密码禁止含义空格!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }

        if (registerPwd.length() < 6) {
            getBaseActivity().showToast("密码长度不能小于6位!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }

        if(!registerPwd.equals(registerPwd2)){
            getBaseActivity().showToast("确认密码不同", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }

        return true;
    }

    private boolean registerCheckPhone(String registerAccount) {
        if (TextUtils.isEmpty(registerAccount)) {
            getBaseActivity().showToast("手机号不能为空!", Toast.LENGTH_LONG);
            registerAccountEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Drives the send-code button's label and clickability while a resend is locked.
     */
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
            // Each tick disables the button and shows whole seconds left by integer division; for
            // example, 42500 ms shows "42秒". onFinish restores clickability and sets a resend
            // label.
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Called after the server accepts the code. It hides the phone and code rows, shows both
     * password rows and relabels the confirm button, separately from the step panels that
     * setStepTwo toggles.
     */
    public void checkSendCode() {
        ll_phone.setVisibility(View.GONE);
        ll_verif.setVisibility(View.GONE);
        ll_psd.setVisibility(View.VISIBLE);
        ll_psd2.setVisibility(View.VISIBLE);
        sureBtn.setText("提交");
    }

    /**
     * On step two, back returns to step one instead of leaving. On step one it finishes the
     * activity.
     */
    public void onBackClick() {
        if(ll_step_one.getVisibility() == View.GONE){
            setStepTwo(false);
            return;
        }
        getBaseActivity().finish();
    }
}
