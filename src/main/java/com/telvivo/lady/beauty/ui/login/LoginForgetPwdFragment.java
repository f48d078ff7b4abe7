/*
 * Hosts the forgotten-password screen. Step one collects a phone number and an SMS code, and step
 * two collects a new password twice. The network work goes through LoginForgetPwdAppointer, which
 * calls back into this fragment. After a successful send, showVerification starts a 60-second
 * TimeCount that locks the send button and shows the seconds left. btn_next only checks that phone
 * and code are non-empty before switching steps, while sureBtn validates every field and calls
 * requestForgetPwd. On success the phone and new password go back to the launching activity as a
 * RESULT_OK intent.
 */
package com.telvivo.lady.beauty.ui.login;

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

public class LoginForgetPwdFragment extends LadyBaseFragment {
    /**
     * Created together with the fragment, before any view exists. Its callbacks call methods here
     * that use views bound in initView, so requests must start only after initView.
     */
    private LoginForgetPwdAppointer appointer = new LoginForgetPwdAppointer(this);
    /* 注册账号 */
    private EditText registerAccountEditText;
    private EditText verificationEditText;
    /* 注册密码 */
    private EditText registerPwdEditText;
    private EditText registerPwdEditText2;


    private Button sendVerfiBtn;
    private Button sureBtn;
    /**
     * The running countdown, or null before the first successful send and after onDestroyView. It
     * is shared by showVerification, onDestroyView and the TimeCount callbacks.
     */
    private TimeCount time;
    /**
     * These rows are shown or hidden only by checkSendCode.
     */
    private LinearLayout ll_phone,ll_verif,ll_psd,ll_psd2;
   /**
    * setStepTwo keeps exactly one of these two containers visible.
    */
   private LinearLayout ll_step_one,ll_step_two;
    public static LoginForgetPwdFragment newInstance() {
        return new LoginForgetPwdFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_forgetpwd, container, false);
        // The inflated layout is given to the base class as the container, and whatever the base
        // returns becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        // Cancelling stops onTick and onFinish from writing to sendVerfiBtn after the view is
        // gone. Nulling the field lets showVerification start cleanly if the view is created
        // again.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroyView();
    }
    @Override
    protected void initView(View rootView) {
        getBaseActivity().setBackNavigationIcon();

        ll_step_one = (LinearLayout) rootView.findViewById(R.id.ll_step_one);
        ll_step_two = (LinearLayout) rootView.findViewById(R.id.ll_step_two);

        registerAccountEditText = (EditText) rootView.findViewById(R.id.register_phone);
        verificationEditText = (EditText) rootView.findViewById(R.id.verification);
        registerPwdEditText = (EditText) rootView.findViewById(R.id.register_pwd);
        registerPwdEditText2 = (EditText) rootView.findViewById(R.id.register_pwd_confirm);
        ll_phone=(LinearLayout) rootView.findViewById(R.id.ll_phone);
        ll_verif=(LinearLayout)rootView. findViewById(R.id.ll_verif);
        ll_psd =(LinearLayout) rootView.findViewById(R.id.ll_psd);
        ll_psd2=(LinearLayout)rootView. findViewById(R.id.ll_psd2);
        sureBtn = (Button) rootView.findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String registerAccount = registerAccountEditText.getText().toString();
                String verf = verificationEditText.getText().toString();
                String registerPwd = registerPwdEditText.getText().toString();
                String registerPwd2 = registerPwdEditText2.getText().toString();
                // On failure, registerCheckEmpty has already shown a toast and moved focus, so
                // nothing more is done here.
                if (registerCheckEmpty(registerAccount, verf,registerPwd, registerPwd2)){
                    appointer.requestForgetPwd(registerAccount,verf,registerPwd);
                }
            }
        });

        sendVerfiBtn = (Button) rootView.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = registerAccountEditText.getText().toString();

                if (registerCheckPhone(phone)){

                    appointer.sendVerification(phone);
                }
            }
        });

        // Moves to step two locally. The code is only checked for emptiness here, not against the
        // server.
        Views.find(rootView, R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String registerAccount = registerAccountEditText.getText().toString();
                String verf = verificationEditText.getText().toString();
                if (TextUtils.isEmpty(registerAccount)) {
                    showToast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(verf)) {
                    showToast("验证码不能为空");
                    return;
                }
                setStepTwo(true);
            }
        });
    }


    @Override
    public void loadData() {
        // Always opens on step one, and fills in the phone only when the launching intent carries
        // a non-empty "phone" extra.
        setStepTwo(false);
        String phone = getActivity().getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)){
            registerAccountEditText.setText(phone);
        }
        sureBtn.setText("确认");
    }
    public void  setStepTwo(boolean steptwo){
        if (steptwo) {
            ll_step_one.setVisibility(View.GONE);
            ll_step_two.setVisibility(View.VISIBLE);
        } else {
            ll_step_one.setVisibility(View.VISIBLE);
            ll_step_two.setVisibility(View.GONE);
        }
    }
    public void showVerification() {
        getBaseActivity().showToast("验证码发送成功，请注意查收~",Toast.LENGTH_LONG);
        // Any running timer is stopped before it is replaced, so two timers never write the button
        // text. The new one runs 60000 ms with a tick every 1000 ms.
        if (time != null) {
            time.cancel();
        }
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        time.start();// 开始计时
    }

    public void respUpdatePwdSuccess(String registerAccount, String registerPwd) {
        getBaseActivity().showToast("密码修改成功",Toast.LENGTH_LONG);

        // The new credentials travel back as "phone" and "pwd" extras on the result intent.
        Intent intent = new Intent();
        intent.putExtra("phone",registerAccount);
        intent.putExtra("pwd", registerPwd);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    /* 注册信息校验 */
    private boolean registerCheckEmpty(String registerAccount, String verf,String registerPwd, String registerPwd2) {
        // Checks run in order: phone, code, password empty, space, length, then match. The first
        // failure shows a toast, focuses a field, and returns false. For example, "abc 12" fails
        // on the space before length is checked.
        if (!registerCheckPhone(registerAccount)) {
            return false;
        }

        if (TextUtils.isEmpty(verf)) {
            getBaseActivity().showToast("验证码不能为空!",Toast.LENGTH_LONG);
            verificationEditText.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(registerPwd)) {
            getBaseActivity().showToast("请输入密码!",Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        } else if (registerPwd.indexOf(" ") != -1) {
            getBaseActivity().showToast("密码禁止含义空格!",Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        } else if (registerPwd.length() < 6) {
            getBaseActivity().showToast("密码长度不能小于6位!",Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        } else if (!registerPwd.equals(registerPwd2)) {
            getBaseActivity().showToast("确认密码不同",Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }


        return true;
    }

    /**
     * Only emptiness is checked here, with no check on the phone number's format.
     */
    private boolean registerCheckPhone(String registerAccount) {
        if (TextUtils.isEmpty(registerAccount)) {
            getBaseActivity().showToast("手机号不能为空!",Toast.LENGTH_LONG);
            registerAccountEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Called after the appointer's code check succeeds. It swaps the phone and code rows for the
     * two password rows and relabels sureBtn.
     */
    public void checkSendCode() {
        ll_phone .setVisibility(View.GONE);
        ll_verif .setVisibility(View.GONE);
        ll_psd .setVisibility(View.VISIBLE);
        ll_psd2 .setVisibility(View.VISIBLE);
        sureBtn.setText("提交");
    }

    /**
     * From step two this goes back to step one and keeps the typed values. From step one it closes
     * the activity.
     */
    public void onBackClick() {
        if (ll_step_one.getVisibility()==View.GONE){
            setStepTwo(false);
        }else {
            getBaseActivity().finish();
        }

    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * Counts down on the main thread and drives sendVerfiBtn's label and clickability.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Runs once after the full duration to re-enable the button with a resend label.
            sendVerfiBtn.setText("重新发送");// 重新设置发送按钮文字
            sendVerfiBtn.setClickable(true);// 获取验证码按钮可用
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示
            sendVerfiBtn.setClickable(false);
            // The button is disabled on every tick, so it stays unclickable until onFinish.
            // Integer division rounds down, so 59400 ms left shows 59.
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
