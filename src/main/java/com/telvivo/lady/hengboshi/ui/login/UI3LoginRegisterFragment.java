/*
 * Runs a two-step phone registration form that also binds a phone number when the hosting
 * activity's intent carries a non-empty "openId" extra. Step one collects the phone and
 * verification code. The send button goes through the appointer, and its reply lands in
 * respVerification, which stores the identify result, relabels the next button and starts a
 * 60-second countdown on the send button. The next button then rejects the phone, binds it at once
 * through requestRegisterWx, or reveals step two, where the register button checks the password
 * fields and agreement box before calling requestRegister. mOpenId, mAppIdentify and
 * mAppIdentifyPhone are shared between respVerification and the next button's handler, so the
 * order is: send code, then next.
 */
package com.telvivo.lady.hengboshi.ui.login;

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
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.ui.dialog.UI3RegisterDealPopup;
import com.lxj.xpopup.XPopup;

public class UI3LoginRegisterFragment extends LadyBaseFragment {

    /**
     * Sending the code and both kinds of registration go through this appointer, which is built
     * with this fragment as its view.
     */
    private UI3LoginRegisterAppointer appointer = new UI3LoginRegisterAppointer(this);

    private EditText registerPwdEditText;
    private EditText registerPwdEditText2;
    private Button sendVerfiBtn;
    private EditText verificationEditText;
    private EditText registerAccountEditText;

    private EditText et_recom;
    private CheckBox chb_deal;

    private LinearLayout ll_step_one;
    private LinearLayout ll_step_two;

    private Button btn_next;
    private TimeCount mTimeCount;

    /**
     * Read once in onCreate; null and empty are treated alike through TextUtils.isEmpty, and
     * either means plain registration.
     */
    private String mOpenId;//微信登录时传入
    /**
     * Set only when respVerification gets 2 in the binding flow; the next button compares the
     * typed phone against it.
     */
    private String mAppIdentifyPhone;
    /**
     * Stays 0 until a code has been sent; any value other than 1 or 2 lets the next button fall
     * through to step two.
     */
    private int mAppIdentify;//1:可绑定  2：手机号已注册

    public static UI3LoginRegisterFragment newInstance() {
        return new UI3LoginRegisterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read in onCreate, before initView runs, so initView can already retitle the toolbar for
        // the binding flow.
        this.mOpenId = getBaseActivity().getIntent().getStringExtra("openId");
    }

