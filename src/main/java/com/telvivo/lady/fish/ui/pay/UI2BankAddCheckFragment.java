/*
 * Second step of binding a bank card: it shows the masked card and phone from the previous screen,
 * requests a verification code and submits the code the user enters. The BankBean arrives in the
 * activity intent, and loadData calls add_bank at once. Its reply, handled in respAddBank, becomes
 * mBankCheckVo and starts a three-minute resend countdown. The next button puts the typed code
 * into mBankCheckVo and calls check_add_bank; success posts a bind event and finishes the
 * activity. A failed add_bank also finishes the activity.
 */
package com.telvivo.lady.fish.ui.pay;

import android.content.Intent;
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

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddBankVO;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.BankCheckVo;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.io.Serializable;

public class UI2BankAddCheckFragment extends LadyBaseFragment {

    private BankBean mBankBean;
    private BankCheckVo mBankCheckVo;
    private TimeCount timeCount;

    private UI2BankAddCheckAppointer appointer = new UI2BankAddCheckAppointer(this);

    public static UI2BankAddCheckFragment newInstance() {
        return new UI2BankAddCheckFragment();
    }

    public UI2BankAddCheckFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        // The bean is read from the hosting activity's intent, not from the fragment arguments; if
        // the extra is missing, mBankBean stays null.
        Intent intent = getActivity().getIntent();
        Serializable beanObj = intent.getSerializableExtra("KEY_BEAN");
        if (beanObj != null) {
            mBankBean = (BankBean) beanObj;
        }
    }

    @Override
    public void onDestroy() {
        // The countdown changes the resend button, so it is cancelled here to stop ticking once
        // the fragment is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_add_check, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    private Button btn_next;
    private TextView tv_phone, tv_bank_no, tv_bank_name;
    private EditText verificationEditText;
    private Button sendVerfiBtn;

    /**
     * 复写部分
     */
    @Override
    protected void initView(View view) {
        tv_bank_name = view.findViewById(R.id.tv_bank_name);
        tv_bank_no = view.findViewById(R.id.tv_bank_no);
        tv_phone = view.findViewById(R.id.tv_phone);
        verificationEditText = view.findViewById(R.id.verification);
        sendVerfiBtn = view.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend asks for a fresh code by repeating add_bank; a successful reply replaces
                // mBankCheckVo and starts a new countdown.
                if (TextUtils.isEmpty(mBankBean.reservePhone)) {
                    return;
                }
                showProgress();
                appointer.add_bank(mBankBean);
            }
        });

        btn_next = Views.find(view, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String receiveVeriCode = verificationEditText.getText().toString();
                if (TextUtils.isEmpty(receiveVeriCode)) {
                    showToast("验证码不能为空");
                    return;
                }
                // mBankCheckVo is set only after add_bank has succeeded, so pressing next before
                // that does nothing.
                if (mBankCheckVo == null) {
                    return;
                }
                mBankCheckVo.verificationCode = receiveVeriCode;
                appointer.check_add_bank(mBankCheckVo);
            }
        });

    }

    @Override
    public void loadData() {
        visibleLoading();

        appointer.add_bank(mBankBean);


        String reservePhone = mBankBean.reservePhone;
        int phoneLength = reservePhone.length();
        // Keeps the first three and last four characters, e.g. 13812345678 becomes "138 ****
        // 5678"; a value of four or fewer characters is used whole as the tail. The add screen
        // accepts only phones of 11 or more characters.
        String phoneEnd = phoneLength >= 5 ? reservePhone.substring(phoneLength - 4, phoneLength) : reservePhone;
        tv_phone.setText(reservePhone.substring(0, 3) + " **** " + phoneEnd);

        String bank_card_number = mBankBean.bank_card_number;
        int cardNoLength = bank_card_number.length();
        // The card is masked the same way but keeps four leading digits, e.g. 6222021234567890
        // becomes "6222 **** **** 7890"; the add screen requires at least six characters.
        String cardEnd = cardNoLength >= 5 ? bank_card_number.substring(cardNoLength - 4, cardNoLength) : bank_card_number;
        tv_bank_no.setText(bank_card_number.substring(0, 4) + " **** **** " + cardEnd);

    }


    /**
     * Drives the resend button: while ticking, the button is unclickable and shows whole seconds
     * left (179999 ms shows "179秒"). When the countdown finishes, the button is clickable again
     * and reads "重新发送" (resend).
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
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Called after check_add_bank succeeds; it posts the bind-success event through
     * DispatchEventBusUtils, then finishes the host activity.
     */
    public void respBindPhoneSuccess() {
        DispatchEventBusUtils.sendMsgBindBankcartSuccess();
        this.getBaseActivity().finish();
    }

    public void respAddBank(AddBankVO resp) {
        // Null comes from a failed request; without a BankCheckVo the code cannot be checked, so
        // the screen closes.
        if (resp == null) {
            this.getBaseActivity().finish();
            return;
        }
        BankCheckVo checkVo = resp.map;
        if (checkVo == null) {
            this.getBaseActivity().finish();
            return;
        }
        mBankCheckVo = checkVo;
        // The reply supplies bankName, the card type and the transaction fields. The phone and
        // card number are copied in from the bean so that check_add_bank can send them.
        mBankCheckVo.phone = mBankBean.reservePhone;
        mBankCheckVo.bankCode = mBankBean.bank_card_number;
        tv_bank_name.setText(mBankCheckVo.bankName + "(" + mBankCheckVo.getCardTypeName() + ")");
        this.getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // 1000 * 60 * 3 = 180000 ms, with one tick per second.
        timeCount = new TimeCount(1000 * 60 * 3, 1000);
        timeCount.start();

    }
}
