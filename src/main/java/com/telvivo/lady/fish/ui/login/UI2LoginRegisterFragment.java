/*
 * Runs a two-step phone registration screen, which also binds a phone to a WeChat account when the
 * host activity's intent carries an openId. In step one the send button asks the appointer for a
 * captcha. respVerification then records the returned account identity, relabels the next button
 * and starts a 60-second resend countdown. The next button either blocks a phone already reported
 * as registered, sends the WeChat bind request, or reveals step two. In step two the password, its
 * confirmation and the agreement checkbox are checked before requestRegister.
 * respRegisterPhoneSuccess returns phone, password and openId to the calling activity as its
 * result and closes it.
 */
package com.telvivo.lady.fish.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class UI2LoginRegisterFragment extends LadyBaseFragment {

    /**
     * Request helper built around this fragment; every click handler below sends its network
     * requests through it.
     */
    private UI2LoginRegisterAppointer appointer = new UI2LoginRegisterAppointer(this);

    private EditText registerAccountEditText;
    private EditText verificationEditText;
    private Button sendVerfiBtn;
    private EditText registerPwdEditText;
    private EditText registerPwdEditText2;
    private CheckBox chb_deal;
    private EditText et_recom;

    private LinearLayout ll_step_one;
    private LinearLayout ll_step_two;
    private Button btn_next;
    /**
     * Countdown created by each successful respVerification; onDestroy cancels it.
     */
    private TimeCount mTimeCount;

    /**
     * Identity code from the last verification response, 0 until one arrives; the next button
     * reads it only when an openId is present.
     */
    private int mAppIdentify;
    /**
     * Phone for which identity 2 was reported; the next button compares it with the current input,
     * so editing the number lets the user continue.
     */
    private String mAppIdentifyPhone;

    public static UI2LoginRegisterFragment newInstance() {
        return new UI2LoginRegisterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read here so it is set before initView picks the title and before the request types are
        // chosen; a missing extra gives null, which TextUtils.isEmpty treats as plain
        // registration.
        mOpenId = getBaseActivity().getIntent().getStringExtra("openId");
    }

    private String mOpenId;//微信登录跳转过来时传入的 openId

    @Override
    public void onDestroy() {
        // Stops the timer so it cannot keep updating the send button after the fragment is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the layout is handed to the base class in place of the
        // container argument.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_login_register, container, false);
        return super.onCreateView(inflater, v, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        if (!TextUtils.isEmpty(mOpenId)) {//微信 openId 不为空时显示绑定标题
            getBaseActivity().setToolBarTitle("绑定手机号");
        }

        ll_step_one = (LinearLayout) view.findViewById(R.id.ll_step_one);
        ll_step_two = (LinearLayout) view.findViewById(R.id.ll_step_two);
        et_recom = (EditText) view.findViewById(R.id.et_recom);

        chb_deal = (CheckBox) view.findViewById(R.id.chb_deal);
        registerAccountEditText = (EditText) view.findViewById(R.id.register_phone);
        verificationEditText = (EditText) view.findViewById(R.id.verification);
        sendVerfiBtn = (Button) view.findViewById(R.id.send_verification);
        registerPwdEditText = (EditText) view.findViewById(R.id.register_pwd);
        registerPwdEditText2 = (EditText) view.findViewById(R.id.register_pwd_confirm);

        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = registerAccountEditText.getText().toString();
                if (registerCheckPhone(phone)) {
                    // Sends "2" for plain registration and "1" when an openId is present; an empty
                    // phone never reaches the request.
                    appointer.sendVerification(phone, TextUtils.isEmpty(mOpenId) ? "2" : "1");
                }
            }
        });
        view.findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = registerAccountEditText.getText().toString();
                String captcha = verificationEditText.getText().toString();
                String pwd = registerPwdEditText.getText().toString();
                String pwd_recom = et_recom.getText().toString();
                // Validation stops at the first failing field; the recommendation code is passed
                // unchecked and may be empty, and mOpenId is passed as is, possibly null.
                if (registerCheckEmpty(phone, captcha, pwd)) {
                    appointer.requestRegister(phone, captcha, pwd, pwd_recom, mOpenId);
                }
            }
        });

        Views.find(view, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page, then the privacy policy page, in that order.
                showRegisterDealPopup();
            }
        });


        btn_next = Views.find(view, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = registerAccountEditText.getText().toString();
                // Step one only requires a non-empty phone and captcha; neither value's format is
                // checked here.
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                String captcha = verificationEditText.getText().toString();
                if (TextUtils.isEmpty(captcha)) {
                    showToast("验证码不能为空");
                    return;
                }

                if (!TextUtils.isEmpty(mOpenId)) {//微信 openId 不为空单独请求 并验证

                    // Example: if phone A was reported as identity 2, pressing next with A again
                    // clears the captcha and stops; after changing to phone B the check fails and
                    // the flow continues.
                    if (mAppIdentify == 2 && mAppIdentifyPhone.equals(phone)) {
                        verificationEditText.setText("");
                        showToast("手机号已注册，请填写其他手机号!");
                        return;
                    }

                    // Identity 1 binds directly through requestRegisterWx and skips step two; any
                    // other code, including 0 before a captcha was requested, falls through to
                    // step two. Without an openId the flow always goes to step two.
                    if (mAppIdentify == 1) {
                        appointer.requestRegisterWx(phone, captcha, mOpenId);
                        return;
                    }
                }
                setStepTwo(true);
            }
        });

    }

    @Override
    public void loadData() {
        // Every data load resets the screen to step one.
        setStepTwo(false);
    }

    /**
     * @param stepTwo true 就是第二步
     */
    public void setStepTwo(boolean stepTwo) {
        // Exactly one of the two panels is visible; onBackClick reads step one's visibility to
        // tell which panel is showing.
        if (stepTwo) {
            ll_step_one.setVisibility(View.GONE);
            ll_step_two.setVisibility(View.VISIBLE);
        } else {
            ll_step_one.setVisibility(View.VISIBLE);
            ll_step_two.setVisibility(View.GONE);
        }
    }


    public void showRegisterDealPopup() {
        AppPageDispatch.beginProtocolUser(getContext());
        AppPageDispatch.beginProtocolPrivacy(getContext());
    }

    /**
     * @param openid 不为空时代表是 微信登录跳转过来
     */
    public void respRegisterPhoneSuccess(String phone, String pwd, String openid) {
        //将新注册的手机号码\密码 返回登录界面，使其自动输入密码
        Intent intent = new Intent();
        // The caller reads these keys; openId is null for plain registration.
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        intent.putExtra("openId", openid);
        // The result is set before finish so the calling activity receives RESULT_OK with these
        // extras.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 检查注册手机号
     */
    private boolean registerCheckPhone(String registerAccount) {
        // Only emptiness is checked; on failure the phone field gets focus.
        if (TextUtils.isEmpty(registerAccount)) {
            getBaseActivity().showToast("手机号不能为空!", Toast.LENGTH_LONG);
            registerAccountEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 检查注册输入项是否填写正确
     */
    private boolean registerCheckEmpty(String registerAccount, String verification, String registerPwd) {
        // Checks run in this order: phone, captcha, empty password, spaces, length, confirmation,
        // agreement. The first failure shows a toast and focuses its field, except the agreement
        // check, which moves no focus. For example, "abc 12" fails on the space before the length
        // check is reached.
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
        // Counts characters: 5 fails, 6 passes.
        if (registerPwd.length() < 6) {
            getBaseActivity().showToast("密码长度不能小于6位!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }
        // Reads both fields directly rather than using registerPwd; the caller passes
        // registerPwdEditText's text, so the values match.
        if (!registerPwdEditText.getText().toString().equals(registerPwdEditText2.getText().toString())) {
            getBaseActivity().showToast("密码和确认密码不一致", Toast.LENGTH_LONG);
            registerPwdEditText2.requestFocus();
            return false;
        }
        if (!chb_deal.isChecked()) {
            getBaseActivity().showToast("您已阅读并同意《用户协议》?", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    public void respVerification(String phone, IdentifyVO identifyVO) {
        // Stored before the branch so the next button sees the code even when this method returns
        // early.
        mAppIdentify = identifyVO.data;
        //请求成功之后 判断一下账户身份
        //账号身份(1=等待绑定的微信用户，2=已经注册的手机号用户)
        if (!TextUtils.isEmpty(mOpenId)) {//微信 openId 不为空单独请求 并验证
            // With an openId and identity 2, the phone is recorded and the method returns early:
            // no success toast and no countdown, so the send button stays usable.
            if (mAppIdentify == 2) {
                mAppIdentifyPhone = phone;
                showToast("手机号已注册，请填写其他手机号!");
                return;
            } else if (mAppIdentify == 1) {
                btn_next.setText("开始绑定");
            } else {
                btn_next.setText("下一步");
            }
        } else {
            btn_next.setText("下一步");
        }
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // 60000 ms total with 1000 ms ticks, so the button counts down in whole seconds.
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.start();
    }

    /**
     * Disables the send button while ticking and re-enables it, relabelled, when the countdown
     * ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            sendVerfiBtn.setClickable(false);
            // Integer division truncates: 59400 ms left shows as 59.
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_login, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The login menu item finishes the activity without setting a result, so the caller gets
        // the default RESULT_CANCELED.
        if (item.getItemId() == R.id.action_login) {
            getBaseActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackClick() {
        // Step one hidden means step two is showing, so back returns to step one instead of
        // leaving.
        if (ll_step_one.getVisibility() == View.GONE) {
            setStepTwo(false);
        } else {
            getBaseActivity().finish();
        }
    }
}
