/*
 * Second step of adding a bank card: it shows the card and reserved phone masked, requests a
 * verification code and submits it. The BankBean arrives as the KEY_BEAN intent extra. loadData
 * calls add_bank at once, and its reply fills mBankCheckVo and starts a 180-second countdown that
 * blocks the resend button. The next button submits only once mBankCheckVo exists, sending it with
 * the typed code through check_add_bank. On success an event bus message is sent and the activity
 * finishes.
 */
package com.telvivo.lady.hengboshi.ui.pay;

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

public class UI3BankAddCheckFragment extends LadyBaseFragment {
    private Button btn_next;
    private TextView tv_bank_name;
    private TextView tv_bank_no;
    private TextView tv_phone;
    /**
     * Created in the field initialiser, so the appointer holds this fragment from construction on.
     */
    private UI3BankAddCheckAppointer appointer = new UI3BankAddCheckAppointer(this);
    private BankBean mBankBean;
    /**
     * Stays null until add_bank succeeds; until then the next button does nothing.
     */
    private BankCheckVo mBankCheckVo;
    private EditText verificationEditText;
    private Button sendVerfiBtn;
    /**
     * Countdown for the resend button; it is cancelled in onDestroy so its ticks stop updating the
     * button once the fragment is destroyed.
     */
    private TimeCount time;

    static public UI3BankAddCheckFragment newInstance() {
        return new UI3BankAddCheckFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        Intent intent = getActivity().getIntent();
        // The bean comes from the activity's intent, not the fragment arguments; without the
        // extra, mBankBean stays null.
        Serializable KEY_BEAN = intent.getSerializableExtra("KEY_BEAN");
        if (KEY_BEAN != null) {
            mBankBean = (BankBean) KEY_BEAN;
        }
    }

    @Override
    public void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bank_add_check, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }


    @Override
    protected void initView(View view) {
        tv_bank_name = view.findViewById(R.id.tv_bank_name);
        tv_bank_no = view.findViewById(R.id.tv_bank_no);
        tv_phone = view.findViewById(R.id.tv_phone);

        verificationEditText = (EditText)view.findViewById(R.id.verification);
        sendVerfiBtn = (Button)view.findViewById(R.id.send_verification) ;
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mBankBean.reservePhone;
                // With an empty reserved phone the click does nothing; otherwise it reruns
                // add_bank, and on success the reply creates and starts a new countdown.
                if(!TextUtils.isEmpty(phone)){
                    showProgress();
                    appointer.add_bank(mBankBean);
                }
            }
        });

        btn_next = (Button) Views.find(view, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String verification = verificationEditText.getText().toString();
                if(TextUtils.isEmpty(verification)){
                    showToast("验证码不能为空");
                    return;
                }
                // Without a BankCheckVo from add_bank there is no transaction data to confirm, so
                // the click is dropped without a message.
                if (mBankCheckVo == null) {
                    return;
                }
                mBankCheckVo.verificationCode = verification;
                appointer.check_add_bank(mBankCheckVo);
            }
        });


    }

    @Override
    public void loadData() {
        visibleLoading();
        // The code request is sent first; the masking below runs while the request is still in
        // flight.
        appointer.add_bank(mBankBean);
        String phone = mBankBean.reservePhone;
        int phoneLength = phone.length();
        // Keeps the first three characters and, for phones of five or more characters, the last
        // four: 13812345678 becomes "138 **** 5678". For a shorter phone the whole number follows
        // the stars.
        String MScourcePhone = phone.substring(0, 3);
        if (phoneLength >= 5) {
            phone = phone.substring(phoneLength - 4, phoneLength);
        }
        MScourcePhone += " **** " + phone;
        tv_phone.setText(MScourcePhone);

        String bank_card_number = mBankBean.bank_card_number;
        int bankNo = bank_card_number.length();
        // Same scheme for the card with four leading digits: 6222021234567890 becomes "6222 ****
        // **** 7890".
        String MScoursebank_card_number = bank_card_number.substring(0, 4);
        if (bankNo >= 5) {
            bank_card_number = bank_card_number.substring(bankNo - 4, bankNo);
        }
        MScoursebank_card_number += " **** **** " + bank_card_number;
        tv_bank_no.setText(MScoursebank_card_number);
    }

    public void respBindPhoneSuccess() {
        DispatchEventBusUtils.sendMsgBindBankcartSuccess();
        getBaseActivity().finish();
    }

    /**
     * A null result, or a result without a map, means there is no verification session, so the
     * screen closes.
     */
    public void respAddBank(AddBankVO argResult) {
        if (argResult == null) {
            getBaseActivity().finish();
            return;
        }
        BankCheckVo mapVo = argResult.map;
        if (mapVo == null) {
            getBaseActivity().finish();
            return;
        }
        mBankCheckVo = mapVo;
        // phone and bankCode are copied from the bean rather than the reply, so check_add_bank
        // resends exactly what the user entered on the first screen.
        mBankCheckVo.phone = mBankBean.reservePhone;
        mBankCheckVo.bankCode = mBankBean.bank_card_number;
        tv_bank_name.setText(mapVo.bankName + "(" + mapVo.getCardTypeName() + ")");
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);

        // 180000 ms in total with 1000 ms ticks gives a three-minute countdown shown in whole
        // seconds.
        time = new TimeCount(180000, 1000);
        time.start();

    }

    /**
     * Drives sendVerfiBtn: it stays unclickable and shows the remaining seconds while counting,
     * then becomes clickable again with the resend label.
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
            sendVerfiBtn.setClickable(false);
            // Integer division truncates, so 179500 ms remaining shows as 179 seconds.
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
