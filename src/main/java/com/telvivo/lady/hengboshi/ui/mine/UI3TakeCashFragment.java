/*
 * Withdrawal screen that collects an amount, a payout target and an SMS code, checks them, and
 * passes them to UI3TakeCashAppointer. loadData selects the bank route and requests the profile;
 * respUserInfoBean stores the profile, which enables the live amount preview and sets the
 * minimum-amount hint. The bank card arrives as an EventTakeCashFragment event on the main thread,
 * while the fragment is registered between onCreate and onDestroy. A successful code request
 * starts a 60-second TimeCount that locks the send button. A successful withdrawal opens the
 * success page and finishes the host activity.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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
import android.widget.Toast;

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
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3TakeCashFragment extends LadyBaseFragment {
    private UI3TakeCashAppointer appointer = new UI3TakeCashAppointer(this);
    private MyClickListener myClickListener = new MyClickListener();
    private EditText et_verification;
    private EditText et_money;
    private TextView tv_cashQuota;
    private TextView tv_bank_card;
    private CheckBox ckb_alipay;
    private CheckBox ckb_bank;
    private LinearLayout ll_bank_info;
    private LinearLayout ll_alipay_info;
    private EditText et_alipay_name;
    private EditText et_alipay_account;
    private Button sendVerfiBtn;

    private String mCashAddressID;
    /**
     * This is set only by the bank event. While it is null, a bank withdrawal is refused with a
     * toast.
     */
    private BankBean mBankBean;
    /**
     * This stays null until the profile response arrives, and the amount watcher does nothing
     * before then.
     */
    private MineInfoHengVo mMineInfoVO;
    /**
     * Kept so that onDestroy can cancel the countdown; each successful code request replaces it.
     */
    private TimeCount mTimeCount;

    public static UI3TakeCashFragment newInstance() {
        return new UI3TakeCashFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registering here lets the bank-selection event reach onEventBusListener; the matching
        // unregister is in onDestroy.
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
        // Stops the countdown so its callbacks no longer write to the button once the fragment is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_account_asset, container, false);
        // The inflated layout is passed to the base class as its container argument.
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        et_money = Views.find(contentView, R.id.et_money);
        et_verification = Views.find(contentView, R.id.et_verification);
        tv_cashQuota = Views.find(contentView, R.id.tv_cashQuota);
        tv_bank_card = Views.find(contentView, R.id.tv_bank_card);

        Views.find(contentView, R.id.tv_submit).setOnClickListener(myClickListener);
        tv_bank_card.setOnClickListener(myClickListener);
        Views.find(contentView, R.id.tv_bank_card_arraw).setOnClickListener(myClickListener);
        Views.find(contentView, R.id.rl_alipay).setOnClickListener(myClickListener);
        // Because the Alipay row is hidden, a tap cannot trigger its click listener, and the bank
        // route chosen in loadData stays selected.
        Views.find(contentView, R.id.rl_alipay).setVisibility(View.GONE);
        Views.find(contentView, R.id.rl_bank).setOnClickListener(myClickListener);

        sendVerfiBtn = (Button) contentView.findViewById(R.id.btn_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number comes from the cached account info, not from a field on screen.
                // If it is empty, the tap does nothing.
                String telephone = AccountUtil.getInstance().getUserInfoHeng().telephone;
                if (!TextUtils.isEmpty(telephone)) {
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
                // mMineInfoVO stays null until respUserInfoBean runs, so typing before the profile
                // loads shows no preview.
                if (mMineInfoVO == null) {
                    return;
                }

                double money = DateUtil.isDouble(et_money.getText().toString());

                // The preview is cashRate times the amount: for example, a rate of 0.9 and an
                // entry of 100 shows 90.00, formatted to two decimals.
                double cashRate = mMineInfoVO.data.cashRate * money;

                tv_cashQuota.setText(String.format("\uffe5%.2f", cashRate));


            }
        });

        ckb_alipay = (CheckBox) Views.find(contentView, R.id.ckb_alipay);
        ckb_bank = (CheckBox) Views.find(contentView, R.id.ckb_bank);

        ll_bank_info = (LinearLayout) Views.find(contentView, R.id.ll_bank_info);
        ll_alipay_info = (LinearLayout) Views.find(contentView, R.id.ll_alipay_info);

        et_alipay_name = (EditText) Views.find(contentView, R.id.et_alipay_name);
        et_alipay_account = (EditText) Views.find(contentView, R.id.et_alipay_account);
    }

    @Override
    public void loadData() {
        ll_alipay_info.setVisibility(View.GONE);
        ll_bank_info.setVisibility(View.VISIBLE);

        // Both checkboxes stay hidden; only clicks on the rl_alipay and rl_bank rows change which
        // one is checked.
        ckb_alipay.setVisibility(View.INVISIBLE);
        ckb_bank.setVisibility(View.INVISIBLE);

        // Bank is the default route, matching the bank panel made visible above.
        ckb_bank.setChecked(true);
        // The response arrives in respUserInfoBean.
        appointer.user_personInfo();
    }

    /**
     * Shows a two-button dialog whose title and OK text are set when it appears. Only the OK
     * button opens the real-name verification screen.
     */
    public void showAuthDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog mDialog = (Dialog) dialog;
                ((TextView) Views.find(mDialog, R.id.tv_title)).setText("您还未未进行实名认证，请先进行实名认证！");
                ((Button) Views.find(mDialog, R.id.ok_btn)).setText("去认证");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    AppPageDispatch3.beginUI2SafetyAuthActivity(getContext());
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }


    public class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_submit) {

                // The time window is checked first; outside it, no field is validated.
                if (!isDateRight()) {
                    showToast("现对提现时间进行调整，每日晚8点至次日早上8点，禁止用户进行提现操作");
                    return;
                }

                // The minimum amount is read from the cached account info, while the hint uses the
                // value from mMineInfoVO.
                double cashMoney = AccountUtil.getInstance().getUserInfoHeng().cashMoney;

                // The bank checks run in order: card, minimum amount, then code. The first failure
                // shows a toast and stops the submit.
                if (ckb_bank.isChecked()) {
                    if (mBankBean == null) {
                        showToast("请添加银行卡");
                        return;
                    }

                    double payMoney = DateUtil.isFloat(et_money.getText().toString());
                    // An amount equal to the minimum passes: with a minimum of 10, entering 10
                    // goes through, while 9.5 shows the toast.
                    if (payMoney < cashMoney) {
                        showToast("提现金额不能小于" + cashMoney + "元");
                        return;
                    }
                    String code = et_verification.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        showToast("请填写验证码");
                        return;
                    }
                    appointer.up_cash_out_bank(mBankBean.bankId, payMoney,code);
                } else if (ckb_alipay.isChecked()) {
                    String zhi_name = et_alipay_name.getText().toString();
                    String zhi_account = et_alipay_account.getText().toString();
                    if (TextUtils.isEmpty(zhi_name)) {
                        showToast("请输入支付宝姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(zhi_account)) {
                        showToast("请输入支付宝账号");
                        return;
                    }
                    if (!zhi_account.contains("@") && zhi_account.length() != 11) {
                        showToast("请输入合法的手机号或邮箱");
                        return;
                    }

                    double payMoney = DateUtil.isFloat(et_money.getText().toString());
                    if (payMoney < cashMoney) {
                        showToast("提现金额不能小于" + cashMoney + "元");
                        return;
                    }

                    String code = et_verification.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        showToast("请填写验证码");
                        return;
                    }


                    appointer.up_cash_out_alipay(payMoney, zhi_account, zhi_name,code);

                }

            } else if (v.getId() == R.id.tv_all_cash) {
                MineInfoHengVo data = mMineInfoVO;
            } else if (v.getId() == R.id.tv_bank_card) {
                // Both the card text and its arrow open bank management; the card used for the
                // withdrawal is set separately, by onEventBusListener.
                AppPageDispatch3.beginUI3BankMgrActivity(getContext());
            } else if (v.getId() == R.id.tv_bank_card_arraw) {
                AppPageDispatch3.beginUI3BankMgrActivity(getContext());
            } else if (v.getId() == R.id.rl_alipay) {
                // Row clicks keep exactly one checkbox checked and show the matching panel; the
                // checked box decides which branch runs on submit.
                ckb_alipay.setChecked(true);
                ckb_bank.setChecked(false);

                ll_alipay_info.setVisibility(View.VISIBLE);
                ll_bank_info.setVisibility(View.GONE);
            } else if (v.getId() == R.id.rl_bank) {
                ckb_alipay.setChecked(false);
                ckb_bank.setChecked(true);

                ll_alipay_info.setVisibility(View.GONE);
                ll_bank_info.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by the appointer on a successful profile response; storing the value enables the
     * amount preview.
     */
    public void respUserInfoBean(MineInfoHengVo data) {
        mMineInfoVO = data;

        double cashMoney = data.data.cashMoney;

        // For example, a cashMoney of 100 puts 100.00 into the hint.
        et_money.setHint(String.format("单笔提现最低%.2f元", cashMoney));
    }

    public void respUpcashout() {
        // Opens the success screen, then finishes the host activity so that Back does not return
        // to this form.
        AppPageDispatch.beginTakeCashSuccessActivity(getBaseActivity());
        getBaseActivity().finish();
    }

    /**
     * Returns true when the current time falls between today's 08:00:00 and 20:00:00; each bound
     * is built by appending its time to today's date string, and DateUtil.belongCalendar decides
     * how the bounds are treated.
     */
    private boolean isDateRight() {
        String dateYear = DateUtil.getDateYear(new Date());
        Date date1 = DateUtil.strToDate(dateYear + " 08:00:00");
        Date date2 = DateUtil.strToDate(dateYear + " 20:00:00");
        return DateUtil.belongCalendar(new Date(), date1, date2);
    }

    /**
     * Shows a toast when the entered amount is below 1; it sends no request.
     */
    public void reqWalletpay(String walletpay) {

        if (DateUtil.isFloat(et_money.getText().toString()) < 1) {
            showToast("提现金额不能小于1元");
        }

    }

    public void showVerification() {
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // The timer runs for 60000 ms in 1000 ms steps, so the button counts down from about 60
        // seconds and is unlocked after one minute.
        mTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        mTimeCount.start();// 开始计时
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventTakeCashFragment fragment) {
        // Only events of type "BankBean" are handled, and their payload is cast to BankBean.
        if (fragment.getType().equals("BankBean")) {
            mBankBean = (BankBean) fragment.getObject();

            int length = mBankBean.bank_card_number.length();
            // Shows the bank name with the number masked down to its last four digits, so
            // 1234567890123456 appears as **** **** **** 3456. Numbers shorter than five
            // characters are shown in full.
            tv_bank_card.setText(mBankBean.bank_name + "   **** **** **** " + (length < 5 ? mBankBean.bank_card_number : mBankBean.bank_card_number.substring(length - 4, length)));

            // Restyles the card field so it shows that a card has been chosen.
            tv_bank_card.setBackgroundResource(R.drawable.bg_blue_radius_solid_corner);
            tv_bank_card.setTextColor(getResources().getColor(R.color.white));

        }

    }

    /**
     * Countdown that locks the verification button while it runs and unlocks it when it ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Unlocks the button and gives it a resend label once the minute is over.
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button is disabled again on every tick. The seconds shown use integer division,
            // so 45600 ms remaining displays as 45.
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText("" + (millisUntilFinished / 1000) + "秒后重发");
        }
    }

}
