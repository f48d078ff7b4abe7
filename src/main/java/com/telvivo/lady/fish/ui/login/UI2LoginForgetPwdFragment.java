/*
 * Runs a two-step password-reset screen. Step one needs a phone number and a code before btn_next
 * switches to step two, where sureBtn validates the new password and submits everything through
 * the appointer. The appointer calls back showVerification, checkSendCode or respUpdatePwdSuccess.
 * A TimeCount held in time locks the send-code button during a 60-second countdown and is
 * cancelled when the view is destroyed. A successful reset returns the phone and new password to
 * the host activity as a RESULT_OK Intent, then closes that activity.
 */
package com.telvivo.lady.fish.ui.login;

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
 *  手机号忘记密码
 */
public class UI2LoginForgetPwdFragment extends LadyBaseFragment {

    private EditText registerAccountEditText;
    private EditText verificationEditText;
    private EditText registerPwdEditText;
    private EditText registerPwdEditText2;
    private Button sureBtn;
    private Button sendVerfiBtn;
    /**
     * The running resend countdown. It is null before the first code is sent and after
     * onDestroyView; showVerification replaces it.
     */
    private TimeCount time;

    /**
     * Created with this fragment as its view, so it exists before onCreateView and every request
     * result comes back here.
     */
    private UI2LoginForgetPwdAppointer appointer = new UI2LoginForgetPwdAppointer(this);
    /**
     * ll_step_one and ll_step_two are toggled as a pair by setStepTwo, and onBackClick reads
     * ll_step_one's visibility to tell which step is showing.
     */
    private LinearLayout ll_step_one;
    private LinearLayout ll_step_two;
    /**
     * ll_phone, ll_verif, ll_psd and ll_psd2 are switched only by checkSendCode.
     */
    private LinearLayout ll_phone;
    private LinearLayout ll_verif;
    private LinearLayout ll_psd;
    private LinearLayout ll_psd2;

