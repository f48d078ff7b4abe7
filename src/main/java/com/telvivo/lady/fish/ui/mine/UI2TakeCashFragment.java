/*
 * Withdrawal screen where the user enters an amount, picks a payout target, enters an SMS code and
 * submits. loadData selects the bank card by default and requests user info. The reply is stored
 * in mMineInfoVO, which drives the amount hint and the live quota preview. The bank card arrives
 * from the bank-management screen as an EventTakeCashFragment over EventBus, so the fragment
 * registers in onCreate and unregisters in onDestroy. Submit checks the time window, the target
 * details, the minimum amount and the code, in that order, before handing off to the appointer,
 * whose success path opens the success page and closes the activity.
 */
package com.telvivo.lady.fish.ui.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.event.EventTakeCashFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.resp.MineInfoRuiVo;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现
 */
public class UI2TakeCashFragment extends LadyBaseFragment {
    private EditText et_money;
    private EditText et_verification;
    private TextView tv_cashQuota; //提现额度
    private TextView tv_bank_card;
    private Button sendVerfiBtn;

    private CheckBox ckb_alipay;
    private CheckBox ckb_bank;
    private LinearLayout ll_bank_info;
    private LinearLayout ll_alipay_info;
    private EditText et_alipay_name;
    private EditText et_alipay_account;

    /**
     * Stays null until user info returns. The quota watcher and the tv_all_cash branch both return
     * early while it is null.
     */
    private MineInfoRuiVo mMineInfoVO;
    private TextView tv_salaryBorrowAccount;

    private String mCashAddressID;
    /**
     * Set only by onEventBusListener. A bank withdrawal is refused with a toast while it is null.
     */
    private BankBean mBankBean;

    /**
     * Created with this fragment as its view, so its callbacks call back into respUserInfoBean,
     * respUpcashout and showVerification.
     */
    private UI2TakeCashAppointer appointer = new UI2TakeCashAppointer(this);
    private MyClickListener myClickListener = new MyClickListener();
    /**
     * A new timer is created on each successful code send. Cancelling it in onDestroy keeps onTick
     * and onFinish from touching the button once the fragment is gone.
     */
    private TimeCount mTimeCount;


