/*
 * Second step of binding a bank card: it shows the card entered on the previous page and verifies
 * it with an SMS code. On load it asks the appointer to add the card, which triggers the code, and
 * shows the phone and card number masked. When the server replies, respAddBank stores the returned
 * check object, shows the bank name and starts a 180-second resend countdown. The next button
 * attaches the typed code to that stored object and submits it. respBindPhoneSuccess then posts a
 * success event and closes the page, so the next button does nothing until respAddBank has run.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddBankVO;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.BankCheckVo;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.io.Serializable;

public class BankAddCheckFragment extends LadyBaseFragment {

    /**
     * The appointer is built with this fragment as its view, which lets it call respAddBank and
     * respBindPhoneSuccess back.
     */
    private BankAddCheckAppointer appointer = new BankAddCheckAppointer(this);

    public static BankAddCheckFragment newInstance() {
        return new BankAddCheckFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // The card comes from the host activity's intent under "KEY_BEAN", not from fragment
        // arguments; if the extra is absent, mBankBean stays null.
        Serializable serializable = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            mBankBean = (BankBean) serializable;
        }
    }

    @Override
    public void onDestroy() {
        // The timer exists only after respAddBank has run. Cancelling it stops later ticks from
        // touching the button once the fragment is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_add_check, container, false);
        // The inflated layout is passed to the base implementation, and its result is the view
        // that is returned.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);

        tv_bank_no = (TextView) view.findViewById(R.id.tv_bank_no);

        tv_phone = (TextView) view.findViewById(R.id.tv_phone);

        verificationEditText = (EditText) view.findViewById(R.id.verification);

        sendVerfiBtn = (Button) view.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A resend repeats the add_bank request, and only when the card has a reserved
                // phone; a successful reply goes back through respAddBank and starts a new
                // countdown.
                if(!TextUtils.isEmpty(mBankBean.reservePhone)) {
                    showProgress();
                    appointer.add_bank(mBankBean);
                }
            }
        });

        btn_next = Views.find(view, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String inputContent = verificationEditText.getText().toString();

                if (TextUtils.isEmpty(inputContent)) {
                    showToast("验证码不能为空");
                    return;
                }

                // mBankCheckVo is set only by respAddBank, so until the server has answered, a tap
                // with a code filled in is ignored.
                if (mBankCheckVo == null) {
                    return;
                }

                mBankCheckVo.verificationCode = inputContent;
                appointer.check_add_bank(mBankCheckVo);
            }
        });

    }

    private BankCheckVo mBankCheckVo;
    private BankBean mBankBean;

    private EditText verificationEditText;
    private TextView tv_bank_name;
    private TextView tv_bank_no;
    private TextView tv_phone;
    private Button sendVerfiBtn;
    private Button btn_next;
    private TimeCount time;

    @Override
    public void loadData() {
        visibleLoading();

        // The request is sent as soon as data loads, so the first code is asked for without the
        // user pressing the send button.
        appointer.add_bank(mBankBean);

        // 设置手机号码
        String phone = mBankBean.reservePhone;
        int length = phone.length();
        // The phone shows its first 3 characters, a mask, then its last 4, e.g. "13812345678"
        // becomes "138 **** 5678"; below 5 characters the whole string follows the mask instead.
        tv_phone.setText(phone.substring(0, 3) + " **** " + (length >= 5 ? phone.substring(length - 4, length) : phone));
        // 设置卡号
        String bankcard = mBankBean.bank_card_number;
        int length1 = bankcard.length();
        // The card shows its first 4 digits, two masked groups, then its last 4, e.g.
        // "6222021234567890" becomes "6222 **** **** 7890".
        tv_bank_no.setText(
                bankcard.substring(0, 4) + " **** **** " + (length1 >= 5 ? bankcard.substring(length1 - 4, length1) : bankcard)
        );
    }

    public void respBindPhoneSuccess(){
        DispatchEventBusUtils.sendMsgBindBankcartSuccess();
        getBaseActivity().finish();
    }

    public void respAddBank(AddBankVO addBankVO) {
        // With no response object, or no check map inside it, there is nothing to verify against,
        // so the page closes.
        if (addBankVO == null) {
            getBaseActivity().finish();
            return;
        }

        BankCheckVo map = addBankVO.map;
        if (map == null) {
            getBaseActivity().finish();
            return;
        }

        mBankCheckVo = map;

        // The phone and card number are copied from the entered card onto the server's object, so
        // the later check request carries them with the server's fields.
        mBankCheckVo.phone = mBankBean.reservePhone;
        mBankCheckVo.bankCode = mBankBean.bank_card_number;

        // 设置银行名称
        tv_bank_name.setText(map.bankName + "(" + map.getCardTypeName() + ")");
        getBaseActivity().showToast("验证码发送成功，请注意查收~", 1);

        // 开始倒计时
        time = new TimeCount(180000, 1000);
        time.start();
    }


    /**
     * The countdown locks the send button on every tick and unlocks it with a resend label when it
     * ends.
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
            // Integer division floors the seconds, e.g. 59500 ms left shows "59秒".
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
