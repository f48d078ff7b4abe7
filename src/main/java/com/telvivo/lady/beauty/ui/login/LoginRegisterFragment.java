/*
 * Drives a two-step screen that either registers a new phone account or, when an openId arrives in
 * the launching intent, binds a phone to it. Step one collects the phone and verification code.
 * Sending a code goes through LoginRegisterAppointer, and its reply (respVerification) records the
 * number's status and starts a 60-second countdown on the send button. The next button then either
 * rejects an already registered number, binds at once through requestRegisterWx, or shows step
 * two. Step two validates the password, its confirmation and the agreement checkbox before
 * requestRegister. Both success paths end in respRegisterPhoneSuccess, which returns the phone,
 * password and openId to the calling activity with RESULT_OK and finishes it.
 */
package com.telvivo.lady.beauty.ui.login;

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

import androidx.annotation.Nullable;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.RegisterDealPopup;
import com.lxj.xpopup.XPopup;

/**
 * 注册界面
 * 1.输入号码
 * 2、显示设置密码等
 */
public class LoginRegisterFragment extends LadyBaseFragment {

    private EditText registerAccountEditText;   //账号
    private EditText verificationEditText;      //验证码
    private Button sendVerfiBtn;                //发送验证码
    private EditText registerPwdEditText;       //密码
    private EditText registerPwdEditText2;      //第二次 密码
    /**
     * Built at field initialization with this fragment, so it already exists when any click
     * handler runs.
     */
    private LoginRegisterAppointer appointer = new LoginRegisterAppointer(this);

    public static LoginRegisterFragment newInstance() {
        return new LoginRegisterFragment();
    }

    /**
     * A non-empty value switches the screen into binding mode: it changes the toolbar title, the
     * chat value sent with code requests and the next-button logic.
     */
    private String mOpenId;
    private EditText et_recom;
    private CheckBox chb_deal;
    private LinearLayout ll_step_one;
    private LinearLayout ll_step_two;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called and the login menu item would
        // never appear.
        setHasOptionsMenu(true);