    public static UI2TakeCashFragment newInstance() {
        return new UI2TakeCashFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Must stay paired with unregister in onDestroy, or EventBus would keep delivering events
        // to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ui2_fragment_account_asset, container, false);
        // The inflated layout is passed to the base class as its container argument.
        return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        et_money = Views.find(view, R.id.et_money);
        et_verification = Views.find(view, R.id.et_verification);
        tv_cashQuota = Views.find(view, R.id.tv_cashQuota);
        tv_bank_card = Views.find(view, R.id.tv_bank_card);
        Views.find(view, R.id.tv_submit).setOnClickListener(myClickListener);
        tv_bank_card.setOnClickListener(myClickListener);
        Views.find(view, R.id.tv_bank_card_arraw).setOnClickListener(myClickListener);
        Views.find(view, R.id.rl_alipay).setOnClickListener(myClickListener);
        // Hiding the Alipay row means it cannot be tapped, so the bank card remains the selected
        // target on screen.
        Views.find(view, R.id.rl_alipay).setVisibility(View.GONE);
        Views.find(view, R.id.rl_bank).setOnClickListener(myClickListener);

        sendVerfiBtn = view.findViewById(R.id.btn_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone number from the cached account info. If it is empty, no request is sent
                // and the user gets no feedback.
                String telephone = AccountUtil.getInstance().getUserInfoRui().telephone;
                if( !TextUtils.isEmpty(telephone) ){
                    appointer.sendVerification(telephone);
                }
            }
        });

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if( mMineInfoVO == null) return;
                // Recomputed on every edit. For example, cashRate 0.9 and input 100 give 90, shown
                // as the fullwidth yen sign followed by 90.00.
                double input = DateUtil.isDouble(et_money.getText().toString());
                double cashValue = mMineInfoVO.data.cashRate*input;
                tv_cashQuota.setText(String.format("\uffe5%.2f",cashValue));
            }
        });

        ckb_alipay = Views.find(view, R.id.ckb_alipay);
        ckb_bank = Views.find(view, R.id.ckb_bank);
        ll_bank_info = Views.find(view, R.id.ll_bank_info);
        ll_alipay_info = Views.find(view, R.id.ll_alipay_info);
        et_alipay_name = Views.find(view, R.id.et_alipay_name);
        et_alipay_account = Views.find(view, R.id.et_alipay_account);
    }

    @Override
    public void loadData() {
        ll_alipay_info.setVisibility(View.GONE);
        ll_bank_info.setVisibility(View.VISIBLE);
        // The checkboxes are hidden but still hold the selection that the submit handler reads.
        ckb_alipay.setVisibility(View.INVISIBLE);
        ckb_bank.setVisibility(View.INVISIBLE);
        ckb_bank.setChecked(true); //默认为选择银行卡
        // Asynchronous, so mMineInfoVO is still null right after loadData returns.
        appointer.user_personInfo();
    }

    public void showAuthDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The dialog's views only exist once it is shown, so the title and button text are
                // set in onShow.
                TextView tv_title = Views.find(((Dialog) dialog), R.id.tv_title);
                tv_title.setText("您还未未进行实名认证，请先进行实名认证！");
                Button btn_ok = Views.find(((Dialog) dialog), R.id.ok_btn);
                btn_ok.setText("去认证");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int index) {
                if (view.getId() == R.id.ok_btn) {
                    AppPageDispatch2.beginUI2SafetyAuthActivity(getContext());
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    public class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_submit) {

                // The time window is checked before anything else, so outside it no other error is
                // reported.
                if( !isDateRight() ){
                    showToast("现对提现时间进行调整，每日晚8点至次日早上8点，禁止用户进行提现操作");
                    return;
                }

                // The minimum comes from AccountUtil's cached user info, not from mMineInfoVO.
                // With cashMoney 50, an input of 49.5 is rejected and 50 passes, because the test
                // is a strict less-than.
                double amoutAllowWithdraw = AccountUtil.getInstance().getUserInfoRui().cashMoney;

                if (ckb_bank.isChecked()) {
                    if( mBankBean == null) {
                        showToast("请添加银行卡");
                        return;
                    }
                    // Parsed as a float and widened to double before it is compared and sent.
                    double inputAmout = DateUtil.isFloat( et_money.getText().toString() );
                    if( inputAmout < amoutAllowWithdraw) {
                        showToast("提现金额不能小于"+amoutAllowWithdraw+"元");
                        return;
                    }
                    String code = et_verification.getText().toString();
                    if( TextUtils.isEmpty(code) ) {
                        showToast("请填写验证码");
                        return;
                    }
                    appointer.up_cash_out_bank(mBankBean.bankId,inputAmout,code);

                } else if( ckb_alipay.isChecked()){
                    String alipayName = et_alipay_name.getText().toString();
                    String alipayAccount = et_alipay_account.getText().toString();
                    if(TextUtils.isEmpty(alipayName)){
                        showToast("请输入支付宝姓名");
                        return;
                    }

                    if(TextUtils.isEmpty(alipayAccount)){
                        showToast("请输入支付宝账号");
                        return;
                    }

                    // The account passes if it contains "@" or is exactly 11 characters long. So
                    // "12345678901" passes, while "abc" and a 12-digit number fail.
                    if ( !alipayAccount.contains("@") && !(alipayAccount.length() == 11)) {
                        showToast("请输入合法的手机号或邮箱");
                        return;
                    }
                    double inputAmout = DateUtil.isFloat( et_money.getText().toString() );
                    if( inputAmout < amoutAllowWithdraw) {
                        showToast("提现金额不能小于"+amoutAllowWithdraw+"元");
                        return;
                    }
                    String code = et_verification.getText().toString();
                    if( TextUtils.isEmpty(code) ) {
                        showToast("请填写验证码");
                        return;
                    }
                    appointer.up_cash_out_alipay(inputAmout,alipayAccount,alipayName,code);

                }

            } else if (v.getId() == R.id.tv_all_cash) {
                // Returns when no user info has loaded. Otherwise this branch does nothing.
                if (mMineInfoVO == null)
                    return;
            } else if( v.getId() == R.id.tv_bank_card){
                AppPageDispatch2.beginUI2BankMgrActivity(getContext());
            }else if( v.getId() == R.id.tv_bank_card_arraw){
                AppPageDispatch2.beginUI2BankMgrActivity(getContext());
            }else if( v.getId() == R.id.rl_alipay){
                // Checkbox state and panel visibility are switched together so the submit branch
                // matches what is on screen.
                ckb_alipay.setChecked(true);
                ckb_bank.setChecked(false);
                ll_alipay_info.setVisibility(View.VISIBLE);
                ll_bank_info.setVisibility(View.GONE);
            }else if( v.getId() == R.id.rl_bank){
                ckb_alipay.setChecked(false);
                ckb_bank.setChecked(true);
                ll_alipay_info.setVisibility(View.GONE);
                ll_bank_info.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Called from the appointer's callback with the server reply.
     */
    public void respUserInfoBean(MineInfoRuiVo userInfoBean){
        mMineInfoVO = userInfoBean;

        double amout = mMineInfoVO.data.cashMoney;
        // Formatted to two decimals, so a cashMoney of 50 appears as 50.00 in the hint.
        et_money.setHint(String.format("单笔提现最低%.2f元",amout));
    }


    public void respUpcashout() {
        // Finishing the activity afterwards keeps Back from returning to a withdrawal form that
        // was already submitted.
        AppPageDispatch.beginTakeCashSuccessActivity(getBaseActivity());
        getBaseActivity().finish();
    }

    /**
     * Builds today's 08:00:00 and 20:00:00 from the date string and asks DateUtil.belongCalendar
     * whether the current time lies between them.
     */
    private boolean isDateRight(){
        String todayDate = DateUtil.getDateYear(new Date());
        Date date1 = DateUtil.strToDate(todayDate+" 08:00:00");
        Date date2 = DateUtil.strToDate(todayDate+" 20:00:00");
        return DateUtil.belongCalendar(new Date(),date1,date2);
    }

    /**
     * 校验提现金额不小于1元
     */
    public void reqWalletpay( String inMoney) {
        // Reads the amount field's current text rather than inMoney. It only shows a toast for
        // values below 1 and does nothing else.
        float cashMoney = DateUtil.isFloat( et_money.getText().toString() );
        if( cashMoney < 1 ){
            showToast("提现金额不能小于1元");
        }

    }

    public void showVerification() {
        this.getBaseActivity().showToast("验证码发送成功，请注意查收~",1);
        // Total of 60000 ms with a 1000 ms tick, which gives about 60 updates of the button label.
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.start();//启动定时器，总时长为60秒，每隔1秒回调一次onTick方法
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventTakeCashFragment event){
        // Only events of type "BankBean" are handled. Any other type is ignored.
        if( event.getType().equals("BankBean") ) {//银行卡
            mBankBean = (BankBean)event.getObject();
            int length = mBankBean.bank_card_number.length();
            // Shows the last four characters of the card number, or the whole number if it has
            // fewer than 5. For example, "1111222233334444" shows as "4444" and "1234" stays
            // "1234".
            String last4Str = length<5? mBankBean.bank_card_number: mBankBean.bank_card_number.substring(length - 4, length);
            String dispInfo = mBankBean.bank_name + "   **** **** **** " + last4Str;
            tv_bank_card.setText(dispInfo);
            tv_bank_card.setBackgroundResource(R.drawable.bg_blue_radius_solid_corner);
            tv_bank_card.setTextColor( getResources().getColor(R.color.white) );
        }
    }


    /**
     * Inner class, so it can reach sendVerfiBtn on the enclosing fragment.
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
            // Disables the button on every tick. onFinish re-enables it, so it stays locked for
            // the full countdown.
            sendVerfiBtn.setClickable(false);
            // Whole seconds left, truncated. For example, 59400 ms shows 59.
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
