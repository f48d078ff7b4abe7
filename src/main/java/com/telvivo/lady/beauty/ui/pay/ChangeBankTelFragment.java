/*
 * Changes the phone number tied to a bank card in two steps. The send button checks that a card
 * number and phone were typed, then asks ChangeBankTelAppointer to send a code. The reply arrives
 * in showVerification, which keeps the returned data and starts a 180-second countdown on the
 * button. The confirm button needs that data plus a phone and code, and sends the stored
 * transaction number, bank name and card code with them. respConfirmTel closes the screen on
 * success, and the countdown is cancelled when the view is destroyed.
 */
package com.telvivo.lady.beauty.ui.pay;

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

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.UpChangeTelVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

/***
 * 修改手机号
 */
public class ChangeBankTelFragment extends LadyBaseFragment {
    private Button sureBtn;
    private Button sendVerfiBtn;

    private EditText registerAccountEditText;
    private EditText verificationEditText;
    private LinearLayout ll_phone, ll_verif;
    private EditText register_bank;
    private ChangeBankTelAppointer appointer = new ChangeBankTelAppointer(this);
    /**
     * Null until a code has been sent; the confirm button will not proceed while it is null.
     */
    private UpChangeTelVO mUpChangeTelVO;
    /**
     * The current countdown, if any, shared by showVerification and onDestroyView.
     */
    private TimeCount time;

    public ChangeBankTelFragment() {
        // Required empty public constructor
    }


    public static ChangeBankTelFragment newInstance() {
        return new ChangeBankTelFragment();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.fragment_change_bank_tel, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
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
                // The confirm step cannot run without the data returned by the code request.
                if (mUpChangeTelVO == null) {
                    showToast("请获取验证码");
                    return;
                }
                String phone = registerAccountEditText.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                }
                String verification = verificationEditText.getText().toString();
                if (TextUtils.isEmpty(verification)){
                    showToast("验证码不能为空");
                    return;
                }
                // The card details come from the stored reply, not from whatever is typed in the
                // bank field now.
                appointer.confirm_change_tel(
                        mUpChangeTelVO.map.tranceNum,
                        phone,
                        mUpChangeTelVO.map.bankName,
                        mUpChangeTelVO.map.bankCode,
                        verification);
            }
        });

        //发送验证码按钮的点击事件
        sendVerfiBtn = (Button) view.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String bankCard = register_bank.getText().toString();
                String phone = registerAccountEditText.getText().toString();
                boolean checkRegisterMessage = registerCheckPhone(bankCard, phone);
                if (checkRegisterMessage) {
                    appointer.up_change_tel(bankCard, phone);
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
        // Stops the countdown so no tick touches the button after the view is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroyView();
    }

    public void showVerification(UpChangeTelVO mUpChangeTelVO) {
        this.mUpChangeTelVO = mUpChangeTelVO;
        getBaseActivity().showToast("验证码发送成功，请注意查收~", 1);

        // Any earlier countdown is cancelled first so two timers never write to the same button.
        if (time != null) {
            time.cancel();
        }
        // 180000 ms in total with a tick every 1000 ms, so three minutes pass before the code can
        // be resent.
        time = new TimeCount(180000, 1000);
        time.start();
    }

    /**
     * Hands the phone and password back to the calling activity as an OK result. It is reached
     * through the appointer's requestForgetPwd.
     */
    public void respUpdatePwdSuccess(String phone, String pwd) {
        getBaseActivity().showToast("密码修改成功", 1);
        Intent intent =new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 校验银行卡号和手机号是否已填写
     */
    private boolean registerCheckPhone(String registerReiteratePwd, String registerAccount) {
        // The first parameter holds the bank card number. At the first empty field it shows a
        // toast, focuses that field and returns false.
        if (TextUtils.isEmpty(registerReiteratePwd)) {
            getBaseActivity().showToast("银行号不能为空!", 1);
            register_bank.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(registerAccount)) {
            getBaseActivity().showToast("手机号不能为空!", 1);
            registerAccountEditText.requestFocus();
            return false;
        }

        return true;

    }

    /**
     * 倒计时的内部类
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the send button once the countdown runs out.
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button stays disabled on every tick. Integer division shows whole seconds: with
            // 179400 ms left it shows "179秒".
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Called by the appointer after a 2xx confirm reply.
     */
    public void respConfirmTel() {
        showToast("已成功修改手机号");
        getBaseActivity().finish();
    }
}