        // Read once here; every later openId check uses this cached value.
        mOpenId = getBaseActivity().getIntent().getStringExtra("openId");
    }

    @Override
    public void onDestroy() {
        // mTimeCount stays null until the first successful code reply. Cancelling it stops onTick
        // and onFinish from writing to the button after the fragment is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_login_register, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // An empty or null openId keeps the default title.
        if (!TextUtils.isEmpty(mOpenId))
            getBaseActivity().setToolBarTitle("绑定手机号");
        //---------step one
        ll_step_one = view.findViewById(R.id.ll_step_one);
        // These two containers are the steps; setStepTwo keeps exactly one of them visible.
        ll_step_two = view.findViewById(R.id.ll_step_two);

        //---------
        this.et_recom = (EditText) view.findViewById(R.id.et_recom);//推荐人 码
        this.chb_deal = (CheckBox) view.findViewById(R.id.chb_deal);//协议
        //----------
        registerAccountEditText = view.findViewById(R.id.register_phone);
        verificationEditText = view.findViewById(R.id.verification);
        sendVerfiBtn = view.findViewById(R.id.send_verification);
        registerPwdEditText = view.findViewById(R.id.register_pwd);
        registerPwdEditText2 = view.findViewById(R.id.register_pwd_confirm);

        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = registerAccountEditText.getText().toString();
                if (!registerCheckPhone(phone)) return;
                // Only an empty phone is rejected before sending, and chat is "1" in binding mode
                // and "2" otherwise.
                appointer.sendVerification(phone, TextUtils.isEmpty(mOpenId) ? "2" : "1");
            }
        });

        view.findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = registerAccountEditText.getText().toString();
                final String code = verificationEditText.getText().toString();
                final String pwd = registerPwdEditText.getText().toString();
                String recom = et_recom.getText().toString();
                // 未填写推荐人时使用默认推荐码
                recom = TextUtils.isEmpty(recom) ? "2GUNQF" : recom;
                // registerCheckEmpty shows a toast and focuses the first failing field, so the
                // request goes out only when every check passes.
                if (registerCheckEmpty(phone, code, pwd)) {
                    appointer.requestRegister(phone, code, pwd, recom, mOpenId);
                }

            }
        });

        Views.find(view, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegisterDealPopup();
            }
        });

        //-------下一步----
        btn_next = (Button) Views.find(view, R.id.btn_next);
        // This button checks only that the phone and code are non-empty; the full validation runs
        // later on the register button.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = registerAccountEditText.getText().toString();
                //手机号是空的
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                //验证码 是否是空的
                String code = verificationEditText.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空");
                    return;
                }

                //---------绑定的 时候
                if (!TextUtils.isEmpty(mOpenId)) {
                    //是已经注册过的
                    if (mAppIdentify == 2 && mAppIdentifyPhone.equals(phone)) {
                        // mAppIdentifyPhone is always set whenever mAppIdentify is 2 in binding
                        // mode, so equals never runs on null. If the user edits the number after a
                        // "registered" reply, the values no longer match and the user is not
                        // blocked. Clearing the code forces a new code request.
                        verificationEditText.setText("");
                        showToast("手机号已注册，请填写其他手机号!");
                        return;
                    }
                    if (mAppIdentify == 1) {
                        // Status 1 binds at once and skips step two. Any other status, and plain
                        // registration, falls through to step two.
                        appointer.requestRegisterWx(phone, code, mOpenId);
                        return;
                    }
                }
                //下一步
                setStepTwo(true);
            }
        });

    }

    @Override
    public void loadData() {
        // Each data load returns the screen to step one.
        setStepTwo(false);
    }

    public void setStepTwo(boolean stepTwo) {
        if (stepTwo) {
            ll_step_one.setVisibility(View.GONE);
            ll_step_two.setVisibility(View.VISIBLE);
        } else {
            ll_step_one.setVisibility(View.VISIBLE);
            ll_step_two.setVisibility(View.GONE);
        }
    }

    public void showRegisterDealPopup() {
        new XPopup.Builder(getBaseActivity()).hasShadowBg(true)
                .asCustom(new RegisterDealPopup(getBaseActivity()))
                .show();
    }

    //验证 返回
    public void respRegisterPhoneSuccess(final String phone, String pwd, String openId) {
        Intent intent = new Intent();
        // For a binding the pwd extra is null, and openId may be null for plain registration.
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        intent.putExtra("openId", openId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 验证phone
     */
    private boolean registerCheckPhone(String phone) {
        // Only emptiness is checked; no format or length rule applies to the phone.
        if (TextUtils.isEmpty(phone)) {
            getBaseActivity().showToast("手机号不能为空!", 1);
            registerAccountEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 验证 所有
     */
    private boolean registerCheckEmpty(String phone, String code, String pwd) {
        //手机号
        if (!registerCheckPhone(phone)) {
            return false;
        }
        //验证码
        if (TextUtils.isEmpty(code)) {
            getBaseActivity().showToast("验证码不能为空!", 1);
            verificationEditText.requestFocus();
            return false;
        }
        //密码
        if (TextUtils.isEmpty(pwd)) {
            getBaseActivity().showToast("请输入密码!", 1);
            registerPwdEditText.requestFocus();
            return false;
        }
        // A space anywhere is rejected, for example "abc 123". This check runs before the length
        // check, so "a b" reports the space and not the length.
        if (pwd.indexOf(" ") != -1) {
            getBaseActivity().showToast("密码禁止含义空格!", 1);
            registerPwdEditText.requestFocus();
            return false;
        }
        // Five characters such as "12345" fail; six or more pass.
        if (pwd.length() < 6) {
            getBaseActivity().showToast("密码长度不能小于6位!", 1);
            registerPwdEditText.requestFocus();
            return false;
        }
        //两个密码
        if (!registerPwdEditText.getText().toString().equals(registerPwdEditText2.getText().toString())) {
            // The first field's text is compared directly. It equals pwd, because the click
            // handler reads pwd from that same field.
            getBaseActivity().showToast("密码和确认密码不一致", 1);
            registerPwdEditText2.requestFocus();
            return false;
        }
        //协议
        if (!chb_deal.isChecked()) {
            // The agreement check comes last and moves focus nowhere, because no field is wrong.
            getBaseActivity().showToast("您已阅读并同意《用户协议》?", 1);
            return false;
        }
        return true;
    }

    /**
     * 发送验证码后返回的手机号状态
     * 绑定时：2 表示手机号已注册，1 表示可直接绑定
     */
    private int mAppIdentify;
    private String mAppIdentifyPhone;
    private Button btn_next;
    private TimeCount mTimeCount;

    public void respVerification(String phone, IdentifyVO vo) {
        // A null result returns before the countdown starts, so the send button stays clickable.
        if (vo == null)
            return;
        // The status is stored in both modes, but only binding mode acts on it, here and in the
        // next button's handler.
        mAppIdentify = vo.data;
        if (!TextUtils.isEmpty(mOpenId)) {
            //手机号已注册
            if (mAppIdentify == 2) {
                // Returning here skips the success toast and the countdown, so the user can change
                // the number and send again at once.
                mAppIdentifyPhone = phone;
                showToast("手机号已注册，请填写其他手机号!");
                return;
            } else if (mAppIdentify == 1) {
                // The label tells the user that the next tap binds directly, matching the status 1
                // branch in the next button's handler.
                btn_next.setText("开始绑定");
            } else {
                btn_next.setText("下一步");
            }
        } else {
            //普通注册 用户
            btn_next.setText("下一步");

        }
        getBaseActivity().showToast("验证码发送成功，请注意查收~", 1);
        // 60000 ms in total with a tick every 1000 ms gives about sixty one-second updates of the
        // send button.
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.start();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button accepts clicks again and asks the user to
            // resend.
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendVerfiBtn.setClickable(false);
            // Integer division truncates, so 42500 ms left shows as "42秒".
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    //-------返回-----------
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_login, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Finishing here sets no result, unlike respRegisterPhoneSuccess.
        if (itemId == R.id.action_login) { //跳转登录
            getBaseActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackClick() {
        // From step two, back returns to step one instead of closing the screen. From step one it
        // finishes the activity.
        if (ll_step_one.getVisibility() == View.GONE) {
            setStepTwo(false);
        } else {
            getBaseActivity().finish();
        }
    }
}