    public static UI2LoginForgetPwdFragment newInstance() {
        return new UI2LoginForgetPwdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates this screen's layout without attaching it and passes it to
        // LadyBaseFragment.onCreateView in place of the container; whatever the base class returns
        // becomes the view.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_login_forgetpwd, container, false), savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // sendVerfiBtn after the view is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void initView(View rootView) {
        // loadData reads registerAccountEditText and sureBtn, so both must be bound here before
        // loadData runs.
        getBaseActivity().setBackNavigationIcon();
        ll_step_one = (LinearLayout) rootView.findViewById(R.id.ll_step_one);
        ll_step_two = (LinearLayout) rootView.findViewById(R.id.ll_step_two);
        registerAccountEditText = (EditText) rootView.findViewById(R.id.register_phone);
        verificationEditText = (EditText) rootView.findViewById(R.id.verification);
        registerPwdEditText = (EditText) rootView.findViewById(R.id.register_pwd);
        registerPwdEditText2 = (EditText) rootView.findViewById(R.id.register_pwd_confirm);
        ll_phone = (LinearLayout) rootView.findViewById(R.id.ll_phone);
        ll_verif = (LinearLayout) rootView.findViewById(R.id.ll_verif);
        ll_psd = (LinearLayout) rootView.findViewById(R.id.ll_psd);
        ll_psd2 = (LinearLayout) rootView.findViewById(R.id.ll_psd2);


        sureBtn = (Button) rootView.findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String registerAccount = registerAccountEditText.getText().toString();
                String verificationCode = verificationEditText.getText().toString();
                String registerPwd = registerPwdEditText.getText().toString();
                String registerPwd2 = registerPwdEditText2.getText().toString();
                // Submits only when registerCheckEmpty passes; on failure that method has already
                // toasted and focused the bad field. Only the first password is sent.
                if (registerCheckEmpty(registerAccount, verificationCode, registerPwd, registerPwd2)) {
                    appointer.requestForgetPwd(registerAccount, verificationCode, registerPwd);
                }
            }
        });

        sendVerfiBtn = (Button) rootView.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String registerAccount = registerAccountEditText.getText().toString();
                //2.发送验证码
                if (registerCheckPhone(registerAccount)) {
                    appointer.sendVerification(registerAccount);
                }
            }
        });
        // Next runs its own emptiness checks with shorter toasts and makes no server call. The
        // code reaches the server only later, together with the new password.
        Views.find(rootView, R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String registerAccount = registerAccountEditText.getText().toString();
                String verificationCode = verificationEditText.getText().toString();
                if (TextUtils.isEmpty(registerAccount)) {
                    showToast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    showToast("验证码不能为空");
                    return;
                }
                setStepTwo(true);
            }
        });
    }

    @Override
    public void loadData() {
        // Always starts on step one, then pre-fills the phone from the host activity's "phone"
        // Intent extra when that extra is non-empty.
        setStepTwo(false);
        String registerAccount = getActivity().getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(registerAccount)) {
            registerAccountEditText.setText(registerAccount);
        }
        sureBtn.setText("确认");
    }

    /**
     * Shows exactly one of the two step containers and hides the other.
     */
    public void setStepTwo(boolean isStepTwo) {
        if (isStepTwo) {
            ll_step_one.setVisibility(View.GONE);
            ll_step_two.setVisibility(View.VISIBLE);
        } else {
            ll_step_one.setVisibility(View.VISIBLE);
            ll_step_two.setVisibility(View.GONE);
        }
    }

    /**
     * 获取验证码后，及时显示
     */
    public void showVerification() {
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        //计时器开始。
        if (time != null) {
            time.cancel();
        }
        // Any earlier countdown is cancelled first so two timers never drive the button at once;
        // 60000 ms with 1000 ms ticks gives a once-a-second label.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    /**
     * 返回修改密码的结果
     */
    public void respUpdatePwdSuccess(String phone, String pwd) {
        getBaseActivity().showToast("密码修改成功", Toast.LENGTH_LONG);
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        // Returns phone and pwd under the "phone" and "pwd" extras with RESULT_OK, so an activity
        // that started this one for a result can read them; the host activity is then finished.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 验证数据是否合格
     *
     * @param registerAccount
     * @param verificationCode
     * @param registerPwd
     * @param registerPwd2
     * @return
     */
    private boolean registerCheckEmpty(String registerAccount, String verificationCode, String registerPwd, String registerPwd2) {
        // Checks run in order and stop at the first failure: phone non-empty, code non-empty,
        // password non-empty, no space, at least 6 characters, equal to the confirmation. For
        // example, "abc 12" fails the space check before the length check is reached.
        if (!registerCheckPhone(registerAccount)) return false;
        if (TextUtils.isEmpty(verificationCode)) {
            getBaseActivity().showToast("验证码不能为空!", Toast.LENGTH_LONG);
            verificationEditText.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(registerPwd)) {
            getBaseActivity().showToast("请输入密码!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }
        // indexOf looks only for the plain space character; tabs and other whitespace pass.
        if (registerPwd.indexOf(" ") != -1) {
            getBaseActivity().showToast("密码禁止含义空格!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }
        // length counts UTF-16 chars: "12345" (5) fails, "123456" (6) passes.
        if (registerPwd.length() < 6) {
            getBaseActivity().showToast("密码长度不能小于6位!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }
        // A mismatch moves focus to the first password field, not the confirmation field.
        if (!registerPwd.equals(registerPwd2)) {
            getBaseActivity().showToast("确认密码不同", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Shared by the send-code and submit paths; on an empty phone it toasts, focuses the phone
     * field and returns false.
     */
    private boolean registerCheckPhone(String registerAccount) {
        if (TextUtils.isEmpty(registerAccount)) {
            getBaseActivity().showToast("手机号不能为空!", Toast.LENGTH_LONG);
            registerAccountEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 验证码校验通过，显示密码输入
     */
    public void checkSendCode() {
        // Switches rows inside the current step instead of calling setStepTwo, then relabels
        // sureBtn.
        ll_phone.setVisibility(View.GONE);
        ll_verif.setVisibility(View.GONE);
        ll_psd.setVisibility(View.VISIBLE);
        ll_psd2.setVisibility(View.VISIBLE);

        sureBtn.setText("提交");
    }

    /**
     * Non-static inner class, so its callbacks can reach the enclosing fragment's sendVerfiBtn.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);  //参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {    //计时完毕时触发
            // Re-enables the button that onTick disabled and relabels it for sending again.
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程显示
            // Disabling on every tick keeps the button locked for the whole countdown.
            sendVerfiBtn.setClickable(false);
            // Integer division gives whole seconds; for example, 42300 ms left becomes 42300 /
            // 1000 = 42, shown as "42秒".
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * If step one is hidden, step two is showing, so this goes back to step one; otherwise it
     * finishes the host activity.
     */
    public void onBackClick() {
        //第二步时返回第一步，否则关闭页面
        if (ll_step_one.getVisibility() == View.GONE) {
            setStepTwo(false);
        } else {
            getBaseActivity().finish();
        }

    }
}
