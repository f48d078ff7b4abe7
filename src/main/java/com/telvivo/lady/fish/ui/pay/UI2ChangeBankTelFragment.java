/*
 * Lets the user change the phone number tied to a bank card in two steps. The send button checks
 * that the bank number and phone fields are filled, then asks UI2ChangeBankTelAppointer for a
 * code. showVerification stores the returned UpChangeTelVO and locks the send button with a 180 s
 * countdown. The confirm button works only after that step: it sends the stored tranceNum,
 * bankName and bankCode together with the typed phone and code. respConfirmTel closes the screen
 * once the change succeeds.
 */
package com.telvivo.lady.fish.ui.pay;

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

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.UpChangeTelVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class UI2ChangeBankTelFragment extends LadyBaseFragment {

    private UI2ChangeBankTelAppointer appointer = new UI2ChangeBankTelAppointer(this);

    private EditText registerAccountEditText;//手机号
    private EditText verificationEditText;//验证码
    private EditText register_bank;//银行号
    private Button sureBtn;//确定按钮
    private Button sendVerfiBtn;//获取验证码

    private LinearLayout ll_phone;
    private LinearLayout ll_verif;

    /**
     * Null until showVerification runs. The confirm handler will not go on while it is null, and
     * its map supplies the transaction and bank fields for the confirm request.
     */
    private UpChangeTelVO mUpChangeTelVO;
    /**
     * Kept so that a new code request can cancel the running countdown, and so that onDestroyView
     * can stop it before the button is released.
     */
    private TimeCount timeCount;

    public static UI2ChangeBankTelFragment newInstance() {
        return new UI2ChangeBankTelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_bank_tel, container, false);
        // The inflated layout is passed to the base class in place of the container, and the base
        // class's return value becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        register_bank = view.findViewById(R.id.register_bank);
        registerAccountEditText = view.findViewById(R.id.register_phone);
        verificationEditText = view.findViewById(R.id.verification);

        ll_phone = view.findViewById(R.id.ll_phone);
        ll_verif = view.findViewById(R.id.ll_verif);


        sureBtn = view.findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: the stored code response, then the phone, then the
                // code. The first check that fails shows a toast and stops the click.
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

                // The phone is read from the field again here rather than taken from the stored
                // response.
                appointer.confirm_change_tel(mUpChangeTelVO.map.tranceNum, phone, mUpChangeTelVO.map.bankName, mUpChangeTelVO.map.bankCode, verif);

            }
        });
        sendVerfiBtn = view.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bank = register_bank.getText().toString();
                String phone = registerAccountEditText.getText().toString();
                // registerCheckPhone shows its own toast and moves focus, so nothing more is done
                // when it returns false.
                if (registerCheckPhone(bank, phone)) {
                    appointer.up_change_tel(bank, phone);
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
        // Cancelled before super so that no later tick writes to the button of a destroyed view.
        // Set to null so that showVerification starts a fresh countdown.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroyView();
    }

    //获取验证码的请求成功
    public void showVerification(UpChangeTelVO upChangeTelVO) {
        this.mUpChangeTelVO = upChangeTelVO;
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // Cancelling the old countdown keeps two timers from both rewriting the button.
        if (timeCount != null) {
            timeCount.cancel();
        }
        // Runs 180 000 ms in total with one tick every 1 000 ms. onTick shows whole seconds by
        // integer division, so 59 999 ms left reads as 59秒.
        timeCount = new TimeCount(180000, 1000);
        timeCount.start();
    }

    /**
     * Returns the phone and password to the caller in a RESULT_OK intent, then closes the host
     * activity.
     */
    public void respUpdatePwdSuccess(String phone, String pwd) {
        getBaseActivity().showToast("密码修改成功", Toast.LENGTH_LONG);
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }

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
            // The button stays unclickable while ticks arrive, and onFinish makes it clickable
            // again with a resend label.
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Returns true only when both fields are non-empty. The bank number is checked first, and the
     * first empty field gets focus. Text made only of spaces counts as filled, because
     * TextUtils.isEmpty checks only length.
     */
    private boolean registerCheckPhone(String bank, String phone) {
        if (TextUtils.isEmpty(bank)) {
            getBaseActivity().showToast("银行号不能为空!", Toast.LENGTH_LONG);
            register_bank.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            getBaseActivity().showToast("手机号不能为空!", Toast.LENGTH_LONG);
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