    @Override
    public void onDestroy() {
        // mTimeCount is null if no code was ever sent; cancelling stops onTick and onFinish from
        // touching sendVerfiBtn after the fragment is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_fragment_login_register, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        if (!TextUtils.isEmpty(mOpenId)) {
            getBaseActivity().setToolBarTitle("绑定手机号");
        }
        ll_step_one = view.findViewById(R.id.ll_step_one);
        ll_step_two = view.findViewById(R.id.ll_step_two);
        et_recom = view.findViewById(R.id.et_recom);//推荐人
        chb_deal = view.findViewById(R.id.chb_deal);
        registerAccountEditText = view.findViewById(R.id.register_phone);
        verificationEditText = view.findViewById(R.id.verification);
        sendVerfiBtn = view.findViewById(R.id.send_verification);
        registerPwdEditText = view.findViewById(R.id.register_pwd);
        registerPwdEditText2 = view.findViewById(R.id.register_pwd_confirm);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = registerAccountEditText.getText().toString();
                // Only checks that the phone is non-empty; the second argument is "1" in the
                // binding flow and "2" otherwise.
                if (registerCheckPhone(account)) {
                    appointer.sendVerification(account, TextUtils.isEmpty(mOpenId) ? "2" : "1");
                }
            }
        });
        view.findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = registerAccountEditText.getText().toString();
                String validate = verificationEditText.getText().toString();
                String pwd = registerPwdEditText.getText().toString();
                String recom = et_recom.getText().toString();
                // The referrer is optional and is passed even when empty, and mOpenId is passed as
                // is, so it may be null here.
                if (registerCheckEmpty(phone, validate, pwd)) {
                    appointer.requestRegister(phone, validate, pwd, recom, mOpenId);
                }
            }
        });
        //用户协议
        Views.find(view, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegisterDealPopup();
            }
        });
        btn_next = Views.find(view, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = registerAccountEditText.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    showToast("手机号不能为空");
                    return;
                }
                String validate = verificationEditText.getText().toString();
                if (TextUtils.isEmpty(validate)) {
                    showToast("验证码不能为空");
                    return;
                }
                //不为空表示微信登录的
                if (!TextUtils.isEmpty(mOpenId)) {
                    if (mAppIdentify == 2 && mAppIdentifyPhone.equals(account)) {
                        // The code is cleared so it cannot be reused with the rejected phone.
                        verificationEditText.setText("");
                        showToast("手机号已注册，请填写其他手机号!");
                        return;
                    }
                    if (mAppIdentify == 1) {
                        // With result 1, binding is done straight away with the phone and code, so
                        // step two and its password fields are skipped.
                        appointer.requestRegisterWx(account, validate, mOpenId);
                        return;
                    }
                }
                // The code itself is not checked here; it is only sent later with requestRegister.
                setStepTwo(true);
            }
        });
    }

    @Override
    public void loadData() {
        // Each data load resets the form to step one.
        setStepTwo(false);
    }

    /**
     * Exactly one panel is visible at a time; onBackClick reads step one's GONE state to tell that
     * step two is showing.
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

    public void showRegisterDealPopup() {
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .asCustom(new UI3RegisterDealPopup(getBaseActivity()))
                .show();
    }

    /**
     * Hands phone, password and openId back to the activity that started this one for a result,
     * then closes the screen.
     */
    public void respRegisterPhoneSuccess(String phone, String pwd, String openId) {
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        intent.putExtra("openId", openId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private boolean registerCheckPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            getBaseActivity().showToast("手机号不能为空!", Toast.LENGTH_LONG);
            registerAccountEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks run in order and stop at the first failure, with focus moved to the field at fault
     * (the checkbox gets no focus). Example: "abc 12" fails the space check before the length
     * check, and "abc12" fails the length check because it has 5 characters.
     */
    private boolean registerCheckEmpty(String phone, String validate, String password) {
        if (!registerCheckPhone(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(validate)) {
            getBaseActivity().showToast("验证码不能为空!", Toast.LENGTH_LONG);
            verificationEditText.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            getBaseActivity().showToast("请输入密码!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }

        if (password.indexOf(" ") != -1) {
            getBaseActivity().showToast("密码禁止含义空格!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }

        if (password.length() < 6) {
            getBaseActivity().showToast("密码长度不能小于6位!", Toast.LENGTH_LONG);
            registerPwdEditText.requestFocus();
            return false;
        }
        // The caller passed this same field's text as password, so pwd equals password, and the
        // compare effectively checks the confirm field.
        String pwd = registerPwdEditText.getText().toString();
        String pwd2 = registerPwdEditText2.getText().toString();
        if (!pwd.equals(pwd2)) {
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

    public void respVerification(String phone, IdentifyVO vo) {
        // vo.data is stored before any branch, so a 2 in the plain flow is kept but has no effect
        // on the next button.
        mAppIdentify = vo.data;
        //不为空表示微信登录的
        if (!TextUtils.isEmpty(mOpenId)) {
            // Returns early, so there is no success toast and no countdown, and the send button
            // stays clickable.
            if (mAppIdentify == 2) {
                mAppIdentifyPhone = phone;
                showToast("手机号已注册，请填写其他手机号!");
                return;
            }
            if (mAppIdentify == 1) {
                btn_next.setText("开始绑定");
            } else {
                btn_next.setText("下一步");
            }
        } else {
            btn_next.setText("下一步");
        }
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // 60000 ms total with a tick every 1000 ms gives about 60 one-second ticks.
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.start();
    }

    /**
     * It is an inner class so it can reach sendVerfiBtn of the enclosing fragment.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Re-disabled on every tick; only onFinish makes the button clickable again.
            sendVerfiBtn.setClickable(false);
            // Integer division truncates, so 45,300 ms left shows "45秒".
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
        if (item.getItemId() == R.id.action_login) {
            // Finishes the hosting activity without setting a result.
            getBaseActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * From step two it returns to step one and keeps what was typed; from step one it closes the
     * activity.
     */
    public void onBackClick() {
        if (ll_step_one.getVisibility() == View.GONE) {
            setStepTwo(false);
        } else {
            getBaseActivity().finish();
        }
    }
}
