/*
 * Lets the user change the phone number tied to a bank card in two steps. The send button checks
 * that the bank number and phone are filled in and asks the appointer for a code. showVerification
 * then stores the returned UpChangeTelVO and starts a 180-second resend countdown. The confirm
 * button needs that stored VO and sends its tranceNum, bankName and bankCode together with the
 * typed phone and code. respConfirmTel toasts and closes the activity.
 */
package com.telvivo.lady.hengboshi.ui.pay;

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
import android.widget.TextView;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.UpChangeTelVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class UI3ChangeBankTelFragment extends LadyBaseFragment {

    /**
     * Created once per fragment with this fragment as its view; both buttons send their requests
     * through it.
     */
    private UI3ChangeBankTelAppointer appointer = new UI3ChangeBankTelAppointer(this);

    private LinearLayout ll_phone;
    private LinearLayout ll_verif;

    private TextView sendVerfiBtn;

    private EditText verificationEditText;
    private EditText registerAccountEditText;
    private EditText register_bank;

    /**
     * Stays null until showVerification runs. While it is null the confirm handler refuses to
     * submit, and its map supplies tranceNum, bankName and bankCode for confirmation.
     */
    private UpChangeTelVO mUpChangeTelVO;
    /**
     * Only one countdown runs at a time: showVerification cancels the old one before replacing it,
     * and onDestroyView cancels and clears it.
     */
    private TimeCount time;


    private Button sureBtn;

    public static UI3ChangeBankTelFragment newInstance() {
        return new UI3ChangeBankTelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_change_bank_tel, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();

        register_bank = (EditText) view.findViewById(R.id.register_bank);
        registerAccountEditText = (EditText) view.findViewById(R.id.register_phone);
        verificationEditText = (EditText) view.findViewById(R.id.verification);
        ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
        ll_verif = (LinearLayout) view.findViewById(R.id.ll_verif);

        sureBtn = (Button) view.findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked first so nothing is submitted before a code was requested. Bank values
                // come from the stored VO, not the bank field, so editing the bank field after
                // sending has no effect here.
                if (mUpChangeTelVO == null) {
                    showToast("请获取验证码");
                    return;
                }

                String phone = registerAccountEditText.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                String verif = verificationEditText.getText().toString();
                if (TextUtils.isEmpty(verif)) {
                    showToast("验证码不能为空");
                    return;
                }

                appointer.confirm_change_tel(mUpChangeTelVO.map.tranceNum,phone, mUpChangeTelVO.map.bankName, mUpChangeTelVO.map.bankCode,verif);
            }
        });

        sendVerfiBtn = (TextView) view.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bank = register_bank.getText().toString();
                String phone = registerAccountEditText.getText().toString();
                // Only a non-empty bank number and phone send the code request; otherwise
                // registerCheckPhone has already toasted and moved focus.
                if (registerCheckPhone(bank, phone)) {
                    appointer.up_change_tel(bank,phone);
                }
            }
        });
    }

    @Override
    public void loadData() {
        sureBtn.setText("确认");

    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so its onTick and onFinish stop writing to sendVerfiBtn once the
        // view is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroyView();
    }

    public void showVerification(UpChangeTelVO upChangeTelVO) {
        this.mUpChangeTelVO = upChangeTelVO;
        getBaseActivity().showToast("验证码发送成功，请注意查收~", 1);
        if (time != null) {
            time.cancel();
        }
        // 180 * 1000 ms with 1000 ms ticks gives a 180-second resend lockout shown in whole
        // seconds, e.g. 179500 ms left shows 179秒.
        time = new TimeCount(180 * 1000, 1 * 1000);
        time.start();
    }

    /**
     * Returns the phone and password to the launching activity as extras with RESULT_OK, then
     * closes it.
     */
    public void respUpdatePwdSuccess(String phone, String password) {
        getBaseActivity().showToast("密码修改成功", 1);
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", password);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Repeated on each tick so the button stays unclickable for the whole countdown;
            // onFinish restores it with the resend label.
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Checks the bank before the phone, so with both empty only the bank error shows and focus
     * lands on the bank field.
     */
    private boolean registerCheckPhone(String bank, String phone) {
        if (TextUtils.isEmpty(bank)) {
            getBaseActivity().showToast("银行号不能为空!", 1);
            register_bank.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            getBaseActivity().showToast("手机号不能为空!", 1);
            registerAccountEditText.requestFocus();
            return false;
        }
        return true;
    }

    public void respConfirmTel() {
            showToast("已成功修改手机号");
            getBaseActivity().finish();
    }
}
